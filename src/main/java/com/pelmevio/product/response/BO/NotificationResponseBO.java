package com.pelmevio.product.response.BO;

/**
 * Success envelope for a NotificationResponse. The field is package-private, so this package can
 * reach it directly.
 */
public class NotificationResponseBO implements SuccesResponseBO {
	
	NotificationResponse response;

	/**
	 * @return the response
	 */
	public NotificationResponse getResponse() {
		return response;
	}

	/**
	 * @param response the response to set
	 */
	public void setResponse(NotificationResponse response) {
		this.response = response;
	}

}
