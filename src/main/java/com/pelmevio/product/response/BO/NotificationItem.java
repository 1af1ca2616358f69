/*
 * Serializable holder for one notification: identifying and text fields, the persona involved and
 * the viewer's persona, the source application, and one slot for each kind of content. The class
 * itself does not check that only the slot matching type is filled, so a reader picks the slot
 * from type and should expect the others to be null. Setters store the given references and
 * getters return them unchanged, so nested objects are shared, not copied.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One notification. type tells which of post, chatMessage, comment, booklet and
 * listOfContacts is filled.
 */
public class NotificationItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * A plain string with no validation here; code that dispatches on it must also cope with
	 * values it does not recognise.
	 */
	private String type;
	private String title;
	private String message;
	private String summary;
	private String description;
	/**
	 * Kept as the string received and never parsed here, so any ordering or formatting is up to
	 * the reader.
	 */
	private String date;
	private Persona persona;
	private Persona viewerPersona;
	private FromApplication application;
	private ListOfPosts post;
	private ListOfChatMessages chatMessage;
	private CommentItem comment;
	private Booklet booklet;
	/**
	 * Null until set. The getter returns the same ArrayList that was set, so a change made through
	 * it is seen by every holder of this item.
	 */
	private ArrayList< FavoriteContactItem > listOfContacts;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType( String type ) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage( String message ) {
		this.message = message;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary( String summary ) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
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

	public Persona getViewerPersona() {
		return viewerPersona;
	}

	public void setViewerPersona( Persona viewerPersona ) {
		this.viewerPersona = viewerPersona;
	}

	public FromApplication getApplication() {
		return application;
	}

	public void setApplication( FromApplication application ) {
		this.application = application;
	}

	public ListOfPosts getPost() {
		return post;
	}

	public void setPost( ListOfPosts post ) {
		this.post = post;
	}

	public ListOfChatMessages getChatMessage() {
		return chatMessage;
	}

	public void setChatMessage( ListOfChatMessages chatMessage ) {
		this.chatMessage = chatMessage;
	}

	public CommentItem getComment() {
		return comment;
	}

	public void setComment( CommentItem comment ) {
		this.comment = comment;
	}

	public Booklet getBooklet() {
		return booklet;
	}

	public void setBooklet( Booklet booklet ) {
		this.booklet = booklet;
	}

	public ArrayList< FavoriteContactItem > getListOfContacts() {
		return listOfContacts;
	}

	public void setListOfContacts( ArrayList< FavoriteContactItem > listOfContacts ) {
		this.listOfContacts = listOfContacts;
	}

}
