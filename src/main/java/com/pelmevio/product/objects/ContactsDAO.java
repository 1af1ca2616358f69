package com.pelmevio.product.objects;

/**
 * Contacts data holder. No caller reads any of its fields, so it declares none.
 */
public class ContactsDAO
{
}
