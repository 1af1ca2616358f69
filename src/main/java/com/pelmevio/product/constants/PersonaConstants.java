/*
 * Process-wide holder for the current persona and facet list, kept in static fields behind a
 * lazily created single instance, plus a lookup from persona type names to feed header icons. It
 * keeps its own state, separate from ChatConstant's identically shaped fields.
 */
package com.pelmevio.product.constants;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public class PersonaConstants {

    private static PersonaConstants instance = null;
    private static Persona persona;

    private static ArrayList<FacetList> facetList;

    public ArrayList<FacetList> getFacetList() {
        return facetList;
    }

    public void setFacetList(ArrayList<FacetList> facetList) {
        this.facetList = facetList;
    }


    private PersonaConstants() {

    }

    public void setPersona(Persona persona) {
        this.persona = persona;
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static PersonaConstants getInstance() {
        if (instance == null) {
            instance = new PersonaConstants();
        }
        return instance;
    }

    public Persona getPersona(){
        return persona;
    }


    /**
     * Case-insensitive match on the four AppConstants type names; any other type returns 0, and a
     * null type throws NullPointerException.
     */
    public int getGreydrawableType( String type) {
        int drawable = 0;
        if (type.equalsIgnoreCase(AppConstants.PERSONAL)) {
            drawable = R.drawable.ic_feed_header_personal;
        } else if (type.equalsIgnoreCase(AppConstants.PROFESSIONAL)) {
            drawable = R.drawable.ic_feed_header_professional;
        } else if (type.equalsIgnoreCase(AppConstants.ACADEMIC)) {
            drawable = R.drawable.ic_feed_header_academic;
        } else if (type.equalsIgnoreCase(AppConstants.ANONYMOUS)) {
            drawable = R.drawable.ic_feed_header_anonymous;
        }
        return drawable;
    }


}
