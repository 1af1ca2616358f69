/*
 * Flat row model for one list that mixes audiences and contacts, with audience data in the
 * audience-prefixed fields and contact data in the rest. Nothing here enforces which half is
 * filled; readers choose a half from isAudienceType and skip rows whose isEmptyData is true. Every
 * field is a plain settable value with no checks, and unset lists read as null.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the mixed audience and contact list. isAudienceType tells which
 * half is filled: the audience fields or the contact fields. isEmptyData marks a
 * placeholder row.
 */
public class CombinedAudienceContactModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * A placeholder row may leave both halves unset, so its strings read null, its counts 0 and
	 * its lists null.
	 */
	private boolean isEmptyData;
	/**
	 * Defaults to false, so a row built without this being set is read as a contact row.
	 */
	private boolean isAudienceType;
	private String audienceId;
	private String audienceName;
	private String audienceDescription;
	/**
	 * Separate from totalContacts: a row with isAudienceType true and audienceTotalContacts set to
	 * 12 returns 12 here while getTotalContacts() still returns 0 unless it was set too.
	 */
	private int audienceTotalContacts;
	private String audienceTotalContactsText;
	private boolean audienceIsMain;
	private String contactId;
	private String contactName;
	private String initials;
	/**
	 * description, totalContacts and isMain carry no audience prefix and are stored apart from
	 * their audience-prefixed counterparts, so setting one of a pair never changes the other.
	 */
	private String description;
	private int totalContacts;
	private boolean isMain;
	private boolean isBlocked;
	private boolean isFavorite;
	/**
	 * The list setters store the caller's list itself and the getters return that same object, so
	 * adding to a returned list changes this row.
	 */
	private ArrayList< Persona > personas;
	private ArrayList< Phones > phones;
	private ArrayList< Emails > emails;
	private ArrayList< Audience > audiences;

	public boolean isEmptyData() {
		return isEmptyData;
	}

	public void setIsEmptyData( boolean isEmptyData ) {
		this.isEmptyData = isEmptyData;
	}

	public boolean isAudienceType() {
		return isAudienceType;
	}

	public void setIsAudienceType( boolean isAudienceType ) {
		this.isAudienceType = isAudienceType;
	}

	public String getAudienceId() {
		return audienceId;
	}

	public void setAudienceId( String audienceId ) {
		this.audienceId = audienceId;
	}

	public String getAudienceName() {
		return audienceName;
	}

	public void setAudienceName( String audienceName ) {
		this.audienceName = audienceName;
	}

	public String getAudienceDescription() {
		return audienceDescription;
	}

	public void setAudienceDescription( String audienceDescription ) {
		this.audienceDescription = audienceDescription;
	}

	public int getAudienceTotalContacts() {
		return audienceTotalContacts;
	}

	public void setAudienceTotalContacts( int audienceTotalContacts ) {
		this.audienceTotalContacts = audienceTotalContacts;
	}

	public String getAudienceTotalContactsText() {
		return audienceTotalContactsText;
	}

	public void setAudienceTotalContactsText( String audienceTotalContactsText ) {
		this.audienceTotalContactsText = audienceTotalContactsText;
	}

	public boolean getAudienceIsMain() {
		return audienceIsMain;
	}

	public void setAudienceIsMain( boolean audienceIsMain ) {
		this.audienceIsMain = audienceIsMain;
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId( String contactId ) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName( String contactName ) {
		this.contactName = contactName;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials( String initials ) {
		this.initials = initials;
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

	/**
	 * Reads the unprefixed flag, not audienceIsMain; use getAudienceIsMain for the audience half's
	 * flag.
	 */
	public boolean isMain() {
		return isMain;
	}

	public void setIsMain( boolean isMain ) {
		this.isMain = isMain;
	}

	public boolean getIsBlocked() {
		return isBlocked;
	}

	public void setIsBlocked( boolean isBlocked ) {
		this.isBlocked = isBlocked;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite( boolean isFavorite ) {
		this.isFavorite = isFavorite;
	}

	public ArrayList< Persona > getPersonas() {
		return personas;
	}

	public void setPersonas( ArrayList< Persona > personas ) {
		this.personas = personas;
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

	public ArrayList< Audience > getAudiences() {
		return audiences;
	}

	public void setAudiences( ArrayList< Audience > audiences ) {
		this.audiences = audiences;
	}

}
