/*
 * Audience row for post interaction lists that inherits the persona and optional image from
 * FeedInteractionItem. It adds its own identity, contact count and three independent flags, and
 * all values are plain settable fields with no checks.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * An audience (named group of contacts) of a persona. canViewPost tells whether a
 * post is shared with it.
 */
public class Audience extends FeedInteractionItem implements Serializable
{
	/**
	 * Fixed version for Java serialization of this subclass's own fields; the base class declares
	 * its own for its fields.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private int totalContacts;
	private boolean isMain;
	/**
	 * Defaults to false, so an audience built without this being set reads as not seeing the post.
	 */
	private boolean canViewPost;
	private boolean isVerified;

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

	public boolean getIsMain() {
		return isMain;
	}

	public void setIsMain( boolean isMain ) {
		this.isMain = isMain;
	}

	public boolean isCanViewPost() {
		return canViewPost;
	}

	public void setCanViewPost( boolean canViewPost ) {
		this.canViewPost = canViewPost;
	}

	public boolean isVerified() {
		return isVerified;
	}

	public void setIsVerified( boolean isVerified ) {
		this.isVerified = isVerified;
	}

}
