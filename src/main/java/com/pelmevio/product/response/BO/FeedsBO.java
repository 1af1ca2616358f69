/*
 * Holds one Feeds payload in response, as a SuccesResponseBO with plain accessors.
 */
package com.pelmevio.product.response.BO;

public class FeedsBO implements SuccesResponseBO {
    private Feeds response;

    public Feeds getResponse() {
        return response;
    }

    public void setResponse(Feeds response) {
        this.response = response;
    }

}
