/*
 * SuccesResponseBO wrapper that holds one Dashboard as its response.
 */
package com.pelmevio.product.response.BO;

public class DashboardResponseBO implements SuccesResponseBO
{
	private Dashboard response;

	public Dashboard getResponse() {
		return response;
	}

	public void setResponse( Dashboard response ) {
		this.response = response;
	}

}
