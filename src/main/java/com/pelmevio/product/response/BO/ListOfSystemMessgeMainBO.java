/*
 * Wraps a system-message payload under the JSON key "response" together with an allowFacetCreation
 * flag; the message list itself lives in ListOfSystemMssage.
 */
package com.pelmevio.product.response.BO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOfSystemMessgeMainBO implements SuccesResponseBO {

    private Boolean allowFacetCreation;
    @Expose
    @SerializedName("response")
    private ListOfSystemMssage response;

    /**
     *
     * @return
     * The allowFacetCreation
     */
    public Boolean getAllowFacetCreation() {
        return allowFacetCreation;
    }

    /**
     *
     * @param allowFacetCreation
     * The allowFacetCreation
     */
    public void setAllowFacetCreation(Boolean allowFacetCreation) {
        this.allowFacetCreation = allowFacetCreation;
    }

    /**
     *
     * @return
     * The response
     */
    public ListOfSystemMssage getResponse() {
        return response;
    }

    /**
     *
     * @param response
     * The response
     */
    public void setResponse(ListOfSystemMssage response) {
        this.response = response;
    }
}
