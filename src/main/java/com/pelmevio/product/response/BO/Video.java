/*
 * Serializable holder for a video reference: its url, its title, its website, a duration string
 * and an optional thumbnail image. Each accessor assigns or returns its field with no checks.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A video attached to a post, comment or chat message; the thumbnail is null when absent.
 */
public class Video implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String url;
	private String title;
	private String website;
	/**
	 * Kept as a string, so any arithmetic on the duration needs the caller to parse it first.
	 */
	private String duration;
	private Images thumbnail;

	public String getUrl() {
		return url;
	}

	public void setUrl( String url ) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite( String website ) {
		this.website = website;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration( String duration ) {
		this.duration = duration;
	}

	public Images getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail( Images thumbnail ) {
		this.thumbnail = thumbnail;
	}

}
