/*
 * Wraps a Settings object as the payload of a SuccesResponseBO, the same way
 * RelationShipResponseBO wraps its response.
 */
package com.pelmevio.product.response.BO;

public class SettingsResponseBo implements SuccesResponseBO {
    private Settings response;

    public Settings getResponse() {
        return response;
    }

    public void setResponse(Settings response) {
        this.response = response;
    }
}
