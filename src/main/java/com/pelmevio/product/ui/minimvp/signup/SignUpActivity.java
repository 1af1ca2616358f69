/*
 * Sign-up screen: it collects email, password and confirmation, checks them locally, and hands
 * valid input to SignUpPresenter, which reports back through the SignUpView callbacks. onCreate
 * must build the toolbar and find the error label before renderUI runs, because renderUI and every
 * error renderer write to errorTxtvw. All clicks go through one onClick, keyed by view id: the
 * info icon asks for help pages, the create button validates and submits, and the login text is
 * handed to the presenter. Callbacks that can come from a network thread post their UI work with
 * runOnUiThread.
 */
package com.pelmevio.product.ui.minimvp.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.fonts.FontEdittext;
import com.pelmevio.fonts.FontTextView;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.ui.minimvp.accountCreated.AccountCreatedActivity;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;
import com.pelmevio.product.ui.minimvp.settings.LegalPolicyActivity;
import com.pelmevio.product.ui.widgets.MyClickableSpan;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

/**
 * Acts as its own click listener and as the callback for the terms link, so every listener set
 * below points back to this instance.
 */
public class SignUpActivity extends BaseActivity implements SignUpView, MyClickableSpan.ISpanClickableCallback {

    /**
     * Shared error label; each validation failure and server error overwrites its text, and
     * renderUI hides it at start.
     */
    private TextView errorTxtvw;
    private Button btnCreateAccount;
    private TextView login, header;

    private FontEdittext etEmail;
    private FontEdittext etPassword;
    private FontEdittext etConfirmPassword;

    /**
     * Created in onCreate and also handed to BaseActivity through mPresentor; the click handlers
     * assume it is already set.
     */
    private SignUpPresenter signUpPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The custom toolbar content is inflated on its own and added to the Toolbar before
        // setSupportActionBar, so the title, info icon and hidden right text come from this
        // layout.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.new_created_booklet_toolbar, null, false);
        header = (TextView) toolBarViews.findViewById(R.id.txtSignUp);
        header.setText("Sign Up");
        ImageView ivInfo = (ImageView) toolBarViews.findViewById(R.id.txtNotify);
        ivInfo.setBackgroundResource(R.drawable.ic_info);
        ivInfo.setVisibility(View.VISIBLE);
        TextView txtRight = (TextView) toolBarViews.findViewById(R.id.right_text);
        txtRight.setVisibility(View.GONE);
        // The info icon shares onClick with the form; its id txtNotify selects the help branch
        // there.
        ivInfo.setOnClickListener(this);
        toolbar.addView(toolBarViews);

        setSupportActionBar(toolbar);

        errorTxtvw = (TextView) findViewById(R.id.errorMessage);
        FontTextView signUpDescriptionText = (FontTextView) findViewById(R.id.tv_signup_text);
        // Making string clickable for privacy policy
        signUpDescriptionText.createLink(getResources().getString(R.string.signup_text), "Terms and Policy", R.color.grey, true, this);
        signUpPresenter = new SignUpPresenter(this, this);
        signUpPresenter.onCreate(savedInstanceState);
        mPresentor = signUpPresenter;
        renderUI();
    }

    /**
     * Looks up the form views and attaches click listeners; it must run after setContentView and
     * after errorTxtvw is assigned, since it hides that label.
     */
    private void renderUI() {
        btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);
        login = (TextView) findViewById(R.id.txtDetail2);
        etEmail = (FontEdittext) findViewById(R.id.edtEmail);
        etPassword = (FontEdittext) findViewById(R.id.edtPassword);
        etConfirmPassword = (FontEdittext) findViewById(R.id.edtConfirmPassword);

        errorTxtvw.setVisibility(View.GONE);

        btnCreateAccount.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        // Posting to the UI thread lets the presenter call this from a network callback;
        // runOnUiThread runs the dialog at once when already on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("", getResources().getString(R.string.please_wait), true);
            }
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

        showErrorAlertDialog(message, "error");
    }

    @Override
    public void renderInvalidEmailIDUI() {
        errorTxtvw.setText(R.string.invalid_emailId_msg);
        errorTxtvw.setVisibility(View.VISIBLE);
        etEmail.setErrorTextColor();
    }

    /**
     * Used for the local eight-character minimum; it marks both password fields because either one
     * may be the short one.
     */
    private void renderInvalidPassword() {
        errorTxtvw.setText(R.string.min_password_required_msg);
        errorTxtvw.setVisibility(View.VISIBLE);
        etPassword.setErrorTextColor();
        etConfirmPassword.setErrorTextColor();
    }

    /**
     * Chooses which fields to mark by the first flag only; the other two flags are not read.
     * Example: an empty email passes false, so all three fields turn red; an empty password with a
     * valid email passes true, so only the two password fields do.
     */
    @Override
    public void showInvalidOrEmptyCredential(boolean isEmailValidAndNonEmpty, boolean isPasswordNonEmpty, boolean isConfirmPasswordNonEmpty) {
        //for password field

        if (isEmailValidAndNonEmpty) {
            etPassword.setErrorTextColor();
            etConfirmPassword.setErrorTextColor();
        } else {
            // for email
            setErrorInAllEditField();
        }
        errorTxtvw.setText("Invalid credentials");
        errorTxtvw.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderValidEmailIDUI() {

    }

    @Override
    public void renderPasswordInvalid() {
        errorTxtvw.setText("Invalid Password");
        errorTxtvw.setVisibility(View.VISIBLE);
        etPassword.setErrorTextColor();
        etConfirmPassword.setErrorTextColor();
    }

    @Override
    public void getHelpText(final Pages page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SignUpActivity.this, HelpActivity.class);
                intent.putExtra("HELP", page);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed fall through and nothing happens.
        switch (v.getId()) {
            case R.id.txtNotify:
                signUpPresenter.getSignUpHelp(this);
                break;
            case R.id.btnCreateAccount:
                // Offline, no validation runs and only the network message is shown.
                if (NetworkConnectionDetector.isActive(SignUpActivity.this)) {
                    String email = etEmail.getText().toString();
                    // Empty fields are checked in the order email, password, confirmation, and the
                    // first empty one returns early; the flag passed says whether the email is
                    // present and well formed.
                    if (StringUtil.isNullOrEmpty(email)) {
                        showInvalidOrEmptyCredential(!StringUtil.isNullOrEmpty(email) && HibeUtil.validateEmailID(email), false, false);
                        return;
                    }
                    String password = etPassword.getText().toString();
                    if (StringUtil.isNullOrEmpty(password)) {
                        showInvalidOrEmptyCredential(!StringUtil.isNullOrEmpty(email) && HibeUtil.validateEmailID(email), false, false);
                        return;
                    }
                    String confirmPassword = etConfirmPassword.getText().toString();
                    if (StringUtil.isNullOrEmpty(confirmPassword)) {
                        showInvalidOrEmptyCredential(!StringUtil.isNullOrEmpty(email) && HibeUtil.validateEmailID(email), false, false);
                        return;
                    }
                    // Format is checked only once all fields are non-empty. Length fails below
                    // eight characters: "abc1234" (7) is rejected, "abc12345" (8) passes. The two
                    // passwords are not compared here; both go to the presenter.
                    if (HibeUtil.validateEmailID(email)) {
                        if (password.length() < 8 || confirmPassword.length() < 8) {
                            renderInvalidPassword();
                            return;
                        }

                        signUpPresenter.processSignUpOfUser(email, password, confirmPassword, SignUpActivity.this);
                    } else {
                        renderInvalidEmailIDUI();
                    }
                } else {
                    errorTxtvw.setText("No network connection");
                    errorTxtvw.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txtDetail2:
                signUpPresenter.startLoginActivity(this);
                break;

        }
    }

    /**
     * Shows a server message and picks the fields to mark from its lowercase wording.
     */
    @Override
    public void renderErrorAlertDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorTxtvw.setText(message);
                errorTxtvw.setVisibility(View.VISIBLE);
                String msgLowerCase = message.toLowerCase();
                if (msgLowerCase.contains("email")) {
                    etEmail.setErrorTextColor();
                }
                if (msgLowerCase.contains("password")) {
                    // Counts the word by splitting on it. Example: "password and confirmed
                    // password do not match" splits into three pieces, giving 2, so both password
                    // fields are marked; a single mention marks the confirmation field when
                    // "confirmed" appears, otherwise the password field.
                    int occurence = msgLowerCase.split("password").length - 1;
                    if (occurence > 1) {
                        etPassword.setErrorTextColor();
                        etConfirmPassword.setErrorTextColor();
                    } else {
                        if (msgLowerCase.contains("confirmed")) {
                            etConfirmPassword.setErrorTextColor();
                        } else {
                            etPassword.setErrorTextColor();
                        }
                    }
                }

            }
        });
    }

    @Override
    public void renderPasswordMismatchUI() {
        errorTxtvw.setText(R.string.confirm_password_mismatch_msg);
        errorTxtvw.setVisibility(View.VISIBLE);
        etPassword.setErrorTextColor();
        etConfirmPassword.setErrorTextColor();
    }

    private void setErrorInAllEditField() {
        etEmail.setErrorTextColor();
        etPassword.setErrorTextColor();
        etConfirmPassword.setErrorTextColor();
    }

    /**
     * Called by MyClickableSpan when the "Terms and Policy" part of the description is tapped.
     */
    @Override
    public void spanClicked() {
        startActivity(new Intent(this, LegalPolicyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

    }

    /**
     * Finishing here removes the sign-up screen, so Back from the next screen does not return to
     * the filled form.
     */
    @Override
    public void goToNextScreen() {
        Intent dashBoardIntent = new Intent(SignUpActivity.this, AccountCreatedActivity.class);
        dashBoardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashBoardIntent);
        finish();
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SignUpActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * After the base back handling, the home screen is started explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, HomeMainActivity.class);
        startActivity(intent);
    }
}
