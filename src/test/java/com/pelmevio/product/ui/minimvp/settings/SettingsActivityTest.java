package com.pelmevio.product.ui.minimvp.settings;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SettingsActivityTest extends SettingsTestCase {

    @Test
    public void deactivateAndReactivateTheAccount() throws Exception {
        SettingsActivity settings = signedInSettings();
        // The account that signedInSettings just signed up is taken as the first one in the store.
        Store.Account account = backend.store().accounts.get(0);
        assertEquals("Deactivate", text(settings, R.id.Deactivate));

        click(settings, R.id.Deactivate);
        assertTrue(account.deactivated);
        assertEquals("Reactivate", text(settings, R.id.Deactivate));
        // settings() launches a fresh SettingsActivity, so the label must come from the saved
        // state and not only from the tapped view.
        assertEquals("Reactivate", text(settings(), R.id.Deactivate));

        click(settings, R.id.Deactivate);
        assertFalse(account.deactivated);
        assertEquals("Deactivate", text(settings(), R.id.Deactivate));
    }

    @Test
    public void signOutEndsTheSessionAndRemovesTheDeviceAccount() throws Exception {
        SettingsActivity settings = signedInSettings();
        Store.Account account = backend.store().accounts.get(0);
        // The token is kept before sign-out, because the stored account is checked for a different
        // token afterwards.
        String token = account.token;

        click(settings, R.id.signOut);

        assertNotEquals(token, account.token);
        Context app = RuntimeEnvironment.getApplication();
        // Zero device accounts of the app's type means sign-out removed the one that sign-in adds
        // (SignInActivityTest expects exactly one).
        assertEquals(0, AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type)).length);
        Intent next = nextStarted();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting the home screen, settings must finish, so it is not left on the back
        // stack.
        assertTrue(settings.isFinishing());
    }
}
