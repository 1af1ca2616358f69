/*
 * Serializable dashboard snapshot holding a persona, banner, avatar, icon, context and source
 * application, identity strings, lists of requests, facets and system messages, and a set of
 * separately stored totals. Every method is a direct getter or setter with no checks, so nothing
 * ties a total to the size of its list. Unset ints and the primitive boolean read 0 or false,
 * while the three Boolean wrappers read null, which lets callers tell a missing flag from false.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class Dashboard implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after edits to this
	 * class, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -3231894972388715138L;
	private ArrayList< ListOfSystemMessage > listOfSystemMessages;
	private Persona persona;
	private Banner banner;
	private ArrayList< RequestList > listOfRequests;
	private OrganizationIcon organizationIcon;
	/**
	 * Five String fields share one declaration; each has its own getter and setter and stays null
	 * until set.
	 */
	private String id, type, name, title, biography;
	/**
	 * This primitive boolean is named isVerified, so its getter is isVerified() and its setter is
	 * setIsVerified; Gson, which maps by field name, reads the JSON key isVerified into it.
	 */
	private boolean isVerified;
	private Avatar avatar;
	private Contexts context;
	private FromApplication fromApplication;
	/**
	 * The totals are plain ints that default to 0 and are never computed from a list here, so
	 * totalRequests can be 5 while listOfRequests holds 2 entries or is null.
	 */
	private int totalNewRequests;
	private int totalRequests;
	private int totalFacets;
	private int totalNewPeopleRequests;
	private int totalPublishedPosts;
	private int totalSharedContacts;
	/**
	 * Unlike isVerified, these are Boolean wrappers, so each is null when never set, and unboxing
	 * such a getter result into a boolean throws NullPointerException.
	 */
	private Boolean isFollowedByViewer;
	private Boolean isViewerPersona;
	private Boolean isViewerFavorite;

	private int totalActivities;
	private int totalAudiences;
	private int totalNewActivities;
	private int totalContacts;
	private int totalSystemMessages;
	/**
	 * initials is a stored String of its own and is not derived from name.
	 */
	private String initials;
	private ArrayList< FacetList > listOfFacets;

	public Persona getPersona() {
		return persona;
	}

	public void setPersona( Persona persona ) {
		this.persona = persona;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public ArrayList< RequestList > getListOfRequests() {
		return listOfRequests;
	}

	public void setListOfRequests( ArrayList< RequestList > listOfRequests ) {
		this.listOfRequests = listOfRequests;
	}

	public int getTotalNewRequests() {
		return totalNewRequests;
	}

	public void setTotalNewRequests( int totalNewRequests ) {
		this.totalNewRequests = totalNewRequests;
	}

	public int getTotalRequests() {
		return totalRequests;
	}

	public void setTotalRequests( int totalRequests ) {
		this.totalRequests = totalRequests;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials( String initials ) {
		this.initials = initials;
	}

	public Contexts getContext() {
		return context;
	}

	public void setContext( Contexts context ) {
		this.context = context;
	}

	public Boolean getIsFollowedByViewer() {
		return isFollowedByViewer;
	}

	public void setIsFollowedByViewer( Boolean isFollowedByViewer ) {
		this.isFollowedByViewer = isFollowedByViewer;
	}

	public Boolean getIsViewerPersona() {
		return isViewerPersona;
	}

	public void setIsViewerPersona( Boolean isViewerPersona ) {
		this.isViewerPersona = isViewerPersona;
	}

	public Boolean getIsViewerFavorite() {
		return isViewerFavorite;
	}

	public void setIsViewerFavorite( Boolean isViewerFavorite ) {
		this.isViewerFavorite = isViewerFavorite;
	}

	public int getTotalPublishedPosts() {
		return totalPublishedPosts;
	}

	public void setTotalPublishedPosts( int totalPublishedPosts ) {
		this.totalPublishedPosts = totalPublishedPosts;
	}

	public int getTotalSharedContacts() {
		return totalSharedContacts;
	}

	public void setTotalSharedContacts( int totalSharedContacts ) {
		this.totalSharedContacts = totalSharedContacts;
	}

	public OrganizationIcon getOrganizationIcon() {
		return organizationIcon;
	}

	public void setOrganizationIcon( OrganizationIcon organizationIcon ) {
		this.organizationIcon = organizationIcon;
	}

	/**
	 * Getter for the primitive flag, following the is-prefix convention for booleans.
	 */
	public boolean isVerified() {
		return isVerified;
	}

	public void setIsVerified( boolean isVerified ) {
		this.isVerified = isVerified;
	}

	public Avatar getAvatar() {
		return avatar;
	}

	public void setAvatar( Avatar avatar ) {
		this.avatar = avatar;
	}

	public Banner getBanner() {
		return banner;
	}

	public void setBanner( Banner banner ) {
		this.banner = banner;
	}

	public String getBiography() {
		return biography;
	}

	public void setBiography( String biography ) {
		this.biography = biography;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType( String type ) {
		this.type = type;
	}

	public FromApplication getFromApplication() {
		return fromApplication;
	}

	public void setFromApplication( FromApplication fromApplication ) {
		this.fromApplication = fromApplication;
	}

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public int getTotalActivities() {
		return totalActivities;
	}

	public void setTotalActivities( int totalActivities ) {
		this.totalActivities = totalActivities;
	}

	public int getTotalAudiences() {
		return totalAudiences;
	}

	public void setTotalAudiences( int totalAudiences ) {
		this.totalAudiences = totalAudiences;
	}

	public int getTotalNewActivities() {
		return totalNewActivities;
	}

	public void setTotalNewActivities( int totalNewActivities ) {
		this.totalNewActivities = totalNewActivities;
	}

	public int getTotalContacts() {
		return totalContacts;
	}

	public void setTotalContacts( int totalContacts ) {
		this.totalContacts = totalContacts;
	}

	public int getTotalFacets() {
		return totalFacets;
	}

	public void setTotalFacets( int totalFacets ) {
		this.totalFacets = totalFacets;
	}

	public int getTotalNewPeopleRequests() {
		return totalNewPeopleRequests;
	}

	public void setTotalNewPeopleRequests( int totalNewPeopleRequests ) {
		this.totalNewPeopleRequests = totalNewPeopleRequests;
	}

	public int getTotalSystemMessages() {
		return totalSystemMessages;
	}

	public void setTotalSystemMessages( int totalSystemMessages ) {
		this.totalSystemMessages = totalSystemMessages;
	}

	/**
	 * Returns the same list instance the setter stored, or null if none was set.
	 */
	public ArrayList< FacetList > getListOfFacets() {
		return listOfFacets;
	}

	public void setListOfFacets( ArrayList< FacetList > listOfFacets ) {
		this.listOfFacets = listOfFacets;
	}

	public ArrayList< ListOfSystemMessage > getListOfSystemMessages() {
		return listOfSystemMessages;
	}

	public void setListOfSystemMessages( ArrayList< ListOfSystemMessage > listOfSystemMessages ) {
		this.listOfSystemMessages = listOfSystemMessages;
	}

}
