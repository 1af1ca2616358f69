package com.pelmevio.product.ui.minimvp.settings;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pelmevio.product.BackendTestCase;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signs up and in through the screens, then opens Settings with the intent the persona dashboard
 * builds for it.
 */
abstract class SettingsTestCase extends BackendTestCase {

    static final String EMAIL = "ann@example.com";
    static final String PASSWORD = "password1";

    static SettingsActivity settings() throws Exception {
        // The same flag as the dashboard's intent; each call launches a new instance.
        return launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    SettingsActivity signedInSettings() throws Exception {
        signUpAndSignIn(EMAIL, PASSWORD);
        return settings();
    }

    /** The page that a screen's web view shows last. */
    static String shown(Activity screen, int webView) {
        // Only content loaded with loadDataWithBaseURL is seen; a page loaded another way leaves
        // this null and throws here.
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }
}
