package com.pelmevio.product.objects;

import java.io.Serializable;

/**
 * Tag of a feed item. No caller reads any of its fields, so it declares none.
 */
public class Tag implements Serializable
{
	/**
	 * Explicit version id, so serialized tags stay readable when fields are added later.
	 */
	private static final long serialVersionUID = 1L;

}
