/*
 * SuccesResponseBO wrapper that holds one DashboardContacts in its response field.
 */
package com.pelmevio.product.response.BO;

public class DashboardContactResponseBO implements SuccesResponseBO
{
	private DashboardContacts response;

	public DashboardContacts getResponse() {
		return response;
	}

	public void setResponse( DashboardContacts response ) {
		this.response = response;
	}

}
