package com.pelmevio.product.response.BO;

/**
 * Payload of a phone label reply.
 */
public class PhoneResponse
{
	/**
	 * Not Serializable, so it cannot go into a Bundle as a Serializable.
	 */
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile( String mobile ) {
		this.mobile = mobile;
	}

}
