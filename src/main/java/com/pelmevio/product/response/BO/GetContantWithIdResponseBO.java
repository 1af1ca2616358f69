/*
 * Groups persona, audience and contact data: favorite personas, personas, audiences, contacts and
 * favorite contacts, each as a list with its own int total, plus a Persona, a PersonaProfile and a
 * new-activity count. Every member is a plain field with a getter and setter. The totals are
 * stored separately and are not computed from list sizes. Unset lists and objects stay null, and
 * counters stay 0.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class GetContantWithIdResponseBO implements Serializable{
    /**
     * Fixed so serialized instances remain compatible as fields change.
     */
    private static final long serialVersionUID = 6385123614344230021L;

    /**
     * Like every int total here, this defaults to 0, which cannot be told apart from a real zero
     * count.
     */
    private int totalFavoritePersonas;

    public int getTotalFavoritePersonas(){
        return totalFavoritePersonas;
    }

    public void setTotalFavoritePersonas(int totalFavoritePersonas){
        this.totalFavoritePersonas = totalFavoritePersonas;
    }

    private ArrayList<ListOfFavoritePersonas> listOfFavoritePersonas;

    public ArrayList<ListOfFavoritePersonas> getListOfFavoritePersonas(){
        return listOfFavoritePersonas;
    }

    public void setListOfFavoritePersonas(ArrayList<ListOfFavoritePersonas> listOfFavoritePersonas){
        this.listOfFavoritePersonas = listOfFavoritePersonas;
    }

    /**
     * Holds full Persona objects, while listOfFavoritePersonas uses ListOfFavoritePersonas
     * entries.
     */
    private ArrayList<Persona> listOfPersonas;

    public ArrayList<Persona> getListOfPersonas(){
        return listOfPersonas;
    }

    public void setListOfPersonas(ArrayList<Persona> listOfPersonas){
        this.listOfPersonas = listOfPersonas;
    }

    private int totalPersonas;

    public int getTotalPersonas() {
        return totalPersonas;
    }

    public void setTotalPersonas(int totalPersonas) {
        this.totalPersonas = totalPersonas;
    }

    /**
     * Audiences are typed as FavoriteContactItem, the same element type as listOfContacts and
     * listOfFavoriteContacts, so each entry offers getJson.
     */
    private ArrayList<FavoriteContactItem> listOfAudiences;

    public ArrayList<FavoriteContactItem> getListOfAudiences() {
        return listOfAudiences;
    }

    public void setListOfAudiences(ArrayList<FavoriteContactItem> listOfAudiences){
        this.listOfAudiences = listOfAudiences;
    }

    private int totalAudiences;

    public int getTotalAudiences() {
        return totalAudiences;
    }

    public void setTotalAudiences(int totalAudiences){
        this.totalAudiences = totalAudiences;
    }

    private Persona persona;

    public Persona getPersona(){
        return persona;
    }

    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    private int totalNewActivities;

    public int getTotalNewActivities(){
        return totalNewActivities;
    }

    public void setTotalNewActivities(int totalNewActivities){
        this.totalNewActivities = totalNewActivities;
    }

    private int totalContacts;

    public int getTotalContacts() {
        return totalContacts;
    }

    public void setTotalContacts(int totalContacts){
        this.totalContacts = totalContacts;
    }

    /**
     * Returned by reference, so edits made through the getter change this object's list.
     */
    private  ArrayList<FavoriteContactItem> listOfContacts;

    public ArrayList<FavoriteContactItem> getListOfContacts(){
        return listOfContacts;
    }

    public void setListOfContacts(ArrayList<FavoriteContactItem> listOfContacts){
        this.listOfContacts = listOfContacts;
    }

    /**
     * This profile is kept beside persona, and the two are set independently.
     */
    private PersonaProfile personaProfile;

    public PersonaProfile getPersonaProfile(){
        return personaProfile;
    }

    public void setPersonaProfile(PersonaProfile personaProfile){
        this.personaProfile = personaProfile;
    }

    private ArrayList<FavoriteContactItem> listOfFavoriteContacts;

    public ArrayList<FavoriteContactItem> getListOfFavoriteContacts(){
        return listOfFavoriteContacts;
    }

    public void setListOfFavoriteContacts(ArrayList<FavoriteContactItem> listOfFavoriteContacts){
        this.listOfFavoriteContacts = listOfFavoriteContacts;
    }

    /**
     * Not derived from listOfFavoriteContacts, so callers reading both should not assume they
     * match.
     */
    private int totalFavoriteContacts;

    public int getTotalFavoriteContacts() {
        return totalFavoriteContacts;
    }

    public void setTotalFavoriteContacts(int totalFavoriteContacts) {
        this.totalFavoriteContacts = totalFavoriteContacts;
    }
}
