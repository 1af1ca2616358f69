/*
 * Describes one booklet: id, name, description, a Banner, its posts with a separate post total,
 * and the flags isViewerBooklet, isFollowedByViewer, wasHiddenByViewer and isVerified. All members
 * are plain fields with accessors. The flags are primitives, so any flag that was not set reads as
 * false.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class ListOfBooklets implements Serializable {

    /**
     * Fixed so serialized booklets stay compatible across field changes.
     */
    private static final long serialVersionUID = 4543608591544272923L;

    /**
     * Primitive, so it reads false when not set, unlike the boxed flags in FacetList.
     */
    private boolean isViewerBooklet;

    public boolean isViewerBooklet() {
        return isViewerBooklet;
    }

    public void setIsViewerBooklet(boolean isViewerBooklet) {
        this.isViewerBooklet = isViewerBooklet;
    }

    private boolean isFollowedByViewer;

    public boolean isFollowedByViewer() {
        return isFollowedByViewer;
    }

    public void setIsFollowedByViewer(boolean isFollowedByViewer) {
        this.isFollowedByViewer = isFollowedByViewer;
    }

    /**
     * The getter is named isWasHiddenByViewer, so callers must use that name rather than
     * wasHiddenByViewer.
     */
    private boolean wasHiddenByViewer;

    public boolean isWasHiddenByViewer() {
        return wasHiddenByViewer;
    }

    public void setWasHiddenByViewer(boolean wasHiddenByViewer) {
        this.wasHiddenByViewer = wasHiddenByViewer;
    }

    /**
     * Stored by reference; totalPosts is set separately and may differ from the size of this list.
     */
    private ArrayList<ListOfPosts> listOfPosts;

    public ArrayList<ListOfPosts> getListOfPosts() {
        return listOfPosts;
    }

    public void setListOfPosts(ArrayList<ListOfPosts> listOfPosts){
        this.listOfPosts = listOfPosts;
    }

    private boolean isVerified;

    public boolean isVerified(){
        return isVerified;
    }
    public void setIsVerified(boolean isVerified){
        this.isVerified = isVerified;
    }

    private Banner banner;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    private int totalPosts;

    public int getTotalPosts(){
        return totalPosts;
    }
    public void setTotalPosts(int totalPosts){
        this.totalPosts = totalPosts;
    }
    private String description;

    public String getDescription(){
        return description;
    }

    public void setDescription(String description){
        this.description =description;
    }

    private String name;

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    private String id;

    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id =id;
    }
}
