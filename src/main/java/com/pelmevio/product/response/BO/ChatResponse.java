/*
 * Bundles one chat view: a persona, a contact, a message count and the list of chat messages, each
 * behind a plain getter and setter.
 */
package com.pelmevio.product.response.BO;

import java.util.ArrayList;

public class ChatResponse
{
	private Persona persona;
	private FavoriteContactItem contact;
	/**
	 * The count is stored apart from listOfChatMessages and is never computed from it, so it reads
	 * 0 until set.
	 */
	private int totalChatMessages;
	private ArrayList< ListOfChatMessages > listOfChatMessages;

	public Persona getPersona() {
		return persona;
	}

	public void setPersona( Persona persona ) {
		this.persona = persona;
	}

	public FavoriteContactItem getContact() {
		return contact;
	}

	public void setContact( FavoriteContactItem contact ) {
		this.contact = contact;
	}

	public int getTotalChatMessages() {
		return totalChatMessages;
	}

	public void setTotalChatMessages( int totalChatMessages ) {
		this.totalChatMessages = totalChatMessages;
	}

	public ArrayList< ListOfChatMessages > getListOfChatMessages() {
		return listOfChatMessages;
	}

	public void setListOfChatMessages( ArrayList< ListOfChatMessages > listOfChatMessages ) {
		this.listOfChatMessages = listOfChatMessages;
	}

}
