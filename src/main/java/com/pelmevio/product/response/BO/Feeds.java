/*
 * Aggregates the many parts a feed-style response can carry: a Like and a Dislike, a
 * ListOfBooklets payload, a persona, integer totals, and lists of contributors, dislike reasons,
 * comments, likes, dislikes, chat messages, personas, audiences, contacts, booklets and posts.
 * Each member is an independent field with a getter and setter, and no method checks one against
 * another, so a total such as totalContacts is whatever was set and need not equal the size of its
 * list. Unset objects and lists stay null and counters stay 0, so readers must handle both.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Without an explicit serialVersionUID, Java serialization derives one from the class structure,
 * so adding or removing members changes it. Serializing also needs every referenced element type
 * to be Serializable.
 */
public class Feeds implements Serializable {

   private Dislike dislike;
   private Like like;
   /**
    * A single booklet held as response, separate from the listOfBooklets collection.
    */
   private ListOfBooklets response;

    public ListOfBooklets getResponse() {
        return response;
    }

    public void setResponse(ListOfBooklets response) {
        this.response = response;
    }


    public Dislike getDislike() {
        return dislike;
    }

    public void setDislike(Dislike dislike) {
        this.dislike = dislike;
    }

    public Like getLike() {
        return like;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    private ArrayList<ListOfContributors> listOfContributors;

    public ArrayList<ListOfContributors> getListOfContributors() {
        return listOfContributors;
    }

    public void setListOfContributors(ArrayList<ListOfContributors> listOfContributors) {
        this.listOfContributors = listOfContributors;
    }

    /**
     * This counter is stored apart from listOfContributors, and setting one does not update the
     * other.
     */
    private int totalContributors;

    public int getTotalContributors() {
        return totalContributors;
    }

    public void setTotalContributors(int totalContributors) {
        this.totalContributors = totalContributors;
    }

    private ArrayList<ListOfDislikeReasons> listOfDislikeReasons;

    public ArrayList<ListOfDislikeReasons> getListOfDislikeReasons() {
        return listOfDislikeReasons;
    }

    public void setListOfDislikeReasons(ArrayList<ListOfDislikeReasons> listOfDislikeReasons) {
        this.listOfDislikeReasons = listOfDislikeReasons;
    }

    private ArrayList<CommentItem> listOfComments;

    public ArrayList<CommentItem> getListOfComments() {
            return listOfComments;
        }

    public void setListOfComments(ArrayList<CommentItem> listOfComments) {
        this.listOfComments = listOfComments;
    }

    /**
     * Dislikes use the same ListOfLikes element type as listOfLikes; the two lists are kept in
     * separate fields.
     */
    private ArrayList<ListOfLikes> listOfDislikes;

    public ArrayList<ListOfLikes> getListOfDislikes() {
        return listOfDislikes;
    }

    public void setListOfDislikes(ArrayList<ListOfLikes> listOfDislikes) {
        this.listOfDislikes = listOfDislikes;
    }

    private ArrayList<ListOfLikes> listOfLikes;

    public ArrayList<ListOfLikes> getListOfLikes(){
        return listOfLikes;
    }

    public void setListOfLikes(ArrayList<ListOfLikes> listOfLikes) {
        this.listOfLikes = listOfLikes;
    }

    private ArrayList<ListOfChatMessages> listOfChatMessages;

    public ArrayList<ListOfChatMessages> getListOfChatMessages(){
        return listOfChatMessages;
    }

    public void setListOfChatMessages(ArrayList<ListOfChatMessages> listOfChatMessages){
        this.listOfChatMessages = listOfChatMessages;
    }



    private int totalPersonas;

    public int getTotalPersonas() {
        return totalPersonas;
    }

    public void setTotalPersonas(int totalPersonas) {
        this.totalPersonas = totalPersonas;
    }

    /**
     * Persona entries in ListOfPersonas form, kept beside the single persona field and the stored
     * totalPersonas.
     */
    private ArrayList<ListOfPersonas> listOfPersonas;

    public ArrayList<ListOfPersonas> getListOfPersonas(){
        return listOfPersonas;
    }

    public void setListOfPersonas(ArrayList<ListOfPersonas> listOfPersonas){
        this.listOfPersonas = listOfPersonas;
    }

    /**
     * Audiences here use the Audience type, while GetContantWithIdResponseBO lists its audiences
     * as FavoriteContactItem.
     */
    private ArrayList<Audience> listOfAudiences;

    public ArrayList<Audience> getListOfAudiences() {
        return listOfAudiences;
    }

    public void setListOfAudiences(ArrayList<Audience> listOfAudiences){
        this.listOfAudiences = listOfAudiences;
    }

    private int totalAudiences;

    public int getTotalAudiences() {
        return totalAudiences;
    }

    public void setTotalAudiences(int totalAudiences){
        this.totalAudiences = totalAudiences;
    }

    /**
     * Contacts reuse FavoriteContactItem, whose getJson can turn each entry into an org.json
     * object.
     */
    private  ArrayList<FavoriteContactItem> listOfContacts;

    public ArrayList<FavoriteContactItem> getListOfContacts(){
        return listOfContacts;
    }

    public void setListOfContacts(ArrayList<FavoriteContactItem> listOfContacts){
        this.listOfContacts = listOfContacts;
    }

    private int totalContacts;

    public int getTotalContacts() {
        return totalContacts;
    }

    public void setTotalContacts(int totalContacts){
        this.totalContacts = totalContacts;
    }

    /**
     * Holds several booklets, while response holds one; each ListOfBooklets can carry its own
     * listOfPosts.
     */
    private ArrayList<ListOfBooklets> listOfBooklets;

    public ArrayList<ListOfBooklets> getListOfBooklets(){
        return listOfBooklets;
    }

    public void setListOfBooklets(ArrayList<ListOfBooklets> listOfBooklets){
        this.listOfBooklets = listOfBooklets;
    }

    private int totalNewActivities;

    public int getTotalNewActivities(){
        return totalNewActivities;
    }

    public void setTotalNewActivities(int totalNewActivities){
        this.totalNewActivities = totalNewActivities;
    }
    private int totalBooklets;

    public int getTotalBooklets(){
        return totalBooklets;
    }

    public void setTotalBooklets(int totalBooklets){
        this.totalBooklets = totalBooklets;
    }

    private int totalPosts;

    public int getTotalPosts(){
        return totalPosts;
    }

    public void setTotalPosts(int totalPosts){
        this.totalPosts = totalPosts;
    }

    private Persona persona;

    public Persona getPersona(){
        return persona;
    }

    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    /**
     * Posts listed directly on the feed, alongside any posts nested in each booklet; totalPosts is
     * likewise stored, not counted.
     */
    private ArrayList<ListOfPosts> listOfPosts;

    public ArrayList<ListOfPosts> getListOfPosts(){
        return listOfPosts;
    }

    public void setListOfPosts(ArrayList<ListOfPosts> listOfPosts){
        this.listOfPosts = listOfPosts;
    }

    /**
     * Like, dislike and comment counters are plain ints that default to 0, so an absent count and
     * a real zero look the same.
     */
    private int totalLikes;

    public int getTotalLikes(){
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes){
        this.totalLikes = totalLikes;
    }

    private int totalDislikes;

    public int getTotalDislikes(){
        return totalDislikes;
    }

    public void setTotalDislikes(int totalDislikes){
        this.totalDislikes = totalDislikes;
    }

    private int totalComments;

    public int getTotalComments(){
        return totalComments;
    }

    public void setTotalComments(int totalComments){
        this.totalComments = totalComments;
    }
}
