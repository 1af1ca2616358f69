/*
 * Holds a total persona count together with an ArrayList of personas; the count is a separate
 * field, so nothing here keeps it equal to the list's size.
 */
package com.pelmevio.product.response.BO;

import java.util.ArrayList;

public class RelationShipResponse {

    private int totalPersonas;

    private ArrayList<ListOfPersonas> listOfPersonas;

    public int getTotalPersonas() {
        return totalPersonas;
    }

    public void setTotalPersonas(int totalPersonas) {
        this.totalPersonas = totalPersonas;
    }

    public ArrayList<ListOfPersonas> getListOfPersonas() {
        return listOfPersonas;
    }

    public void setListOfPersonas(ArrayList<ListOfPersonas> listOfPersonas) {
        this.listOfPersonas = listOfPersonas;
    }
}
