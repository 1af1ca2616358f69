/*
 * Checks the reset-password screen after Ann has signed up and signed in. A matching pair of new
 * passwords leads to the success screen and changes which password signs in; a mismatched pair
 * shows an error and starts nothing. reset() launches a fresh screen each time, fills both fields
 * and submits. As the assertions use it, signIn gives the next intent when accepted and null when
 * refused.
 */
package com.pelmevio.product.ui.minimvp.resetPassword;

import android.content.Intent;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.facet.FacetCreationActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ResetPasswordActivityTest extends BackendTestCase {

    private ResetPasswordActivity reset(String password, String confirmation) throws Exception {
        ResetPasswordActivity reset = launch(new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class));
        type(reset, R.id.editTextPassword, password);
        type(reset, R.id.editTextConfirmPassword, confirmation);
        click(reset, R.id.btnLogin);
        return reset;
    }

    private static SignInActivity signInScreen() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
    }

    @Test
    public void theNewPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        signUpAndSignIn("ann@example.com", "password1");

        reset("password2", "password2");
        // Opening the success screen confirms the reset went through before any sign-in is tried.
        launchNext(ResetPasswordSuccessActivity.class);

        // The old password is now refused, while the new one leads on to facet creation.
        assertNull(signIn(signInScreen(), "ann@example.com", "password1"));
        Intent next = signIn(signInScreen(), "ann@example.com", "password2");
        assertEquals(FacetCreationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void twoDifferentPasswordsAreCaught() throws Exception {
        signUpAndSignIn("ann@example.com", "password1");

        ResetPasswordActivity reset = reset("password2", "password3");

        // The expected message is read from the string resource through the screen's own
        // getString, so the check does not depend on the wording.
        assertEquals(reset.getString(R.string.confirm_password_mismatch_msg), text(reset, R.id.errorMessage));
        assertNull(nextStarted());
    }
}
