/*
 * Serializable view of one contact that groups several independent sections. These are identity
 * text, two persona lists, audience membership, contact details and the state of two buttons.
 * Every list is null until set and stores the caller's list itself, so changes made through a
 * getter's result show up here. Nothing keeps the sections consistent with each other.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A contact as seen from the viewer: details, the personas linked to it, the
 * audiences it is in, and the state of the contact request button.
 */
public class ContactRelationship implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Set on its own; it is not derived from name, so it may be empty even when name is set.
	 */
	private String initials;
	private String headline;
	private String inviteMessage;
	/**
	 * listOfPersonas and contactPersonas share an element type but are separate lists, and filling
	 * one does not fill the other.
	 */
	private ArrayList< ListOfPersonas > listOfPersonas;
	private ArrayList< ListOfPersonas > contactPersonas;
	private ArrayList< Audience > audiences;
	private ArrayList< Phones > phones;
	private ArrayList< Emails > emails;
	private ArrayList< Address > addresses;
	/**
	 * Defaults to false, so a contact without this being set reads as having no contact-info
	 * section.
	 */
	private boolean contactInfoSection;
	private boolean isBlocked;
	/**
	 * actionState and actionLabel are separate from the contact-request button's label and state;
	 * updating one pair does not touch the other.
	 */
	private String actionState;
	private String actionLabel;
	private String contactRequestButtonLabel;
	/**
	 * "enable", "disable" or "hide"; a String despite its "is" getter.
	 */
	private String contactRequestButtonState;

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

	public String getInitials() {
		return initials;
	}

	public void setInitials( String initials ) {
		this.initials = initials;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline( String headline ) {
		this.headline = headline;
	}

	public String getInviteMessage() {
		return inviteMessage;
	}

	public void setInviteMessage( String inviteMessage ) {
		this.inviteMessage = inviteMessage;
	}

	public ArrayList< ListOfPersonas > getListOfPersonas() {
		return listOfPersonas;
	}

	public void setListOfPersonas( ArrayList< ListOfPersonas > listOfPersonas ) {
		this.listOfPersonas = listOfPersonas;
	}

	public ArrayList< ListOfPersonas > getContactPersonas() {
		return contactPersonas;
	}

	public void setContactPersonas( ArrayList< ListOfPersonas > contactPersonas ) {
		this.contactPersonas = contactPersonas;
	}

	public ArrayList< Audience > getAudiences() {
		return audiences;
	}

	public void setAudiences( ArrayList< Audience > audiences ) {
		this.audiences = audiences;
	}

	public ArrayList< Phones > getPhones() {
		return phones;
	}

	public void setPhones( ArrayList< Phones > phones ) {
		this.phones = phones;
	}

	public ArrayList< Emails > getEmails() {
		return emails;
	}

	public void setEmails( ArrayList< Emails > emails ) {
		this.emails = emails;
	}

	public ArrayList< Address > getAddresses() {
		return addresses;
	}

	public void setAddresses( ArrayList< Address > addresses ) {
		this.addresses = addresses;
	}

	public boolean isContactInfoSection() {
		return contactInfoSection;
	}

	public void setContactInfoSection( boolean contactInfoSection ) {
		this.contactInfoSection = contactInfoSection;
	}

	public boolean getIsBlocked() {
		return isBlocked;
	}

	public void setIsBlocked( boolean isBlocked ) {
		this.isBlocked = isBlocked;
	}

	public String getActionState() {
		return actionState;
	}

	public void setActionState( String actionState ) {
		this.actionState = actionState;
	}

	public String getActionLabel() {
		return actionLabel;
	}

	public void setActionLabel( String actionLabel ) {
		this.actionLabel = actionLabel;
	}

	public String getContactRequestButtonLabel() {
		return contactRequestButtonLabel;
	}

	public void setContactRequestButtonLabel( String contactRequestButtonLabel ) {
		this.contactRequestButtonLabel = contactRequestButtonLabel;
	}

	/**
	 * Returns the raw string, which is null when never set, so compare with a constant's equals
	 * rather than on this value.
	 */
	public String isContactRequestButtonState() {
		return contactRequestButtonState;
	}

	public void setContactRequestButtonState( String contactRequestButtonState ) {
		this.contactRequestButtonState = contactRequestButtonState;
	}

}
