/*
 * Pairs a contact with the personas shared with it and a count of them.
 */
package com.pelmevio.product.response.BO;

import java.util.ArrayList;

public class ChatSelectPersonaResponse
{
	private FavoriteContactItem contact;
	/**
	 * The count is kept apart from listOfSharedPersonas rather than taken from its size, so it is
	 * 0 until set and may not match the list.
	 */
	private int totalSharedPersonas;
	private ArrayList< Persona > listOfSharedPersonas;

	public FavoriteContactItem getContact() {
		return contact;
	}

	public void setContact( FavoriteContactItem contact ) {
		this.contact = contact;
	}

	public int getTotalSharedPersonas() {
		return totalSharedPersonas;
	}

	public void setTotalSharedPersonas( int totalSharedPersonas ) {
		this.totalSharedPersonas = totalSharedPersonas;
	}

	public ArrayList< Persona > getListOfSharedPersonas() {
		return listOfSharedPersonas;
	}

	public void setListOfSharedPersonas( ArrayList< Persona > listOfSharedPersonas ) {
		this.listOfSharedPersonas = listOfSharedPersonas;
	}

}
