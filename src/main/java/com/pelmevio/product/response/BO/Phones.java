package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A phone number of a persona or contact. operation ("add", "delete") is set by the
 * client when the number is sent back.
 */
public class Phones implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String number;
	private String label;
	/**
	 * Null for a number as received; only the client sets "add" or "delete" before sending it
	 * back.
	 */
	private String operation;
	/**
	 * False unless set, so a number is not editable by default.
	 */
	private boolean isEditable;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber( String number ) {
		this.number = number;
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

}
