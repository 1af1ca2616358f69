/*
 * Serializable holder for one persona: identity and text fields, avatar, banner and organization
 * icon images, three viewer-related flags, contact details in a PersonaInfo and a list of contact
 * ids. NotificationItem and RequestList hold it, and AudienceViewActivity reads it from an intent
 * extra, which works because it is Serializable. Every accessor assigns or returns its field as
 * is, so nested objects and lists are shared with the caller.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A persona (facet) of a user. The viewer flags are plain booleans, false when absent.
 */
public class Persona implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;
	private String title;
	private String biography;
	/**
	 * Each image object may be null, so check it before calling getUrl.
	 */
	private Avatar avatar;
	private Banner banner;
	private OrganizationIcon organizationIcon;
	/**
	 * The boolean getters are named getIsVerified, getIsFollowedByViewer and getIsViewerFavorite
	 * rather than isX, so they differ from the isX getters in ListOfLikes or Phones. Each flag is
	 * false until set.
	 */
	private boolean isVerified;
	private boolean isFollowedByViewer;
	private boolean isViewerFavorite;
	/**
	 * Holds the same three contact lists as PersonaProfile, but the two types share no supertype,
	 * so one cannot be passed where the other is expected.
	 */
	private PersonaInfo info;
	/**
	 * Null until set. The getter returns the stored list itself, so ids added through it change
	 * this persona.
	 */
	private ArrayList< String > messagedContactIds;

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

	public String getType() {
		return type;
	}

	public void setType( String type ) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public String getBiography() {
		return biography;
	}

	public void setBiography( String biography ) {
		this.biography = biography;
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

	public OrganizationIcon getOrganizationIcon() {
		return organizationIcon;
	}

	public void setOrganizationIcon( OrganizationIcon organizationIcon ) {
		this.organizationIcon = organizationIcon;
	}

	public boolean getIsVerified() {
		return isVerified;
	}

	public void setIsVerified( boolean isVerified ) {
		this.isVerified = isVerified;
	}

	public boolean getIsFollowedByViewer() {
		return isFollowedByViewer;
	}

	public void setIsFollowedByViewer( boolean isFollowedByViewer ) {
		this.isFollowedByViewer = isFollowedByViewer;
	}

	public boolean getIsViewerFavorite() {
		return isViewerFavorite;
	}

	public void setIsViewerFavorite( boolean isViewerFavorite ) {
		this.isViewerFavorite = isViewerFavorite;
	}

	public PersonaInfo getInfo() {
		return info;
	}

	public void setInfo( PersonaInfo info ) {
		this.info = info;
	}

	public ArrayList< String > getMessagedContactIds() {
		return messagedContactIds;
	}

	public void setMessagedContactIds( ArrayList< String > messagedContactIds ) {
		this.messagedContactIds = messagedContactIds;
	}

}
