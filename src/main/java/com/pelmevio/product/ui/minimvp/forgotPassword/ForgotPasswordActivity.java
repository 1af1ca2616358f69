/*
 * Hosts the forgot-password form: a toolbar with a Cancel action, an email field, a submit button
 * and a help link, all routed through onClick. Submitting passes the typed email to
 * ForgotPasswordPresenter, which validates it, shows progress and sends the request through
 * makeNetworkRequest. The presenter then calls back into this activity to show errors, store the
 * email or open the help screen. On success the presenter opens ForgotPasswordSubmittedActivity,
 * which reads back the email that saveemailId stored in HibePreference.
 */
package com.pelmevio.product.ui.minimvp.forgotPassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.fonts.FontEdittext;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordView {
    private Button btnSubmit;
    private TextView header;
    private TextView errorTxtvw;
    private FontEdittext email;
    private ForgotPasswordPresenter forgotPasswordPresenter;
    private TextView launchHelp;
    /**
     * Elapsed-realtime stamp of the most recent submit tap; it starts at 0 and is updated on every
     * tap, including ignored ones.
     */
    private long lastClickMillis;
    private static final long THRESHOLD_MILLIS = 2000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The toolbar content is a separately inflated layout added into the Toolbar, so its views
        // are looked up on toolBarViews rather than on the activity; the right-hand text becomes
        // the Cancel action handled in onClick.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.new_created_booklet_toolbar, null, false);
        header = (TextView)toolBarViews.findViewById(R.id.txtSignUp);
        header.setText("Forgot Password");
        ((ImageView)toolBarViews.findViewById(R.id.txtNotify)).setVisibility(View.GONE);
        ((TextView)toolBarViews.findViewById(R.id.right_text)).setText("Cancel");
        ((TextView)toolBarViews.findViewById(R.id.right_text)).setVisibility(View.VISIBLE);
        ((TextView)toolBarViews.findViewById(R.id.right_text)).setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        errorTxtvw = (TextView) findViewById(R.id.errorMessage);
        // The presenter is created before renderUI wires the click listeners, because onClick
        // forwards to it; it is also stored in the base class's mPresentor field.
        forgotPasswordPresenter = new ForgotPasswordPresenter(this);
        forgotPasswordPresenter.onCreate(savedInstanceState);
        mPresentor = forgotPasswordPresenter;
        renderUI();

    }



    private void renderUI() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        email = (FontEdittext) findViewById(R.id.editTextEmail);
        launchHelp = (TextView) findViewById(R.id.txtDetail2);
        btnSubmit.setOnClickListener(this);
        launchHelp.setOnClickListener(this);


    }

    @Override
    public void saveemailId(String email) {
        // Called by the presenter after a successful submit; ForgotPasswordSubmittedActivity reads
        // this value back from HibePreference to build its message.
        HibePreference.setEmail(this, email);

    }

    @Override
    public void showProgress() {
        showProgressDialog("", getResources().getString(R.string.please_wait), true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        showErrorAlertDialog(message, "error");
    }

    @Override
    public void showInvalidOrEmptyCredential() {
        // Shown by the presenter when the email field is empty; the message appears in the inline
        // error view, not in a dialog.
        errorTxtvw.setText("invalid credentials");
        errorTxtvw.setVisibility(View.VISIBLE);

    }

    @Override
    public void renderInvalidEmailIDUI() {
        // Reached whenever StringUtil.isValidEmaillId rejects the input; it sets both the inline
        // message and the field's error colour.
        errorTxtvw.setText("You have entered an invalid email address.Please try again");
        errorTxtvw.setVisibility(View.VISIBLE);
        email.setErrorTextColor();


    }

    @Override
    public void renderValidEmailIDUI() {

    }

    @Override
    public void renderErrorAlertDialog(final String message, final String title) {
        // runOnUiThread lets the presenter call this from any thread; the message is then shown
        // through showErrorAlertDialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(message, title);
            }
        });

    }

    @Override
    public void saveApikeyAndTokenInPreference(String apikey, String token) {
        HibePreference.setApiKey(this, apikey);
        HibePreference.setToken(this, token);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:

                // ignore repeated taps within the threshold
                long now = SystemClock.elapsedRealtime();
                // Example: a tap at 50000 ms passes because 50000 - 0 > 2000; a tap at 51000 is
                // ignored (difference 1000) but still moves the stamp, so a tap at 52500 is also
                // ignored (difference 1500).
                if (now - lastClickMillis > THRESHOLD_MILLIS) {
                    // The raw text is passed on as typed; empty or malformed input is handled by
                    // the presenter.
                    forgotPasswordPresenter.showForgotPasswordValidation(this, email.getText().toString());
                }
                lastClickMillis = now;
                break;
            case R.id.txtDetail2:
                forgotPasswordPresenter.getSignInHelp(this);
                break;
            case R.id.right_text:
                // Cancel returns to sign-in and finishes this activity, so Back does not lead back
                // to the form.
                Intent intent = new Intent(this, SignInActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }


    }

    @Override
    public void getHelpText(Pages page) {
        Intent helpIntent = new Intent(this, HelpActivity.class);
        // HelpActivity receives the page as an extra under the key HELP.
        helpIntent.putExtra("HELP", page);
        startActivity(helpIntent);
    }

    @Override
    public void getNextScreen() {
        // Opens the confirmation screen and finishes this one.
        Intent ForgotPasswordSubmittedIntent = new Intent(this, ForgotPasswordSubmittedActivity.class);
        startActivity(ForgotPasswordSubmittedIntent);
        finish();

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ForgotPasswordActivity.this, errorMessage, android.widget.Toast.LENGTH_SHORT).show();

            }
        });
    }



    @Override
    public void makeNetworkRequest(NetworkManager networkManager, int offset, boolean isRefreshNeeded) {
        // Delegates to BaseActivity; the presenter builds the NetworkManager and reaches this
        // method through the view interface.
        super.makeNetworkRequest(networkManager,offset,isRefreshNeeded);
    }
}
