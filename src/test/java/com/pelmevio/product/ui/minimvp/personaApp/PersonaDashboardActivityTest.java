package com.pelmevio.product.ui.minimvp.personaApp;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;
import com.pelmevio.product.ui.minimvp.dashboard.NotificationActivity;
import com.pelmevio.product.ui.minimvp.dashboard.PeopleYouMayKnowActivity;
import com.pelmevio.product.ui.minimvp.facet.FacetCreationActivity;
import com.pelmevio.product.ui.minimvp.facet.NewFacetCreation;
import com.pelmevio.product.ui.minimvp.settings.SettingsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PersonaDashboardActivityTest extends BackendTestCase {

    private static void assertOpens(View button, Class<?> screen) throws Exception {
        button.performClick();
        settle();
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theDashboardShowsTheStoredFacetsAndOpensItsScreens() throws Exception {
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        dashboard.findViewById(R.id.persona_cat_item2).findViewById(R.id.category_add_imageButton).performClick();
        settle();
        click(launchNext(NewFacetCreation.class), R.id.btnLogin);
        dashboard = createFacet(launchNext(FacetCreationActivity.class), R.id.anonmousRadio, "A. Nonymous");

        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("You are in touch with 0 people through 2 facets of your life !!", text(dashboard, R.id.txtDetail));

        assertOpens(dashboard.findViewById(R.id.home_toolbar_settingButton), SettingsActivity.class);
        assertOpens(dashboard.findViewById(R.id.htoolbar_profile_btn), DashboardContactActivity.class);
        assertOpens(dashboard.findViewById(R.id.home_toolbar_notification), NotificationActivity.class);
        assertOpens(dashboard.findViewById(R.id.home_action_user_button), PeopleYouMayKnowActivity.class);
        assertOpens(dashboard.findViewById(R.id.persona_cat_item3).findViewById(R.id.category_add_imageButton),
                NewFacetCreation.class);
    }
}
