/*
 * Holds one post and everything a list view tracks about it: content (message, image, video, link,
 * booklet), the author persona, total, new and visible counts of likes, dislikes and comments,
 * viewer flags, read markers, paging text and row placement. It also records which child panel is
 * open, using an int code drawn from the FRAGMENT_ constants and starting at FRAGMENT_NONE. All
 * fields are plain state behind accessors with no validation. The only computed value is
 * getTotalNewActivities, which sums the three new-count fields on each call.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class ListOfPosts implements Serializable{
    /**
     * Panel codes are distinct but not ordered by meaning: ADD_DISLIKE is 1, SHOW_DISLIKE 2,
     * ADD_COMMENT 3, SHOW_COMMENT 4, NONE 5, ADD_LIKE 6, SHOW_LIKE 7 and SHOW_AUDIENCES 8. A
     * numeric range therefore does not group the like, dislike or comment codes.
     */
    public static final int FRAGMENT_ADD_DISLIKE = 1;
    public static final int FRAGMENT_ADD_COMMENT = 3;
    public static final int FRAGMENT_SHOW_LIKE = 7;
    public static final int FRAGMENT_ADD_LIKE = 6;
    public static final int FRAGMENT_SHOW_DISLIKE = 2;
    public static final int FRAGMENT_SHOW_AUDIENCES = 8;
    public static final int FRAGMENT_SHOW_COMMENT = 4;
    public static final int FRAGMENT_NONE = 5;

    /**
     * Viewer flags default to false, and no setter here links them to the counts. For example,
     * setting viewerLikedThis does not change totalLikes.
     */
    private boolean isViewerPost;
    private boolean viewerDislikedThis;
    private boolean viewerCommentedThis;
    /**
     * Read markers start false. The explicit initialisers match Java's default, so removing them
     * changes nothing.
     */
    private boolean isCommentsRead = false;
    private boolean isDislikesRead = false;
    private boolean islikesRead = false;
    private Video video;
    private Link link;

    /**
     * New counts default to zero and feed getTotalNewActivities. They are set independently of
     * totalLikes, totalDislikes and totalComments.
     */
    private int totalNewLikes;
    private int totalNewDislikes;
    private int totalNewComments;

    /**
     * Starts at FRAGMENT_NONE (5) rather than 0, so a fresh post reports no open panel; 0 matches
     * no constant.
     */
    private int visibleChildFragmentType = FRAGMENT_NONE;


    private String message;

    /**
     * The totals, the new counts above and the visible counts below are three separate sets.
     * Nothing here requires the new or visible counts to stay at or below the totals.
     */
    private int totalLikes;

    private int totalDislikes;

    private int totalComments;
    private boolean viewerLikedThis;
    private String id;
    /**
     * Null until set, and the getter returns the stored list, so edits made through it change this
     * post.
     */
    private ArrayList<String> sharedWithAudienceIds;
    private boolean isAudienceRead;
    private Persona persona;
    private Images image;
    private Booklet booklet;
    private String name;
    /**
     * Paging values are kept as opaque strings and are never parsed here.
     */
    private String pagination;
    private String paginationDetails;
    /**
     * The date is a string stored as given, with no format check or conversion.
     */
    private String date;
    /**
     * Row name and position are set by callers; rowPosition is 0 until then.
     */
    private String rowName;
    private int rowPosition;
    /**
     * Visible counts default to zero and are set independently of the matching totals.
     */
    private int totalVisibleComments;

    private int totalVisibleDislikes;
    private int totalVisibleLikes;
    private int totalVisibleContributors;

    private boolean wasReportedByViewer;


    public boolean isWasReportedByViewer() {
        return wasReportedByViewer;
    }

    public void setWasReportedByViewer(boolean wasReportedByViewer) {
        this.wasReportedByViewer = wasReportedByViewer;
    }

    public int getTotalVisibleContributors() {
        return totalVisibleContributors;
    }

    public void setTotalVisibleContributors(int totalVisibleContributors) {
        this.totalVisibleContributors = totalVisibleContributors;
    }

    public int getTotalVisibleLikes() {
        return totalVisibleLikes;
    }

    public void setTotalVisibleLikes(int totalVisibleLikes) {
        this.totalVisibleLikes = totalVisibleLikes;
    }

    public int getTotalVisibleDislikes() {
        return totalVisibleDislikes;
    }

    public void setTotalVisibleDislikes(int totalVisibleDislikes) {
        this.totalVisibleDislikes = totalVisibleDislikes;
    }

    public int getTotalVisibleComments() {
        return totalVisibleComments;
    }

    public void setTotalVisibleComments(int totalVisibleComments) {
        this.totalVisibleComments = totalVisibleComments;
    }

    public String getRowName() {
        return rowName;
    }

    public void setRowName(String rowName) {
        this.rowName = rowName;
    }

    public int getRowPosition() {
        return rowPosition;
    }

    public void setRowPosition(int rowPosition) {
        this.rowPosition = rowPosition;
    }

    public String getPaginationDetails() {
        return paginationDetails;
    }

    public void setPaginationDetails(String paginationDetails) {
        this.paginationDetails = paginationDetails;
    }

    public boolean isAudienceRead() {
        return isAudienceRead;
    }

    public void setIsAudienceRead(boolean audienceRead) {
        isAudienceRead = audienceRead;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public boolean islikesRead() {
        return islikesRead;
    }

    public void setIslikesRead(boolean islikesRead) {
        this.islikesRead = islikesRead;
    }

    public boolean isDislikesRead() {
        return isDislikesRead;
    }

    public void setIsDislikesRead(boolean dislikesRead) {
        isDislikesRead = dislikesRead;
    }

    public boolean isCommentsRead() {
        return isCommentsRead;
    }

    public void setIsCommentsRead(boolean commentsRead) {
        isCommentsRead = commentsRead;
    }

    /**
     * Returns whatever int was last stored, because setVisibleChildFragmentType does not check the
     * value against the FRAGMENT_ constants.
     */
    public int getVisibleChildFragmentType() {
        return visibleChildFragmentType;
    }

    public void setVisibleChildFragmentType(int visibleChildFragmentType) {
        this.visibleChildFragmentType = visibleChildFragmentType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalNewComments() {
        return totalNewComments;
    }

    public void setTotalNewComments(int totalNewComments) {
        this.totalNewComments = totalNewComments;
    }

    public int getTotalNewLikes() {
        return totalNewLikes;
    }

    public void setTotalNewLikes(int totalNewLikes) {
        this.totalNewLikes = totalNewLikes;
    }

    public int getTotalNewDislikes() {
        return totalNewDislikes;
    }

    public void setTotalNewDislikes(int totalNewDislikes) {
        this.totalNewDislikes = totalNewDislikes;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public int getTotalDislikes() {
        return totalDislikes;
    }

    public void setTotalDislikes(int totalDislikes) {
        this.totalDislikes = totalDislikes;
    }

    public boolean isViewerPost() {
        return isViewerPost;
    }

    public void setIsViewerPost(boolean isViewerPost) {
        this.isViewerPost = isViewerPost;
    }

    public Booklet getBooklet() {
        return booklet;
    }

    public void setBooklet(Booklet booklet) {
        this.booklet = booklet;
    }

    public String getPagination() {
        return pagination;
    }

    public void setPagination(String pagination) {
        this.pagination = pagination;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Persona getPersona() {
        return persona;
    }

    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    public Images getImage() {
        return image;
    }

    public void setImage(Images image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getSharedWithAudienceIds() {
        return sharedWithAudienceIds;
    }

    public void setSharedWithAudienceIds(ArrayList<String> sharedWithAudienceIds) {
        this.sharedWithAudienceIds = sharedWithAudienceIds;
    }

    public boolean isViewerLikedThis() {
        return viewerLikedThis;
    }

    public void setViewerLikedThis(boolean viewerLikedThis) {
        this.viewerLikedThis = viewerLikedThis;
    }

    public boolean isViewerDislikedThis() {
        return viewerDislikedThis;
    }

    public void setViewerDislikedThis(boolean viewerDislikedThis) {
        this.viewerDislikedThis = viewerDislikedThis;
    }

    public boolean isViewerCommentedThis() {
        return viewerCommentedThis;
    }

    public void setViewerCommentedThis(boolean viewerCommentedThis) {
        this.viewerCommentedThis = viewerCommentedThis;
    }



    /**
     * Sums the three new counts on every call, so the result always matches the current fields.
     * For example, 2 new likes, 1 new dislike and 3 new comments give 6. The sum is plain int
     * addition with no clamping.
     */
    public int getTotalNewActivities() {
        return totalNewLikes + totalNewDislikes + totalNewComments;
    }

}
