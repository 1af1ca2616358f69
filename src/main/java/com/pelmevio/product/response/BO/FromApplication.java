/*
 * Serializable holder of the name of an item's source application, null until set.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * The application an item comes from.
 */
public class FromApplication implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

}
