/*
 * Holds one persona record as plain mutable state: display text, three image objects, four lists
 * of related ids, four flags about the viewer and two counts. Every field is read and written only
 * through its own accessor pair, and no accessor checks, copies or derives anything, so the object
 * carries exactly what the last caller or deserializer put in. Being Serializable, Java
 * serialization of an instance also needs its non-null Banner, Avatar and OrganizationIcon values
 * to be serializable.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class ListOfFavoritePersonas implements Serializable{
    /**
     * Plain text values are null until set and are stored exactly as given, with no trimming or
     * validation.
     */
    private String name;
    private String type;
    private String title;
    private String biography;
    /**
     * Image objects are held by reference, so a caller that changes one after passing it to
     * setBanner, setAvatar or setOrganizationIcon changes what this record holds.
     */
    private Banner banner;
    private Avatar avatar;
    private OrganizationIcon organizationIcon;
    private String id;

    /**
     * Each id list starts null, not empty, so callers must check for null before iterating. The
     * getters hand back the stored list itself, so adding to a returned list changes this record.
     */
    private ArrayList<String> followedPersonaIds;
    private ArrayList<String> favoritePersonaIds;
    private ArrayList<String> messagedPersonaIds;
    private ArrayList<String> messagedContactIds;
    /**
     * Flags default to false and nothing ties them to the id lists above. For example,
     * isFollowedByViewer can be true while followedPersonaIds is still null.
     */
    private boolean isVerified;
    private boolean isViewerPersona;
    private boolean isFollowedByViewer;
    private boolean isViewerFavorite;
    /**
     * Counts default to zero and are stored as given. They are not computed from any list here, so
     * they can disagree with list sizes.
     */
    private int totalPublishedPosts;
    private int totalSharedContacts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public OrganizationIcon getOrganizationIcon() {
        return organizationIcon;
    }

    public void setOrganizationIcon(OrganizationIcon organizationIcon) {
        this.organizationIcon = organizationIcon;
    }

    public boolean isViewerPersona() {
        return isViewerPersona;
    }

    public void setIsViewerPersona(boolean isViewerPersona) {
        this.isViewerPersona = isViewerPersona;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setIsVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isFollowedByViewer() {
        return isFollowedByViewer;
    }

    public void setIsFollowedByViewer(boolean followedByViewer) {
        isFollowedByViewer = followedByViewer;
    }

    public boolean isViewerFavorite() {
        return isViewerFavorite;
    }

    public void setIsViewerFavorite(boolean viewerFavorite) {
        isViewerFavorite = viewerFavorite;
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

    public ArrayList<String> getFollowedPersonaIds() {
        return followedPersonaIds;
    }

    public void setFollowedPersonaIds(ArrayList<String> followedPersonaIds) {
        this.followedPersonaIds = followedPersonaIds;
    }

    public ArrayList<String> getFavoritePersonaIds() {
        return favoritePersonaIds;
    }

    public void setFavoritePersonaIds(ArrayList<String> favoritePersonaIds) {
        this.favoritePersonaIds = favoritePersonaIds;
    }

    public ArrayList<String> getMessagedPersonaIds() {
        return messagedPersonaIds;
    }

    public void setMessagedPersonaIds(ArrayList<String> messagedPersonaIds) {
        this.messagedPersonaIds = messagedPersonaIds;
    }

    public ArrayList<String> getMessagedContactIds() {
        return messagedContactIds;
    }

    public void setMessagedContactIds(ArrayList<String> messagedContactIds) {
        this.messagedContactIds = messagedContactIds;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
