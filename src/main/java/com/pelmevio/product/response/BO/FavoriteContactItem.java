/*
 * Describes one contact as a FeedInteractionItem with action-button state, a description, counts,
 * personas, audiences, emails, phones and addresses, plus favorite, blocked, main and selected
 * flags. Apart from plain accessors, getJson is the only behavior: it copies id, name, phones and
 * addresses into an org.json object tagged with a caller-given operation, and uses Gson to turn
 * the phone and address lists into JSON text first.
 */
package com.pelmevio.product.response.BO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteContactItem extends FeedInteractionItem implements Serializable {

    /**
     * Fixed so serialized instances stay readable after fields are added.
     */
    private static final long serialVersionUID = -8318008033130352363L;

    private String actionState;

    public String getActionState() {
        return actionState;
    }

    public void setActionState(String actionState) {
        this.actionState = actionState;
    }

    private String actionLabel;

    public String getActionLabel() {
        return actionLabel;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    private String actionValue;

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    private boolean enableContactRequestButton;

    public boolean isEnableContactRequestButton() {
        return enableContactRequestButton;
    }

    public void setEnableContactRequestButton(boolean enableContactRequestButton) {
        this.enableContactRequestButton = enableContactRequestButton;
    }

    private String description;

    public String getDescription(){
        return description;
    }

    public void setDescription(String description){
        this.description = description;
    }

    private String totalContactsText;

    public String getTotalContactsText() {
        return totalContactsText;
    }

    public void setTotalContactsText(String totalContactsText) {
        this.totalContactsText = totalContactsText;
    }

    private int totalContacts;

    public int getTotalContacts() {
        return totalContacts;
    }

    public void setTotalContacts(int totalContacts) {
        this.totalContacts = totalContacts;
    }

    private boolean isMain;

    public boolean isMain() {
        return isMain;
    }

    public void setIsMain(boolean isMain) {
        this.isMain = isMain;
    }

    /**
     * Lists are stored and returned by reference, so a caller's changes to a returned list show up
     * in this object.
     */
    private ArrayList<Persona> personas;

    public ArrayList<Persona> getPersonas() {
        return personas;
    }

    public void setPersonas(ArrayList<Persona> personas){
        this.personas = personas;
    }

    private boolean isFavorite;

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    private ArrayList<Audience> audiences;

    public ArrayList<Audience> getAudiences() {
        return audiences;
    }

    public void setAudiences(ArrayList<Audience> audiences) {
        this.audiences = audiences;
    }

    private boolean isBlocked;

    public boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    private ArrayList<Emails> emails;

    public ArrayList<Emails> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList<Emails> emails) {
        this.emails = emails;
    }

    private String id;

    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    private String initials;

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    private String name;

    public String getName() {
        return name;
    }


    public void setName(String name){
        this.name = name;
    }

    private ArrayList<Phones> phones;

    public ArrayList<Phones> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<Phones> phones){
        this.phones = phones;
    }

    private ArrayList<Address> addresses;

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<Address> addresses){
        this.addresses = addresses;
    }

    private boolean isSelected;

    public boolean isSelected(){
        return isSelected;
    }

    public void setIsSelected(boolean isSelected){
        this.isSelected = isSelected;
    }

    /**
     * Builds a JSONObject with the keys id, operation, name, emails, phones and addresses, put in
     * that order. On a JSONException it prints the stack trace and returns whatever keys were
     * added before the failure.
     */
    public JSONObject getJson(String operation) {
        JSONObject jsonObject = new JSONObject();
        // A new Gson instance is created on each call and is used only to convert the phone and
        // address lists.
        Gson gson = new GsonBuilder().create();

        try {
            // JSONObject.put with a null value removes the key, so a null id or name simply leaves
            // that key out.
            jsonObject.put("id", getId());
            jsonObject.put("operation", operation);
            jsonObject.put("name", getName());
            // Emails are written as an empty array whatever the emails field holds.
            jsonObject.put("emails",new JSONArray());
            // Gson turns the list into a JsonElement, and its text is reparsed as an org.json
            // array. A null list becomes the text null, which JSONArray rejects with a
            // JSONException, so phones and addresses are then both missing from the result.
            jsonObject.put("phones", new JSONArray(gson.toJsonTree(getPhones()).toString()));
            jsonObject.put("addresses", new JSONArray(gson.toJsonTree(getAddresses()).toString()));
        } catch (JSONException e){
            // The failure is only printed. For a null phones list, the caller gets an object with
            // id, operation, name and emails only.
            e.printStackTrace();
        }

        return jsonObject;
    }

}
