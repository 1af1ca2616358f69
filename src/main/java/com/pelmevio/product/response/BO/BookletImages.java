package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * Image of a booklet. No caller reads any of its fields, so it declares none.
 */
public class BookletImages implements Serializable
{
	/**
	 * Explicit version id keeps the serialized form stable even with no fields declared.
	 */
	private static final long serialVersionUID = 1L;

}
