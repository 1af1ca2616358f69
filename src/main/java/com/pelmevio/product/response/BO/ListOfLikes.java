/*
 * Serializable holder for one like or dislike entry, extending FeedInteractionItem with an id, a
 * date string, a reason and two viewer flags. Each accessor only assigns or returns its field.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A like or dislike of a post; reason is set for a dislike only.
 */
public class ListOfLikes extends FeedInteractionItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String date;
	private String reason;
	/**
	 * Two independent booleans, each false until set; nothing in this class ties one to the other.
	 */
	private boolean isViewerLike;
	private boolean isViewerDislike;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate( String date ) {
		this.date = date;
	}

	public String getReason() {
		return reason;
	}

	public void setReason( String reason ) {
		this.reason = reason;
	}

	public boolean isViewerLike() {
		return isViewerLike;
	}

	public void setIsViewerLike( boolean isViewerLike ) {
		this.isViewerLike = isViewerLike;
	}

	public boolean isViewerDislike() {
		return isViewerDislike;
	}

	public void setIsViewerDislike( boolean isViewerDislike ) {
		this.isViewerDislike = isViewerDislike;
	}

}
