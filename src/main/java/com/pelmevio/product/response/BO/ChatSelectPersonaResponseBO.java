/*
 * SuccesResponseBO wrapper that holds one ChatSelectPersonaResponse, so its class can be the
 * success type given to CommonResponseBO.parse.
 */
package com.pelmevio.product.response.BO;

public class ChatSelectPersonaResponseBO implements SuccesResponseBO
{

	private ChatSelectPersonaResponse response;

	public ChatSelectPersonaResponse getResponse() {
		return response;
	}

	public void setResponse( ChatSelectPersonaResponse response ) {
		this.response = response;
	}

}
