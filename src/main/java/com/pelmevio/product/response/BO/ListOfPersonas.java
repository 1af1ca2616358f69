/*
 * Holds one persona as seen against another persona: profile text and images, flags about the
 * viewer, flags about a target persona, two counts, and lists of messaged ids, reported ids and
 * audiences. Every member is a plain field behind an accessor pair, with no checks, copies or
 * derived values. Its profile fields overlap ListOfFavoritePersonas, but the two types share no
 * base class here and nothing copies one into the other, so changing one leaves the other
 * untouched. Being Serializable, its non-null Avatar, Banner, OrganizationIcon and Audience values
 * must also be serializable for Java serialization to work.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class ListOfPersonas implements Serializable{
    /**
     * These five fields have package access, so any class in this package can read or write them
     * directly and skip the setters.
     */
    String name;

    String title;

    String type;

    String biography;

    String id;

    /**
     * Viewer flags default to false and are independent of each other. For example, setting
     * isViewerPersona to true does not force isFollowedByViewer to false.
     */
    private boolean isFollowedByViewer;
    private boolean isViewerPersona;
    private boolean isVerified;
    private boolean isViewerFavorite;

    private int totalPublishedPosts;
    /**
     * Target-persona flags are stored apart from the viewer flags and the id lists.
     * reportedTargetPersona is not derived from reportedPersonaIds, so both must be set to keep
     * them in step.
     */
    private boolean followingTargetPersona;
    private boolean reportedTargetPersona;


    /**
     * Defaults to zero and is set directly, not counted from any list.
     */
    private int totalSharedContacts;
    private boolean favoritedTargetPersona;


    private Avatar avatar;
    private Banner banner;
    private OrganizationIcon organizationIcon;
    /**
     * Lists start null, and the getters return the stored instance, so a caller that mutates a
     * returned list mutates this object.
     */
    private ArrayList<String> messagedPersonaIds;
    private ArrayList<String> reportedPersonaIds;
    /**
     * Holds Audience objects rather than ids, unlike the two string lists above, and is null until
     * set.
     */
    private ArrayList<Audience> listOfAudiences;


    public boolean isFavoritedTargetPersona() {
        return favoritedTargetPersona;
    }

    public void setFavoritedTargetPersona(boolean favoritedTargetPersona) {
        this.favoritedTargetPersona = favoritedTargetPersona;
    }

    public boolean isFollowingTargetPersona() {
        return followingTargetPersona;
    }

    public void setFollowingTargetPersona(boolean followingTargetPersona) {
        this.followingTargetPersona = followingTargetPersona;
    }

    public boolean isReportedTargetPersona() {
        return reportedTargetPersona;
    }

    public void setReportedTargetPersona(boolean reportedTargetPersona) {
        this.reportedTargetPersona = reportedTargetPersona;
    }

    public ArrayList<String> getMessagedPersonaIds() {
        return messagedPersonaIds;
    }

    public void setMessagedPersonaIds(ArrayList<String> messagedPersonaIds) {
        this.messagedPersonaIds = messagedPersonaIds;
    }

    public ArrayList<String> getReportedPersonaIds() {
        return reportedPersonaIds;
    }

    public void setReportedPersonaIds(ArrayList<String> reportedPersonaIds) {
        this.reportedPersonaIds = reportedPersonaIds;
    }

    public boolean isFollowedByViewer() {
        return isFollowedByViewer;
    }

    public void setIsFollowedByViewer(boolean isFollowedByViewer) {
        this.isFollowedByViewer = isFollowedByViewer;
    }

    public boolean isViewerPersona() {
        return isViewerPersona;
    }

    public void setIsViewerPersona(boolean isViewerPersona) {
        this.isViewerPersona = isViewerPersona;
    }

    public boolean isViewerFavorite() {
        return isViewerFavorite;
    }

    public void setIsViewerFavorite(boolean viewerFavorite) {
        isViewerFavorite = viewerFavorite;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setIsVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public int getTotalPublishedPosts() {
        return totalPublishedPosts;
    }

    public void setTotalPublishedPosts(int totalPublishedPosts) {
        this.totalPublishedPosts = totalPublishedPosts;
    }

    public int getTotalSharedContacts() {
        return totalSharedContacts;
    }

    public void setTotalSharedContacts(int totalSharedContacts) {
        this.totalSharedContacts = totalSharedContacts;
    }

    public OrganizationIcon getOrganizationIcon() {
        return organizationIcon;
    }

    public void setOrganizationIcon(OrganizationIcon organizationIcon) {
        this.organizationIcon = organizationIcon;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<Audience> getListOfAudiences() {
        return listOfAudiences;
    }

    public void setListOfAudiences(ArrayList<Audience> listOfAudiences) {
        this.listOfAudiences = listOfAudiences;
    }

}
