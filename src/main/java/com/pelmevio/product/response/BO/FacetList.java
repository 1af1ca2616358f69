/*
 * Carries the data for one facet entry: viewer-relation flags, activity and contact counters,
 * status and connectivity strings, and linked Persona and FromApplication objects. Every member is
 * a plain field with a getter and setter, and isEmptyCategory is also set through the sole
 * constructor, so every instance starts with that flag known. No method reads any other field, so
 * the values are only what callers or a deserializer put in.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

public class FacetList implements Serializable {

    /**
     * Fixed so Java serialization keeps accepting stored or transmitted instances after the class
     * changes shape; getSerialVersionUID returns the same value.
     */
    private static final long serialVersionUID = -2080373412728768674L;
    /**
     * Boxed Boolean fields like this one stay null until set, so callers must unbox them with
     * care; the primitive fields default to false or 0.
     */
    private Boolean isViewerFavorite;
    private String totalContactsText;
    private boolean isEmptyCategory;
    public String getTotalContactsText() {
        return totalContactsText;
    }

    public void setTotalContactsText(String totalContactsText) {
        this.totalContactsText = totalContactsText;
    }

    public Boolean getIsViewerFavorite() {
        return isViewerFavorite;
    }

    public void setIsViewerFavorite(Boolean isViewerFavorite) {
        this.isViewerFavorite = isViewerFavorite;
    }

    /**
     * Returns null when setIsViewerPersona was never called, because the field is boxed.
     */
    public Boolean getIsViewerPersona() {
        return isViewerPersona;
    }

    public void setIsViewerPersona(Boolean isViewerPersona) {
        this.isViewerPersona = isViewerPersona;
    }

    private Boolean isViewerPersona;

    private Boolean isFollowedByViewer;

    public Boolean getIsFollowedByViewer() {
        return isFollowedByViewer;
    }

    public void setIsFollowedByViewer(Boolean isFollowedByViewer) {
        this.isFollowedByViewer = isFollowedByViewer;
    }

    public boolean isEmptyCategory() {
        return isEmptyCategory;
    }

    public void setIsEmptyCategory(boolean isEmptyCategory) {
        this.isEmptyCategory = isEmptyCategory;
    }


    /**
     * The only constructor, so each instance is given isEmptyCategory up front; all other fields
     * start as null, false or 0.
     */
    public FacetList(boolean isEmptyCategory){
        this.isEmptyCategory = isEmptyCategory;
    }
    public int getTotalNewActivities() {
        return totalNewActivities;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Like the other int counters here, this holds the value as given and is not derived from any
     * other field.
     */
    private int totalNewActivities;

    public Boolean getIsOwnedByViewer() {
        return isOwnedByViewer;
    }

    private Boolean isOwnedByViewer;

    public void setIsOwnedByViewer(Boolean ownedByViewer) {
        isOwnedByViewer = ownedByViewer;
    }

    private int totalPublishedPosts;

    public int getTotalPublishedPosts() {
        return totalPublishedPosts;
    }

    public void setTotalPublishedPosts(int totalPublishedPosts) {
        this.totalPublishedPosts = totalPublishedPosts;
    }

    private int totalSharedContacts;

    public int getTotalSharedContacts() {
        return totalSharedContacts;
    }

    public void setTotalSharedContacts(int totalSharedContacts) {
        this.totalSharedContacts = totalSharedContacts;
    }

    private int totalContacts;

    public int getTotalContacts() {
        return totalContacts;
    }

    public void setTotalContacts(int totalContacts) {
        this.totalContacts = totalContacts;
    }

    private int totalAudiences;

    public int getTotalAudiences() {
        return totalAudiences;
    }

    public void setTotalAudiences(int totalAudiences) {
        this.totalAudiences = totalAudiences;
    }

    private Persona persona;

    public Persona getPersona(){
        return persona;
    }

    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String connectivity;

    public String getConnectivity() {
        return connectivity;
    }

    public void setConnectivity(String connectivity) {
        this.connectivity = connectivity;
    }

    public void setTotalNewActivities(int totalNewActivities){
        this.totalNewActivities = totalNewActivities;
    }

    private FromApplication fromApplication;

    public FromApplication getFromApplication(){
        return fromApplication;
    }
    /**
     * Plain string identifier; no format or uniqueness is checked here.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private Boolean favoriteByViewer;

    /**
     * Kept apart from isViewerFavorite; the two boxed flags are stored independently and can hold
     * different values.
     */
    public Boolean getFavoriteByViewer() {
        return favoriteByViewer;
    }

    public void setFavoriteByViewer(Boolean favoriteByViewer) {
        this.favoriteByViewer = favoriteByViewer;
    }

    public void setFromApplication(FromApplication fromApplication){
        this.fromApplication = fromApplication;
    }
}
