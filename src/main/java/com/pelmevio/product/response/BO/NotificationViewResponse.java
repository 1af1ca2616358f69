/*
 * Wraps a single NotificationItem as the response payload of a success reply and holds no other
 * state.
 */
package com.pelmevio.product.response.BO;

public class NotificationViewResponse implements SuccesResponseBO {
    private NotificationItem response;

    public NotificationItem getResponse() {
        return response;
    }

    public void setResponse(NotificationItem response) {
        this.response = response;
    }
}
