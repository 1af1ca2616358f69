/*
 * Checks account deletion from settings. A wrong password is refused with a toast and the account
 * stays. The right password marks the stored account deleted, clears the stored credentials,
 * starts the home screen and finishes the deletion screen. After that, signing in with the old
 * credentials fails with the invalid-credentials toast.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Context;
import android.content.Intent;

import com.pelmevio.product.R;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeleteAccountActivityTest extends SettingsTestCase {

    @Test
    public void aWrongPasswordIsRefusedThenTheAccountIsDeleted() throws Exception {
        SettingsActivity settings = signedInSettings();
        click(settings, R.id.txtActivate);
        DeleteAccountActivity delete = launchNext(DeleteAccountActivity.class);

        type(delete, R.id.password, "password9");
        click(delete, R.id.btnDeleteAccount);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // The account is flagged rather than removed, so index 0 still reads it after deletion.
        assertFalse(backend.store().accounts.get(0).deleted);

        type(delete, R.id.password, PASSWORD);
        click(delete, R.id.btnDeleteAccount);
        assertTrue(backend.store().accounts.get(0).deleted);
        Context app = RuntimeEnvironment.getApplication();
        // Joining the API key and the auth token and expecting an empty string checks both at
        // once. A null from either would show up as "null" and fail.
        assertEquals("", HibePreference.getApiKey(app) + HibePreference.getAuthToken(app));
        Intent next = nextStarted();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(delete.isFinishing());

        // signIn gives null here because the deleted account's email and password are refused.
        assertNull(signIn(launch(new Intent(app, SignInActivity.class)), EMAIL, PASSWORD));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
    }
}
