/*
 * Serializable holder of a booklet's identity and its banner. The banner reference is null until
 * set, and even a set Banner may carry a null URL, so callers need both checks before loading a
 * picture.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * The booklet a post belongs to.
 */
public class Booklet implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String description;
	private Banner banner;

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

	public Banner getBanner() {
		return banner;
	}

	public void setBanner( Banner banner ) {
		this.banner = banner;
	}

}
