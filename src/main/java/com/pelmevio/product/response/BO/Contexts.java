package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * Context of a dashboard. No caller reads any of its fields, so it declares none.
 */
public class Contexts implements Serializable
{
	/**
	 * Explicit version id keeps the serialized form stable even with no fields declared.
	 */
	private static final long serialVersionUID = 1L;

}
