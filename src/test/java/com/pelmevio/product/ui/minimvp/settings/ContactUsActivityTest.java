/*
 * Checks the contact form reached from settings, which stores each message in the backend with the
 * signed-in email, a type, the chosen topic and the text. submit() picks a topic by its label,
 * types the message and submits. The tests cover one feedback and one report, an empty message,
 * and a submit after the topics failed to load while offline.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Spinner;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactUsActivityTest extends SettingsTestCase {

    /** Picks a topic of the spinner, types the message and submits it. */
    private static void submit(ContactUsActivity contact, String topic, String message) throws Exception {
        Spinner topics = (Spinner) contact.findViewById(R.id.topics);
        // The loop does not stop at a match, so if labels repeat, the last one wins. The assertion
        // after it catches a topic the spinner lacks, unless that topic is already selected.
        for (int i = 0; i < topics.getCount(); i++) {
            if (topics.getItemAtPosition(i).equals(topic)) {
                topics.setSelection(i);
            }
        }
        assertEquals(topic, topics.getSelectedItem());
        type(contact, R.id.editTextDesc, message);
        click(contact, R.id.btnSubmit);
    }

    @Test
    public void aFeedbackAndAReportAreStoredWithTheirTopics() throws Exception {
        SettingsActivity settings = signedInSettings();

        click(settings, R.id.contactUs);
        ContactUsActivity contact = launchNext(ContactUsActivity.class);
        submit(contact, "Compliment", "Nice app");
        // With the form as it opens, the confirmation names the message type "Feedback".
        assertTrue(text(contact, R.id.block_txt).startsWith("Thanks. Your Feedback message"));

        click(settings, R.id.contactUs);
        contact = launchNext(ContactUsActivity.class);
        // Picking the shared option makes the next message a Report rather than Feedback.
        click(contact, R.id.radio_shared);
        submit(contact, "Fake persona", "Someone copies me");
        assertTrue(text(contact, R.id.block_txt).startsWith("Thanks. Your Report message"));

        assertEquals(2, backend.store().messages.size());
        Store.Message feedback = backend.store().messages.get(0);
        Store.Message report = backend.store().messages.get(1);
        // The stored fields are joined with spaces, so one assertion checks email, type, subject
        // and text in that order.
        assertEquals(EMAIL + " Feedback Compliment Nice app",
                feedback.email + " " + feedback.type + " " + feedback.subject + " " + feedback.text);
        assertEquals(EMAIL + " Report Fake persona Someone copies me",
                report.email + " " + report.type + " " + report.subject + " " + report.text);
    }

    @Test
    public void anEmptyMessageIsCaught() throws Exception {
        SettingsActivity settings = signedInSettings();
        click(settings, R.id.contactUs);
        ContactUsActivity contact = launchNext(ContactUsActivity.class);

        submit(contact, "Suggestion", "");

        // An empty message raises a toast and stores nothing, even with a topic chosen.
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().messages.isEmpty());
    }

    @Test
    public void aSubmitWithNoTopicLoadedSendsNothing() throws Exception {
        SettingsActivity settings = signedInSettings();
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored once the screen has opened offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Opened offline, so no topics are loaded; the connection is back before Submit.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(settings, R.id.contactUs);
        ContactUsActivity contact = launchNext(ContactUsActivity.class);
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        type(contact, R.id.editTextDesc, "Nice app");
        click(contact, R.id.btnSubmit);

        // Nothing is stored, even though the connection is back and the message is filled in.
        assertTrue(backend.store().messages.isEmpty());
    }
}
