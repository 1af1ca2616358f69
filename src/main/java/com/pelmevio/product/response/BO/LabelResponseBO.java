package com.pelmevio.product.response.BO;

/**
 * Wraps a LabelResponse as the response of a success reply; the field is package-private.
 */
public class LabelResponseBO implements SuccesResponseBO {

    LabelResponse response;

    public LabelResponse getResponse() {
        return response;
    }

    public void setResponse(LabelResponse response) {
        this.response = response;
    }

}
