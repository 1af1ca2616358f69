package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * Organization icon shown beside a persona; only its URL is kept, and it may be null.
 */
public class OrganizationIcon implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, so check it before loading the icon image.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl( String url ) {
		this.url = url;
	}

}
