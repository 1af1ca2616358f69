package com.pelmevio.product.response.BO;

/**
 * Payload of a label reply. No caller reads any of its fields, so it declares none.
 */
public class LabelResponse
{
}
