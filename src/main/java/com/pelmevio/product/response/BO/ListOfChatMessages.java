/*
 * One chat message as a Serializable bean, holding its text, sender persona, date, attachments and
 * two flags. Video, image and link are independent, so any combination of them, or none, may be
 * set, and each defaults to null.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * One chat message: its text, or the video, image or link attached to it.
 */
public class ListOfChatMessages implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String message;
	/**
	 * Kept as a string with no parsing, so ordering or formatting by time is left to the caller.
	 */
	private String date;
	/**
	 * Sender of the message; null when it was never set.
	 */
	private Persona persona;
	private Video video;
	private Images image;
	private Link link;
	/**
	 * Both flags default to false, so a message without them reads as neither sent by the viewer
	 * nor new.
	 */
	private boolean isViewerChatMessage;
	private boolean isNewMessage;

	public String getMessage() {
		return message;
	}

	public void setMessage( String message ) {
		this.message = message;
	}

	public String getDate() {
		return date;
	}

	public void setDate( String date ) {
		this.date = date;
	}

	public Persona getPersona() {
		return persona;
	}

	public void setPersona( Persona persona ) {
		this.persona = persona;
	}

	public Video getVideo() {
		return video;
	}

	public void setVideo( Video video ) {
		this.video = video;
	}

	public Images getImage() {
		return image;
	}

	public void setImage( Images image ) {
		this.image = image;
	}

	public Link getLink() {
		return link;
	}

	public void setLink( Link link ) {
		this.link = link;
	}

	public boolean isViewerChatMessage() {
		return isViewerChatMessage;
	}

	public void setIsViewerChatMessage( boolean isViewerChatMessage ) {
		this.isViewerChatMessage = isViewerChatMessage;
	}

	public boolean isNewMessage() {
		return isNewMessage;
	}

	public void setIsNewMessage( boolean isNewMessage ) {
		this.isNewMessage = isNewMessage;
	}

}
