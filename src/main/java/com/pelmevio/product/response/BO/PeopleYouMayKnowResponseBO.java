package com.pelmevio.product.response.BO;

/**
 * Envelope carrying one NotificationItem as its response. The field is package-private.
 */
public class PeopleYouMayKnowResponseBO implements SuccesResponseBO {
	
	NotificationItem response;

	/**
	 * @return the response
	 */
	public NotificationItem getResponse() {
		return response;
	}

	/**
	 * @param response the response to set
	 */
	public void setResponse(NotificationItem response) {
		this.response = response;
	}

}
