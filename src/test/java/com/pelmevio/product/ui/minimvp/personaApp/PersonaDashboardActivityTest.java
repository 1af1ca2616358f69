/*
 * Checks the persona dashboard after a sign-up with two facets. The pager and the summary sentence
 * reflect the stored facets, and the toolbar and tile buttons each start their screen. System
 * messages stored in the backend appear after sign-in in one dialog that steps through them.
 * assertOpens taps a view and compares the class of the intent that was started next.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;
import com.pelmevio.product.ui.minimvp.dashboard.NotificationActivity;
import com.pelmevio.product.ui.minimvp.dashboard.PeopleYouMayKnowActivity;
import com.pelmevio.product.ui.minimvp.facet.NewFacetCreation;
import com.pelmevio.product.ui.minimvp.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class PersonaDashboardActivityTest extends BackendTestCase {

    /**
     * performClick on the view itself reaches buttons nested inside tiles. settle lets the click
     * finish before the started intent is read.
     */
    private static void assertOpens(View button, Class<?> screen) throws Exception {
        button.performClick();
        settle();
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theDashboardShowsTheStoredFacetsAndOpensItsScreens() throws Exception {
        PersonaDashboardActivity dashboard = signUpWithFacet("ann@example.com", "Ann at home");
        // The second facet is created with the anonymous type radio button.
        dashboard = addSecondFacet(dashboard, R.id.anonmousRadio, "A. Nonymous");

        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.pager);
        // The adapter reports a single page even though two facets are stored.
        assertEquals(1, pager.getAdapter().getCount());
        // The count of people is 0 because no contacts were added, and 2 is the number of stored
        // facets.
        assertEquals("You are in touch with 0 people through 2 facets of your life !!", text(dashboard, R.id.txtDetail));

        assertOpens(dashboard.findViewById(R.id.home_toolbar_settingButton), SettingsActivity.class);
        assertOpens(dashboard.findViewById(R.id.htoolbar_profile_btn), DashboardContactActivity.class);
        assertOpens(dashboard.findViewById(R.id.home_toolbar_notification), NotificationActivity.class);
        assertOpens(dashboard.findViewById(R.id.home_action_user_button), PeopleYouMayKnowActivity.class);
        // With two facets, the third tile is the empty one, so its add button opens facet
        // creation.
        assertOpens(dashboard.findViewById(R.id.persona_cat_item3).findViewById(R.id.category_add_imageButton),
                NewFacetCreation.class);

        // The system messages that the operators posted show after sign-in, newest first.
        for (String body : new String[]{"Welcome aboard", "Maintenance tonight"}) {
            ListOfSystemMessage message = new ListOfSystemMessage();
            // Both messages are stored with status new before the sign-in that shows them.
            message.setStatus("new");
            message.setBody(body);
            backend.store().systemMessages.add(message);
        }
        // signInAs returns the intent to start here, and launching it opens the dashboard that
        // shows the dialog.
        launch(signInAs("ann@example.com"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message added last is shown first. Tapping the cross puts the earlier message into
        // the same dialog's text view.
        assertEquals("Maintenance tonight", ((TextView) dialog.findViewById(R.id.dialog_textView)).getText().toString());
        dialog.findViewById(R.id.dialog_cross_btn_imageView).performClick();
        assertEquals("Welcome aboard", ((TextView) dialog.findViewById(R.id.dialog_textView)).getText().toString());
    }
}
