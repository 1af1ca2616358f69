/*
 * Process-wide holder for the current persona and its facet list, plus lookups from persona type
 * names to drawable resource ids. getInstance creates the single instance lazily. The setters
 * write static fields, so the stored persona and list are shared across the class and stay until
 * overwritten. Both lookups match the four AppConstants type names ignoring case and return 0 for
 * any other type.
 */
package com.pelmevio.product.constants;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public class ChatConstant {

    private static ChatConstant instance = null;
    /**
     * Static rather than per-instance, so a value set through any reference is seen by every
     * caller.
     */
    private static Persona persona;
    public static final String IMAGE_URL = "url";
    private static ArrayList<FacetList> facetList;

    public ArrayList<FacetList> getFacetList() {
        return facetList;
    }

    public void setFacetList(ArrayList<FacetList> facetList) {
        this.facetList = facetList;
    }


    private ChatConstant() {

    }

    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    public static ChatConstant getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new ChatConstant();
        }
        return instance;
    }

    public Persona getPersona(){
        return persona;
    }

    public int drawableType( String type) {
        int drawable = 0;
        // A null type throws NullPointerException here; "Professional", for example, matches and
        // yields home_icon2.
        if (type.equalsIgnoreCase(AppConstants.PERSONAL)) {
            drawable = R.drawable.home_icon1;
        } else if (type.equalsIgnoreCase(AppConstants.PROFESSIONAL)) {
            drawable = R.drawable.home_icon2;
        } else if (type.equalsIgnoreCase(AppConstants.ACADEMIC)) {
            drawable = R.drawable.home_icon3;
        } else if (type.equalsIgnoreCase(AppConstants.ANONYMOUS)) {
            drawable = R.drawable.home_icon4;
        }
        return drawable;
    }

    public int getChatMessageBackgroundDrawable(String type, boolean isMessageMine) {
        int drawable = 0;
        // Own messages get the right-side drawable and others get the left; an unknown type gives
        // 0 on either side.
        if (type.equalsIgnoreCase(AppConstants.PERSONAL)) {
            if (isMessageMine){
                drawable = R.drawable.box_msg_personal_right;
            }else
                drawable = R.drawable.box_msg_personal_left;
        } else if (type.equalsIgnoreCase(AppConstants.PROFESSIONAL)) {
            if (isMessageMine){
                drawable = R.drawable.box_msg_professional_right;
            }else
                drawable = R.drawable.box_msg_professional_left;
        } else if (type.equalsIgnoreCase(AppConstants.ACADEMIC)) {
            if (isMessageMine){
                drawable = R.drawable.box_msg_academic_right;
            }else
                drawable = R.drawable.box_msg_academic_left;
        } else if (type.equalsIgnoreCase(AppConstants.ANONYMOUS)) {
            if (isMessageMine){
                drawable = R.drawable.box_msg_anonymous_right;
            }else
                drawable = R.drawable.box_msg_anonymous_left;
        }
        return drawable;
    }
}
