/*
 * Serializable data holder for one contributor entry, extending FeedInteractionItem with a name, a
 * type, a date string, a favorite flag, an avatar and an organization icon. Each getter returns
 * its field as stored and each setter overwrites it, with no checks or copying.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A persona that contributed to a post; its own avatar and icon are read directly.
 */
public class ListOfContributors extends FeedInteractionItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String date;
	/**
	 * A plain boolean, so it reads false until set. Its getter is isFavorite, while its setter is
	 * setIsFavorite.
	 */
	private boolean isFavorite;
	private Avatar avatar;
	private OrganizationIcon organizationIcon;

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

	public String getDate() {
		return date;
	}

	public void setDate( String date ) {
		this.date = date;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setIsFavorite( boolean isFavorite ) {
		this.isFavorite = isFavorite;
	}

	public Avatar getAvatar() {
		return avatar;
	}

	public void setAvatar( Avatar avatar ) {
		this.avatar = avatar;
	}

	public OrganizationIcon getOrganizationIcon() {
		return organizationIcon;
	}

	public void setOrganizationIcon( OrganizationIcon organizationIcon ) {
		this.organizationIcon = organizationIcon;
	}

}
