/*
 * Names the build variants that FlavorHelper maps to a flavor.
 */
package com.pelmevio.product.flavors;

public enum Flavor {
	persona_production, persona_staging, persona, common, share_production, share_staging, share, chat
}
