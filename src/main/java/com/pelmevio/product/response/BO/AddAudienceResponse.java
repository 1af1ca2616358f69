/*
 * Mutable holder of one audience as a Java-serializable bean. It carries the contact count twice,
 * as a number and as display text, plus a flag marking the main audience. No field is checked or
 * derived from another.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * An audience as returned when it is added or listed.
 */
public class AddAudienceResponse implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	/**
	 * The count and totalContactsText are stored independently, so setting one leaves the other
	 * unchanged; for example setTotalContacts(5) does not rewrite the text.
	 */
	private int totalContacts;
	private String totalContactsText;
	private boolean isMain;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
	}

	public int getTotalContacts() {
		return totalContacts;
	}

	public void setTotalContacts( int totalContacts ) {
		this.totalContacts = totalContacts;
	}

	public String getTotalContactsText() {
		return totalContactsText;
	}

	public void setTotalContactsText( String totalContactsText ) {
		this.totalContactsText = totalContactsText;
	}

	public boolean getIsMain() {
		return isMain;
	}

	public void setIsMain( boolean isMain ) {
		this.isMain = isMain;
	}

}
