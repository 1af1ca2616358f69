/*
 * Lists GET, POST and PUT names in the nested enum HTTPConstants.
 */
package com.pelmevio.product.network;

public class WebServiceContant {

	public enum HTTPConstants {
		GET, POST, PUT
	}

}
