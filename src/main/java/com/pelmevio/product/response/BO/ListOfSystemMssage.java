/*
 * Holds a count of system messages and the list of ListOfSystemMessage entries, each mapped by
 * Gson to a JSON key of the same name.
 */
package com.pelmevio.product.response.BO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ListOfSystemMssage {

    /**
     * A boxed Integer, so it is null when absent; it is not derived from the list's size.
     */
    @Expose
    @SerializedName("totalSystemMessages")
    private Integer totalSystemMessages;
    /**
     * Starts as an empty list, so getListOfSystemMessages returns an empty list rather than null
     * until setListOfSystemMessages is given null.
     */
    @Expose
    @SerializedName("listOfSystemMessages")
    private List<ListOfSystemMessage> listOfSystemMessages = new ArrayList<ListOfSystemMessage>();

    /**
     *
     * @return
     * The totalSystemMessages
     */
    public Integer getTotalSystemMessages() {
        return totalSystemMessages;
    }

    /**
     *
     * @param totalSystemMessages
     * The totalSystemMessages
     */
    public void setTotalSystemMessages(Integer totalSystemMessages) {
        this.totalSystemMessages = totalSystemMessages;
    }

    /**
     *
     * @return
     * The listOfSystemMessages
     */
    public List<ListOfSystemMessage> getListOfSystemMessages() {
        return listOfSystemMessages;
    }

    /**
     *
     * @param listOfSystemMessages
     * The listOfSystemMessages
     */
    public void setListOfSystemMessages(List<ListOfSystemMessage> listOfSystemMessages) {
        this.listOfSystemMessages = listOfSystemMessages;
    }
}
