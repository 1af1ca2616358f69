/*
 * Checks the share dashboard's category toggle. It starts checked for a new account's one facet,
 * and each click flips that facet's stored connectivity, first to "off" and then back to "on".
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.content.Intent;
import android.widget.ToggleButton;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareDashboardActivityTest extends BackendTestCase {

    @Test
    public void theFacetToggleTurnsConnectivityOffAndOn() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        // The share flavour's dashboard, opened the way sign-in opens it there.
        ShareDashboardActivity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(),
                ShareDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard"));
        ToggleButton toggle = (ToggleButton) dashboard.findViewById(R.id.category_toggleButton);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        // settle() runs before the store is read, so the work the click queued has finished.
        settle();
        // Index 0 is the only facet, the one signUpWithFacet created.
        assertEquals("off", backend.store().facets.get(0).connectivity);
        toggle.performClick();
        settle();
        assertEquals("on", backend.store().facets.get(0).connectivity);
    }
}
