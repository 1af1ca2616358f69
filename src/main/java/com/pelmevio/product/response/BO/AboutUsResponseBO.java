/*
 * SuccesResponseBO wrapper that holds one AboutUs in its response field.
 */
package com.pelmevio.product.response.BO;

public class AboutUsResponseBO implements SuccesResponseBO
{
	private AboutUs response;

	public AboutUs getResponse() {
		return response;
	}

	public void setResponse( AboutUs response )
	{
		this.response = response;
	}

}
