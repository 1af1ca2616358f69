/*
 * Callback for a request's outcome: success, or failure carrying an error object.
 */
package com.pelmevio.product.ui.listeners;

import com.pelmevio.product.response.BO.ErrorResponseBO;

public interface NetworkResponse {
    void onSuccess();

    void onFailure(ErrorResponseBO errorResponse);
}
