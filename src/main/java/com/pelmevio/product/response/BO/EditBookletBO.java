/*
 * SuccesResponseBO wrapper whose response field holds one ListOfBooklets.
 */
package com.pelmevio.product.response.BO;

public class EditBookletBO implements SuccesResponseBO
{

	private ListOfBooklets response;

	public ListOfBooklets getResponse() {
		return response;
	}

	public void setResponse( ListOfBooklets response ) {
		this.response = response;
	}

}
