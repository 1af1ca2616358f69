/*
 * Drives the sign-in screen: it builds a toolbar with an info button, checks the typed email and
 * password locally, and passes valid input to SignInPresenter. The presenter sends the request and
 * calls back through the SignInView methods. On success, goToNextScreen keeps the key, token and
 * facet count in fields and replaces any account of this app's account type in the Android
 * AccountManager with one that holds the key and token as user data. It then opens either facet
 * creation or a flavor-specific dashboard. Dialogs, toasts and error text that the presenter
 * triggers are posted with runOnUiThread.
 */
package com.pelmevio.product.ui.minimvp.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.fonts.FontEdittext;
import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.facet.FacetCreationActivity;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

/**
 * Serves as the view for SignInPresenter and also as the completion callback for the asynchronous
 * account removal used below API 22.
 */
public class SignInActivity extends BaseActivity implements SignInView,AccountManagerCallback<Boolean>{

    private Button          btnLogin;
    private FontEdittext emailValidate, passwordValidate;
    private TextView errorTxtvw;
    private SignInPresenter signInPresenter;
    private TextView header;
    /**
     * Set only in goToNextScreen and read by createAccount, which may run later from the
     * AccountManager callback after goToNextScreen has returned.
     */
    private String apiKey;
    private String authToken;
    private int facetCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated without a parent and added to the toolbar by hand; its info icon sends clicks
        // to onClick under R.id.txtNotify.
        final RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.new_created_booklet_toolbar, null, false);
        header = (TextView)toolBarViews.findViewById(R.id.txtSignUp);
        header.setText("Sign In");
        ((ImageView)toolBarViews.findViewById(R.id.txtNotify)).setBackgroundResource(R.drawable.ic_info);
        ((ImageView)toolBarViews.findViewById(R.id.txtNotify)).setVisibility(View.VISIBLE);
        ((TextView)toolBarViews.findViewById(R.id.right_text)).setVisibility(View.GONE);
        ((ImageView)toolBarViews.findViewById(R.id.txtNotify)).setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        // The presenter gets this activity both as its view and as the Activity it later uses to
        // save preferences.
        signInPresenter = new SignInPresenter(this, this);
        signInPresenter.onCreate(savedInstanceState);
        mPresentor = signInPresenter;
        // Must come after setContentView, because renderUI looks up the form views in that layout.
        renderUI();
    }

    /**
     * To render the UI.
     */
    private void renderUI() {
        btnLogin = (Button) findViewById(R.id.btnLogin);
        emailValidate = (FontEdittext)findViewById(R.id.editTextEmail);
        passwordValidate = (FontEdittext)findViewById(R.id.editTextPassword);
        errorTxtvw = (TextView)findViewById(R.id.errorMessage);
        // Stays hidden until a validation, network or server error fills it in.
        errorTxtvw.setVisibility(View.GONE);
        findViewById(R.id.forgotPasswordTxt).setOnClickListener(this);
        findViewById(R.id.txtDetail2).setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void showProgress() {
        // runOnUiThread lets presenter callbacks call this from any thread; on the main thread the
        // Runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SignInActivity.this.showProgressDialog("", "Please Wait...", true);
            }
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SignInActivity.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Left empty; after sign-in, navigation goes through goToNextScreen instead.
     */
    @Override
    public void navigateToHome() {
    }

    @Override
    public void showAlertDialog(final String message) {
        // Goes through the overridden showErrorAlertDialog, so the message appears as a short
        // Toast and the title is not shown.
        showErrorAlertDialog(message, "error");
    }

    @Override
    public void renderInvalidOrEmptyCredential() {
        errorTxtvw.setText("Invalid Credentials");
        errorTxtvw.setVisibility(View.VISIBLE);
        setErrorInAllEditField();
    }

    @Override
    public void renderInvalidEmailId() {
        errorTxtvw.setText(R.string.invalid_emailId_msg);
        errorTxtvw.setVisibility(View.VISIBLE);
        emailValidate.setErrorTextColor();
    }

    /**
     * Not part of SignInView; it is reached only from the local length check in onClick.
     */
    private void renderInvalidPassword() {
        errorTxtvw.setText(R.string.min_password_required_msg);
        errorTxtvw.setVisibility(View.VISIBLE);
        passwordValidate.setErrorTextColor();
    }

    @Override
    public void makeNetworkRequest(NetworkManager manager, int offset, boolean islodder) {
        super.makeNetworkRequest(manager, offset, islodder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtNotify:
                signInPresenter.getSignInHelp(this);
                break;
            case R.id.txtDetail2:
                // goToSignUp also finishes this screen, so the network is checked first to avoid
                // leaving it for nothing.
                if (NetworkConnectionDetector.isActive(SignInActivity.this)){
                    signInPresenter.goToSignUp(this);
                }else{
                    showAlertDialog("No Network Connection");
                }
                break;
            case R.id.btnLogin:
                // Clears the message from a previous attempt before validating again.
                errorTxtvw.setVisibility(View.GONE);
                if (NetworkConnectionDetector.isActive(SignInActivity.this)){
                    String email = emailValidate.getText().toString();
                    if (!StringUtil.isNullOrEmpty(email)){
                        String password = passwordValidate.getText().toString();
                        if (!StringUtil.isNullOrEmpty(password)){
                            if (HibeUtil.validateEmailID(email)){
                                if (password.length() >= 8){
                                    signInPresenter.processSignInOfUser(email, password, this);
                                }else{
                                    renderInvalidPassword();
                                }
                            }else{
                                renderInvalidEmailId();
                            }
                        }else{
                            renderInvalidOrEmptyCredential();
                        }
                    }else{
                        renderInvalidOrEmptyCredential();
                    }
                }else{
                    // Unlike the other buttons, a missing network here is shown inline rather than
                    // as a toast.
                    errorTxtvw.setText("No Network Connection");
                    errorTxtvw.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.forgotPasswordTxt:
                if (NetworkConnectionDetector.isActive(SignInActivity.this)){
                    signInPresenter.forgotPassword(this);
                }else{
                    showAlertDialog("No Network Connection");
                }
                break;
        }

    }

    @Override
    public void renderErrorAlertDialog(final String message, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SignInActivity.this.showErrorAlertDialog(message, title);
            }
        });
    }

    @Override
    public void renderErrorMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorTxtvw.setText(message);
                errorTxtvw.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void getHelpText(final Pages page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens HelpActivity with the Pages object from the help response under the HELP
                // extra.
                Intent helpIntent = new Intent(SignInActivity.this, HelpActivity.class);
                helpIntent.putExtra("HELP", page);
                startActivity(helpIntent);
            }
        });
    }

    @Override
    public void goToNextScreen(String api_Key, String auth_Token, int facet_count) {
        // These must be set before checkAccount runs, since createAccount reads them either
        // directly or later from the removal callback.
        apiKey = api_Key;
        authToken = auth_Token;
        facetCount = facet_count;

        // An existing account is removed first; the account is then recreated
        if(!checkAccount()){
            // Reached only when no account of this type exists; otherwise checkAccount has already
            // arranged for createAccount to run.
            createAccount();
        }
    }

    private void setErrorInAllEditField(){
        emailValidate.setErrorTextColor();
        passwordValidate.setErrorTextColor();
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SignInActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, HomeMainActivity is started explicitly.
        Intent intent = new Intent(SignInActivity.this, HomeMainActivity.class);
        startActivity(intent);
    }

    /**
     * Finds the first account visible to this app whose type matches R.string.account_type,
     * removes it and arranges for createAccount to run, then returns true. It returns false when
     * no account matches, and only the first match is handled because the method returns inside
     * the loop.
     */
    private boolean checkAccount(){
        AccountManager mAccountManager = AccountManager.get(getBaseContext());
        Account[] accounts = mAccountManager.getAccounts();
        for (Account eachAccount : accounts){
            if(eachAccount.type.equals(getString(R.string.account_type))){
                // From API 22 the removal is synchronous, so the account can be recreated right
                // away.
                if (Build.VERSION.SDK_INT >= 22){
                    mAccountManager.removeAccountExplicitly(eachAccount);
                    createAccount();
                }else{
                    // createAccount() is called from run() once the removal completes
                    mAccountManager.removeAccount(eachAccount, this, null);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void run(AccountManagerFuture<Boolean> future) {
        createAccount();
    }

    private void createAccount() {
        AccountManager accountManager = AccountManager.get(this);
        // The account name is fixed, so every sign-in produces an account with the same name and a
        // new key and token.
        Account mAccount = new Account("Hibe", getString(R.string.account_type));
        Bundle userData = new Bundle();
        userData.putString("API_KEY", apiKey);
        userData.putString("TOKEN", authToken);
        boolean result = false;
        try {
            // addAccountExplicitly returns false if an account with this name and type already
            // exists or on error; a SecurityException is logged and also leaves result false.
            result = accountManager.addAccountExplicitly(mAccount, null, userData);
        } catch (SecurityException exp) {
            Log.e("Account", "exception: " + exp.getMessage());
            exp.printStackTrace();
        }
        if (result) {
            HibePreference.setFirstLogin(this,true);
            accountManager.setUserData(mAccount, "API_KEY", apiKey);
            accountManager.setUserData(mAccount, "TOKEN", authToken);
            Log.d("Account", "Account created");
        } else {
            Log.d("Account", "Account creation failed. Look at previous logs to investigate");
        }

        // A facet count below 1, including 0 and negative values, leads to facet creation. The
        // isNewAccount and FACET_COUNT extras passed on are those this activity was started with,
        // defaulting to true and 0, not the count from the response.
        if(facetCount<1){
            startActivity(new Intent(this, FacetCreationActivity.class).putExtra("isNewAccount", getIntent().getBooleanExtra("isNewAccount", true))
                    .putExtra("FACET_COUNT", getIntent().getIntExtra("FACET_COUNT",0)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }else{
            // With one or more facets, the build flavor chooses the dashboard; if the flavor is
            // none of share, persona or chat, no screen is started.
            if(FlavorHelper.whatFlavor().equals(Flavor.share)){
                startActivity(new Intent(this, ShareDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }else if(FlavorHelper.whatFlavor().equals(Flavor.persona)){
                startActivity(new Intent(this, PersonaDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }else if(FlavorHelper.whatFlavor().equals(Flavor.chat)){
                startActivity(new Intent(this, ChatDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
        // Runs on every path through createAccount, including a failed account creation, so the
        // sign-in screen closes here.
        finish();

    }
}
