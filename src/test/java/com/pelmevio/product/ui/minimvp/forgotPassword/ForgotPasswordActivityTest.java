/*
 * Drives the forgot-password screen against the backend fixture. A known address is stored as a
 * reset request and leads to the confirmation screen and its help page. An unknown address is
 * refused with a toast and stores nothing. Both tests go through submit, which types the address
 * and taps the button after moving the clock forward.
 */
package com.pelmevio.product.ui.minimvp.forgotPassword;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgotPasswordActivityTest extends BackendTestCase {

    /**
     * Returns the same activity so calls can chain. The three-second advance is longer than the
     * two-second tap guard, so the click is not dropped as a repeat, even on a screen that was
     * just created.
     */
    private ForgotPasswordActivity submit(ForgotPasswordActivity forgot, String email) throws Exception {
        type(forgot, R.id.editTextEmail, email);
        // The screen ignores a tap within two seconds of the last one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        click(forgot, R.id.btnSubmit);
        return forgot;
    }

    @Test
    public void aKnownEmailIsRecordedAndConfirmed() throws Exception {
        SignInActivity signIn = signUp("ann@example.com", "password1");
        click(signIn, R.id.forgotPasswordTxt);

        submit(launchNext(ForgotPasswordActivity.class), "ann@example.com");

        // The reset list equals a one-entry list, so submitting stored the address once and the
        // earlier sign-up stored no reset.
        assertEquals(Collections.singletonList("ann@example.com"), backend.store().passwordResets);
        ForgotPasswordSubmittedActivity submitted = launchNext(ForgotPasswordSubmittedActivity.class);
        assertTrue(text(submitted, R.id.txtEmailDetail).contains("ann@example.com"));
        // The notify link on the confirmation screen opens the same Forgot Password help page that
        // the help test reaches from the forgot-password screen.
        click(submitted, R.id.txtNotify);
        assertEquals("Forgot Password", text(launchNext(HelpActivity.class), R.id.txtSignUp));
    }

    @Test
    public void anUnknownEmailIsRefused() throws Exception {
        // The screen is launched directly, and no account is signed up in this test first, so the
        // address matches no stored account.
        submit(launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ForgotPasswordActivity.class)), "nobody@example.com");

        assertEquals("No account with this email", ShadowToast.getTextOfLatestToast());
        // No screen was started after the refusal, so the user stays on the form.
        assertNull(nextStarted());
        assertTrue(backend.store().passwordResets.isEmpty());
    }
}
