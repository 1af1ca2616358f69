package com.pelmevio.product.ui.minimvp.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.pelmevio.backend.Store;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.facet.FacetCreationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The account's keys are read back from the store, and a sign-in replaces its token, so these
 * checks test the token from the sign-in, not from the sign-up.
 */
public class SignInActivityTest extends BackendTestCase {

    @Test
    public void signInKeepsTheKeysAndOpensFacetCreation() throws Exception {
        Intent next = signUpAndSignIn("ann@example.com", "password1");

        assertEquals(FacetCreationActivity.class.getName(), next.getComponent().getClassName());
        Store.Account stored = backend.store().accounts.get(0);
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals(stored.apiKey, HibePreference.getApiKey(app));
        assertEquals(stored.token, HibePreference.getAuthToken(app));
        // Exactly one device account is expected, carrying the same token under "TOKEN"; a second
        // sign-in that added another account would fail here.
        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
        assertEquals(1, accounts.length);
        assertEquals(stored.token, AccountManager.get(app).getUserData(accounts[0], "TOKEN"));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        SignInActivity signIn = signUp("ann@example.com", "password1");

        assertNull(signIn(signIn, "ann@example.com", "password2"));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
    }
}
