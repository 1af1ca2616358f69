/*
 * Checks that the help icons of four screens each open the help screen with the right title and
 * body. assertHelp taps the icon, takes the help activity that was started, and compares the title
 * view with the data last loaded into its WebView. The account-created screen can only be reached
 * by creating an account, so that check runs last, after a real sign-up.
 */
package com.pelmevio.product.ui.minimvp.help;

import android.app.Activity;
import android.webkit.WebView;

import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.accountCreated.AccountCreatedActivity;
import com.pelmevio.product.ui.minimvp.forgotPassword.ForgotPasswordActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.minimvp.signup.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpActivityTest extends BackendTestCase {

    /** Taps the screen's help icon and checks the help page it opens. */
    private static void assertHelp(Activity screen, int icon, String title, String text) throws Exception {
        click(screen, icon);
        HelpActivity help = launchNext(HelpActivity.class);
        assertEquals(title, text(help, R.id.txtSignUp));
        WebView body = (WebView) help.findViewById(R.id.webView_help);
        // Only a fragment of the loaded HTML is compared, so markup and wording around that
        // sentence can change without breaking the test.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(text));
    }

    @Test
    public void eachHelpIconShowsItsPage() throws Exception {
        assertHelp(Robolectric.buildActivity(SignUpActivity.class).setup().get(), R.id.txtNotify,
                "Sign Up", "password of at least 8 characters");
        assertHelp(Robolectric.buildActivity(SignInActivity.class).setup().get(), R.id.txtNotify,
                "Sign In", "Sign in with the email");
        // On the forgot-password screen the help icon is txtDetail2, not txtNotify as on the other
        // screens.
        assertHelp(Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get(), R.id.txtDetail2,
                "Forgot Password", "reset your password");

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edtEmail, "ann@example.com");
        type(signUp, R.id.edtPassword, "password1");
        type(signUp, R.id.edtConfirmPassword, "password1");
        // The password and its confirmation match and have nine characters, which meets the
        // eight-character minimum the sign-up help states. The account is therefore created and
        // the next screen is AccountCreatedActivity.
        click(signUp, R.id.btnCreateAccount);
        assertHelp(launchNext(AccountCreatedActivity.class), R.id.txtNotify, "Get Started", "create a facet");
    }
}
