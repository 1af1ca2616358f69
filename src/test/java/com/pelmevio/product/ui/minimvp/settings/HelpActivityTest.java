/*
 * Checks the settings help screen and the help icons of three account screens through Robolectric.
 * Each test starts from signedInSettings, which signs up and in and then launches
 * SettingsActivity. The first test reads the Topics and FAQ pages from the web view's last loaded
 * data. The second test runs assertHelp on each account screen. assertHelp taps the screen's help
 * icon, opens the help activity of the separate help package, and checks that screen's title and
 * web view.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.app.Activity;
import android.webkit.WebView;

import com.pelmevio.product.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpActivityTest extends SettingsTestCase {

    @Test
    public void helpShowsTheTopicsAndTheFaq() throws Exception {
        SettingsActivity settings = signedInSettings();

        click(settings, R.id.help);
        HelpActivity help = launchNext(HelpActivity.class);
        assertEquals("Topics", text(help, R.id.radio_feed));
        // The shown helper returns the data of the last loadDataWithBaseURL call on the web view,
        // so the Topics page counts only if it was loaded that way.
        assertTrue(shown(help, R.id.webView_terms).contains("Personas, contacts, audiences"));
        click(help, R.id.radio_shared);
        // After the tap, the same web view's last loaded data must hold FAQ text, so switching
        // tabs has to load new data into it.
        assertEquals("FAQ", text(help, R.id.radio_shared));
        assertTrue(shown(help, R.id.webView_terms).contains("more than one persona"));
    }

    /** Taps a screen's help icon and checks the help page it opens. */
    private static void assertHelp(Activity screen, String title, String text) throws Exception {
        click(screen, R.id.txtNotify);
        // The name is fully qualified because this package has its own HelpActivity, the one
        // launched at the top of the first test.
        com.pelmevio.product.ui.minimvp.help.HelpActivity help =
                launchNext(com.pelmevio.product.ui.minimvp.help.HelpActivity.class);
        assertEquals(title, text(help, R.id.txtSignUp));
        WebView body = (WebView) help.findViewById(R.id.webView_help);
        // contains is used rather than equals, so any markup around the text does not matter.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(text));
    }

    @Test
    public void theHelpIconsOfTheAccountScreensShowTheirPages() throws Exception {
        SettingsActivity settings = signedInSettings();

        click(settings, R.id.email);
        assertHelp(launchNext(EmailActivity.class), "Account Emails", "The emails that your account receives");
        click(settings, R.id.password);
        assertHelp(launchNext(ChangePasswordActivity.class), "Change Password", "Enter your new password twice");
        click(settings, R.id.txtActivate);
        assertHelp(launchNext(DeleteAccountActivity.class), "Delete Account", "removes all of your personas");
    }
}
