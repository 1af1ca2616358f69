/*
 * Comment or reply on a post that inherits the commenter's persona and an optional image from
 * FeedInteractionItem. It adds the ids linking it to its post and parent comment, the text and
 * date, two viewer flags, and optional video and link attachments. All values are plain settable
 * fields with no checks.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A comment on a post, or a reply when replyToCommentId is set.
 */
public class CommentItem extends FeedInteractionItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String postId;
	/**
	 * Null for a top-level comment; nothing checks that this id belongs to the same post.
	 */
	private String replyToCommentId;
	/**
	 * Stored independently of replyToCommentId, so the two can disagree if only one is set.
	 */
	private String replyToCommentator;
	/**
	 * Kept as a string with no parsing, so formatting and ordering by time are up to the caller.
	 */
	private String date;
	private String message;
	/**
	 * Both viewer flags default to false when absent.
	 */
	private boolean isViewerComment;
	private boolean wasReportedByViewer;
	/**
	 * Video and link are independent and may both be null or both be set; nothing here picks one.
	 */
	private Video video;
	private Link link;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId( String postId ) {
		this.postId = postId;
	}

	public String getReplyToCommentId() {
		return replyToCommentId;
	}

	public void setReplyToCommentId( String replyToCommentId ) {
		this.replyToCommentId = replyToCommentId;
	}

	public String getReplyToCommentator() {
		return replyToCommentator;
	}

	public void setReplyToCommentator( String replyToCommentator ) {
		this.replyToCommentator = replyToCommentator;
	}

	public String getDate() {
		return date;
	}

	public void setDate( String date ) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage( String message ) {
		this.message = message;
	}

	public boolean isViewerComment() {
		return isViewerComment;
	}

	public void setIsViewerComment( boolean isViewerComment ) {
		this.isViewerComment = isViewerComment;
	}

	/**
	 * Getter for wasReportedByViewer; the "isWas" prefix comes from adding "is" to the field name.
	 */
	public boolean isWasReportedByViewer() {
		return wasReportedByViewer;
	}

	public void setWasReportedByViewer( boolean wasReportedByViewer ) {
		this.wasReportedByViewer = wasReportedByViewer;
	}

	public Video getVideo() {
		return video;
	}

	public void setVideo( Video video ) {
		this.video = video;
	}

	public Link getLink() {
		return link;
	}

	public void setLink( Link link ) {
		this.link = link;
	}

}
