package com.pelmevio.product.response.BO;

/**
 * Success envelope wrapping a PhoneResponse. The response is null until set.
 */
public class PhoneLabelResponseBO implements SuccesResponseBO{
	private PhoneResponse response;

	/**
	 * @return the response
	 */
	public PhoneResponse getResponse() {
		return response;
	}

	/**
	 * @param response the response to set
	 */
	public void setResponse(PhoneResponse response) {
		this.response = response;
	}
	
}
