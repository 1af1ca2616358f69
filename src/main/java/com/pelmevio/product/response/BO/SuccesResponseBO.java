/*
 * Empty marker type that lets different response wrappers be handled under one type.
 */
package com.pelmevio.product.response.BO;

public interface SuccesResponseBO {
}
