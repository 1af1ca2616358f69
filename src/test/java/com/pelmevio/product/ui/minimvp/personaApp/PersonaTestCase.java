package com.pelmevio.product.ui.minimvp.personaApp;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;

/**
 * Reaches the own persona screens the way a user does: from the dashboard's facet tiles.
 */
abstract class PersonaTestCase extends BackendTestCase {

    /** Ann with a personal and a professional facet; returns the dashboard. */
    PersonaDashboardActivity twoFacets() throws Exception {
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        return addSecondFacet(dashboard, R.id.professionalRadio, "Ann at work");
    }

    /** Taps the facet's avatar in this dashboard slot; returns the persona screen it opens. */
    static PersonaPersonalActivity open(PersonaDashboardActivity dashboard, int slot) throws Exception {
        // Every slot carries the same avatar id, so the avatar is looked up inside the slot's view
        // to tap that slot's own facet.
        dashboard.findViewById(slot).findViewById(R.id.category_myprofile_initial_tv1).performClick();
        settle();
        return launchNext(PersonaPersonalActivity.class);
    }

    /** The page the persona screen shows. */
    static View page(PersonaPersonalActivity personal) {
        ViewPager pager = (ViewPager) personal.findViewById(R.id.view_pager);
        // Reads the view of the current item's fragment; this is null if that fragment has no view
        // yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * Throws NullPointerException when the id is not in this view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
