/*
 * Wraps a RelationShipResponse as its single payload so it can be handled wherever a
 * SuccesResponseBO is expected.
 */
package com.pelmevio.product.response.BO;

public class RelationShipResponseBO implements SuccesResponseBO {

    private RelationShipResponse response;

    public RelationShipResponse getResponse() {
        return response;
    }

    public void setResponse(RelationShipResponse response) {
        this.response = response;
    }
}
