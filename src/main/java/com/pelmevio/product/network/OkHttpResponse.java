package com.pelmevio.product.network;

import java.io.IOException;

/**
 * callback interface to implement by
 * all classes to interact with network manager
 */

public interface OkHttpResponse {

    /**
     * if failure in networkmanager then invoked to track whether the failure
     * it will send a event type which tells on which type of operation failure occured
     */
    public void onFailed(IOException e, int eventType);

    /**
     * if success in networkmanager Interface
     * it will send back the response which was got and event type which determines for which operation
     * this response has been received
     */
    public void onSuccess(String response, int eventType, int callBackId);

}
