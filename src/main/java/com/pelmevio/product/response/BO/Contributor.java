/*
 * Empty class with no fields or methods.
 */
package com.pelmevio.product.response.BO;

public class Contributor
{
}
