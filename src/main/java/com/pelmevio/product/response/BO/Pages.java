/*
 * Serializable holder for one text page: an id, a header, a title, a body, a format string, a uri
 * and the list of feedback options offered with it. Each accessor only assigns or returns its
 * field.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A text page (help, legal, about): header and title, an HTML body, and the feedback
 * options offered with it.
 */
public class Pages implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String header;
	private String title;
	private String body;
	/**
	 * format and uri are plain strings with no validation in this class.
	 */
	private String format;
	private String uri;
	/**
	 * Null until set. FeedbackAdpater's getCount treats a null list as empty, but its getItem and
	 * getView index the list directly.
	 */
	private ArrayList< FeedbackOptions > feedbackOptions;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader( String header ) {
		this.header = header;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody( String body ) {
		this.body = body;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat( String format ) {
		this.format = format;
	}

	public String getUri() {
		return uri;
	}

	public void setUri( String uri ) {
		this.uri = uri;
	}

	public ArrayList< FeedbackOptions > getFeedbackOptions() {
		return feedbackOptions;
	}

	public void setFeedbackOptions( ArrayList< FeedbackOptions > feedbackOptions ) {
		this.feedbackOptions = feedbackOptions;
	}

}
