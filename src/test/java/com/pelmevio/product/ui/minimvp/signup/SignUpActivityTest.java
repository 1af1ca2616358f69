/*
 * Checks the sign-up screen. fill builds a new SignUpActivity and types email, password and
 * confirmation. The first test expects one stored account whose password is the SHA-256 of the
 * typed one. It then follows the account-created screen's start button to sign-in and checks the
 * extras passed to it. The second test expects three refused attempts, each with its error text,
 * and no screen started or account added.
 */
package com.pelmevio.product.ui.minimvp.signup;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.accountCreated.AccountCreatedActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.HibeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SignUpActivityTest extends BackendTestCase {

    private SignUpActivity fill(String email, String password, String confirmation) {
        // setup() drives the activity through create, start and resume, so its views exist before
        // anything is typed.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edtEmail, email);
        type(signUp, R.id.edtPassword, password);
        type(signUp, R.id.edtConfirmPassword, confirmation);
        return signUp;
    }

    @Test
    public void signUpCreatesTheAccountAndLeadsToSignIn() throws Exception {
        click(fill("ann@example.com", "password1", "password1"), R.id.btnCreateAccount);

        assertEquals(1, backend.store().accounts.size());
        assertEquals(HibeUtil.get_sha256("password1"), backend.store().accounts.get(0).password);
        click(launchNext(AccountCreatedActivity.class), R.id.btnStart);
        SignInActivity signIn = launchNext(SignInActivity.class);
        // The default is -1, so a missing FACET_COUNT extra fails the check instead of passing as
        // 0.
        assertEquals(0, signIn.getIntent().getIntExtra("FACET_COUNT", -1));
        // The default is false, so only an extra that is really set to true passes.
        assertEquals(true, signIn.getIntent().getBooleanExtra("isNewAccount", false));
    }

    @Test
    public void aTakenEmailAnEmptyFieldAndAMismatchAreRefused() throws Exception {
        signUp("ann@example.com", "password1");

        SignUpActivity again = fill("ann@example.com", "password2", "password2");
        click(again, R.id.btnCreateAccount);
        assertEquals("An account with this email already exists", text(again, R.id.errorMessage));

        SignUpActivity empty = fill("bob@example.com", "", "password2");
        click(empty, R.id.btnCreateAccount);
        assertEquals("Invalid credentials", text(empty, R.id.errorMessage));

        SignUpActivity mismatch = fill("bob@example.com", "password2", "password3");
        click(mismatch, R.id.btnCreateAccount);
        // The expected text is read from the string resource, so the check follows whatever that
        // resource says.
        assertEquals(mismatch.getString(R.string.confirm_password_mismatch_msg), text(mismatch, R.id.errorMessage));

        assertNull(nextStarted());
        // bob's email is new, so an attempt that reached create/account would have added a second
        // account. A count of 1 means neither of bob's attempts did.
        assertEquals(1, backend.store().accounts.size());
    }
}
