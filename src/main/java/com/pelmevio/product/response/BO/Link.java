package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A web link attached to a post, comment or chat message; the thumbnail is null when absent.
 */
public class Link implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String url;
	private String title;
	/**
	 * Site name shown with the link, stored apart from url; neither is derived from the other
	 * here.
	 */
	private String website;
	/**
	 * Null when absent, so check before loading it.
	 */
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

	public Images getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail( Images thumbnail ) {
		this.thumbnail = thumbnail;
	}

}
