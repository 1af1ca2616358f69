/*
 * Mutable, Java-serializable bean for one postal address. Each part is a separate string with no
 * parsing or validation, so any part left unset reads as null.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A postal address of a persona or contact. operation ("add", "delete") is set by the
 * client when the address is sent back.
 */
public class Address implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null for an address that was never given an id; nothing here generates one.
	 */
	private String id;
	private String street;
	private String city;
	private String state;
	private String country;
	private String zip;
	private String label;
	/**
	 * Null until a caller sets it, and the setter accepts any string, not just the values named
	 * above.
	 */
	private String operation;
	private boolean isEditable;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet( String street ) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity( String city ) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState( String state ) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry( String country ) {
		this.country = country;
	}

	public String getZip() {
		return zip;
	}

	public void setZip( String zip ) {
		this.zip = zip;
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

	/**
	 * Reads false for an address whose flag was never set, because a boolean field defaults to
	 * false.
	 */
	public boolean isEditable() {
		return isEditable;
	}

	public void setIsEditable( boolean isEditable ) {
		this.isEditable = isEditable;
	}

}
