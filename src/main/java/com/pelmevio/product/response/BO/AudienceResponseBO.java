/*
 * SuccesResponseBO wrapper whose response field holds one AudienceResponse.
 */
package com.pelmevio.product.response.BO;

public class AudienceResponseBO implements SuccesResponseBO
{

	private AudienceResponse response;

	public AudienceResponse getResponse() {
		return response;
	}

	public void setResponse( AudienceResponse response ) {
		this.response = response;
	}

}
