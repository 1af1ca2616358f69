/*
 * Declares an empty class with no fields or methods.
 */
package com.pelmevio.product.network;

public class OkHttpStack {
}
