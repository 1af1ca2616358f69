/*
 * SuccesResponseBO wrapper holding one ChatResponse in its response field.
 */
package com.pelmevio.product.response.BO;

public class ChatResponseBO implements SuccesResponseBO
{

	private ChatResponse response;

	public ChatResponse getResponse() {
		return response;
	}

	public void setResponse( ChatResponse response ) {
		this.response = response;
	}

}
