package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * Common base of the rows of a post interaction list (likes, dislikes, comments,
 * audiences, contacts): the persona behind the row and an optional image.
 */
public class FeedInteractionItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Audience and CommentItem inherit both fields, so a change here reaches every such row type.
	 * Either may be null.
	 */
	private Persona persona;
	private Images image;

	public Persona getPersona() {
		return persona;
	}

	public void setPersona( Persona persona ) {
		this.persona = persona;
	}

	public Images getImage() {
		return image;
	}

	public void setImage( Images image ) {
		this.image = image;
	}

}
