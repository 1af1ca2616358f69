package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A system message shown on a dashboard; status "new" marks an unread one.
 */
public class ListOfSystemMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Free text; the unread check depends on the exact value "new", so keep it as sent.
	 */
	private String status;
	private String body;

	public String getStatus() {
		return status;
	}

	public void setStatus( String status ) {
		this.status = status;
	}

	public String getBody() {
		return body;
	}

	public void setBody( String body ) {
		this.body = body;
	}

}
