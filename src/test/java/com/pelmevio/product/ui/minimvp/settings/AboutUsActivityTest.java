/*
 * Checks that About Us and the legal screen, both opened from settings, show the texts the backend
 * serves. Each screen switches its text and title when its second radio option is picked. The same
 * web view id is read before and after the switch.
 */
package com.pelmevio.product.ui.minimvp.settings;

import com.pelmevio.product.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AboutUsActivityTest extends SettingsTestCase {

    @Test
    public void aboutUsAndLegalShowTheServedTexts() throws Exception {
        SettingsActivity settings = signedInSettings();

        click(settings, R.id.aboutUs);
        AboutUsActivity about = launchNext(AboutUsActivity.class);
        assertEquals("Our History", text(about, R.id.title));
        assertTrue(shown(about, R.id.webView_history).contains("Started by a few friends"));
        click(about, R.id.radio_vision);
        // One assertion joins both radio labels and the title, expecting "History Our Vision
        // Vision": the labels stay the same and the title becomes "Vision".
        assertEquals("History Our Vision Vision", text(about, R.id.radio_history) + " "
                + text(about, R.id.radio_vision) + " " + text(about, R.id.title));
        assertTrue(shown(about, R.id.webView_history).contains("just the people it is meant for"));

        click(settings, R.id.legal);
        LegalPolicyActivity legal = launchNext(LegalPolicyActivity.class);
        assertEquals("Terms of Use", text(legal, R.id.title));
        assertTrue(shown(legal, R.id.webView_terms).contains("Use the app lawfully"));
        click(legal, R.id.radio_privacy);
        assertEquals("Privacy Policy", text(legal, R.id.title));
        // The privacy text replaces the terms text in the same web view that showed the terms.
        assertTrue(shown(legal, R.id.webView_terms).contains("never sell it"));
    }
}
