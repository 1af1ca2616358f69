package com.pelmevio.product.objects;

/**
 * A profile entry. No caller reads any of its fields, so it declares none.
 */
public class Profile
{
}
