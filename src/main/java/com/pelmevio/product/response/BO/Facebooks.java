/*
 * Serializable class with only a serialVersionUID and no data fields.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

public class Facebooks implements Serializable
{
	private static final long	serialVersionUID	= -71822143213683894L;
}
