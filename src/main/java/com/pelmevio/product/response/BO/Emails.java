/*
 * Mutable, Java-serializable bean for one email address. It carries a label, an operation marker
 * and four independent flags. Nothing here validates the address or enforces rules across a list,
 * such as a single primary address.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * An email address of a persona or contact. operation ("add", "delete") is set by the
 * client when the address is sent back.
 */
public class Emails implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String address;
	private String label;
	private String operation;
	private boolean isEditable;
	/**
	 * isPrimary, isVerified and enableVerificationEmail are set separately and all default to
	 * false, so an address can be both verified and have enableVerificationEmail true.
	 */
	private boolean isPrimary;
	private boolean isVerified;
	/**
	 * Not tied to isVerified; callers decide from this flag alone whether to offer sending a
	 * verification email.
	 */
	private boolean enableVerificationEmail;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress( String address ) {
		this.address = address;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel( String label ) {
		this.label = label;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation( String operation ) {
		this.operation = operation;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setIsEditable( boolean isEditable ) {
		this.isEditable = isEditable;
	}

	public boolean getIsPrimary() {
		return isPrimary;
	}

	public void setIsPrimary( boolean isPrimary ) {
		this.isPrimary = isPrimary;
	}

	public boolean getIsVerified() {
		return isVerified;
	}

	public void setIsVerified( boolean isVerified ) {
		this.isVerified = isVerified;
	}

	public boolean getEnableVerificationEmail() {
		return enableVerificationEmail;
	}

	public void setEnableVerificationEmail( boolean enableVerificationEmail ) {
		this.enableVerificationEmail = enableVerificationEmail;
	}

}
