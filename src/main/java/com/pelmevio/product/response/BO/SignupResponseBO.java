package com.pelmevio.product.response.BO;

/**
 * Success wrapper holding the sign-up or sign-in payload under "response".
 */
public class SignupResponseBO implements SuccesResponseBO
{
	/**
	 * Null when the reply has no "response" object.
	 */
	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse( Response response ) {
		this.response = response;
	}

}
