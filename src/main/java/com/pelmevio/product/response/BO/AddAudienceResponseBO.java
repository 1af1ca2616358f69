/*
 * SuccesResponseBO wrapper that keeps one AddAudienceResponse in the response field, which Gson
 * fills by name.
 */
package com.pelmevio.product.response.BO;

public class AddAudienceResponseBO implements SuccesResponseBO
{

	private AddAudienceResponse response;

	public AddAudienceResponse getResponse()
	{
		return response;
	}

	public void setResponse( AddAudienceResponse response )
	{
		this.response = response;
	}

}
