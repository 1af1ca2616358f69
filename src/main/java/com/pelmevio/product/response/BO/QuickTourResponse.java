/*
 * Pairs an explainer key string with an ordered list of Slides. Both are null until set, and the
 * list getter returns the stored instance.
 */
package com.pelmevio.product.response.BO;

import java.util.ArrayList;

public class QuickTourResponse {
    private String explainerKey;
    private ArrayList<Slides> listOfSlides;

    public String getExplainerKey() {
        return explainerKey;
    }

    public void setExplainerKey(String explainerKey) {
        this.explainerKey = explainerKey;
    }

    public ArrayList<Slides> getListOfSlides() {
        return listOfSlides;
    }

    public void setListOfSlides(ArrayList<Slides> listOfSlides) {
        this.listOfSlides = listOfSlides;
    }
}
