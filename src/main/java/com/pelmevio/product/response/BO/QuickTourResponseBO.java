/*
 * Wraps a QuickTourResponse as the response payload of a success reply, with no other state.
 */
package com.pelmevio.product.response.BO;

public class QuickTourResponseBO implements SuccesResponseBO {
    private QuickTourResponse response;

    public QuickTourResponse getResponse() {
        return response;
    }

    public void setResponse(QuickTourResponse response) {
        this.response = response;
    }
}
