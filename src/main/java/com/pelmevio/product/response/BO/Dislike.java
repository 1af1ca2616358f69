package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A dislike the viewer gave to a post.
 */
public class Dislike implements Serializable
{
	/**
	 * Explicit version id, so a stored dislike still deserializes after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

}
