/*
 * SuccesResponseBO wrapper holding one ContactRelationship in the response field.
 */
package com.pelmevio.product.response.BO;

public class ContactRelationshpBO implements SuccesResponseBO
{
	private ContactRelationship response;

	public ContactRelationship getResponse() {
		return response;
	}

	public void setResponse( ContactRelationship response ) {
		this.response = response;
	}

}
