/*
 * Picks a Flavor through a chain of enum-name comparisons against one fixed string.
 */
package com.pelmevio.product.flavors;

public class FlavorHelper {

	public static final Flavor whatFlavor() {

		Flavor flavorName = null;

		// Each test compares a constant's own name with "persona_production". The first match is
		// persona_production itself, so the chain yields Flavor.persona.
		flavorName = Flavor.common.name().equals("persona_production") ? Flavor.common
				: Flavor.persona_production.name().equals("persona_production") ? Flavor.persona
						: Flavor.persona_staging.name().equals("persona_production") ? Flavor.persona
								: Flavor.share_production.name().equals("persona_production") ? Flavor.share
										: Flavor.share_staging.name().equals("persona_production") ? Flavor.share
												: Flavor.chat.name().equals("persona_production") ? Flavor.chat : null;

		return flavorName;
	}

}
