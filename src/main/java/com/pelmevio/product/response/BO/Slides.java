/*
 * Serializable holder for one quick tour slide, pairing a description string with an Images object
 * that is null until set.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * One quick tour slide: its text and its picture.
 */
public class Slides implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String description;
	private Images image;

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
	}

	public Images getImage() {
		return image;
	}

	public void setImage( Images image ) {
		this.image = image;
	}

}
