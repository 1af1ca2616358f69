/*
 * Wraps one ListOfPosts as the response payload of a success reply.
 */
package com.pelmevio.product.response.BO;

public class PostResponseBO implements SuccesResponseBO {
	private static final long serialVersionUID = 1833105704601933273L;
	private ListOfPosts response;
	public ListOfPosts getResponse() {
		return response;
	}

	public void setResponse(ListOfPosts response) {
		this.response = response;
	}


}
