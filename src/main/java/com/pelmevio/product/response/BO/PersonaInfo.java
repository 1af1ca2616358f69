/*
 * Serializable holder for a persona's emails, phones and addresses, each an ArrayList that is
 * stored and returned as the same reference. Persona holds one of these as its info.
 * PersonaProfile has the same three fields under the same names.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contact details of a persona; each list is null when absent.
 */
public class PersonaInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ArrayList< Emails > emails;
	private ArrayList< Phones > phones;
	private ArrayList< Address > addresses;

	public ArrayList< Emails > getEmails() {
		return emails;
	}

	public void setEmails( ArrayList< Emails > emails ) {
		this.emails = emails;
	}

	public ArrayList< Phones > getPhones() {
		return phones;
	}

	public void setPhones( ArrayList< Phones > phones ) {
		this.phones = phones;
	}

	public ArrayList< Address > getAddresses() {
		return addresses;
	}

	public void setAddresses( ArrayList< Address > addresses ) {
		this.addresses = addresses;
	}

}
