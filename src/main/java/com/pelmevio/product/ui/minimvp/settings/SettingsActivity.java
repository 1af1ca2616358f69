/*
 * Settings screen that builds its own toolbar and a list of settings rows, and serves as the
 * SettingsView that SettingsPresenter drives. onCreate sets up the toolbar, creates the presenter
 * and, through initUI, asks it for the account status. That answer comes back through
 * updateAccountStatus and decides whether the deactivate row deactivates or reactivates. Row
 * clicks either open a sub-screen or call the presenter for sign-out and (de)activation. signOut
 * removes the app's accounts from AccountManager and restarts the task at the home screen.
 * updateAccountStatus, notificationCount and the error callbacks post their view work to the UI
 * thread.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import java.util.ArrayList;

/**
 * Also the AccountManager callback, so that before API 22 the home screen opens only after the
 * asynchronous account removal reports back through run.
 */
public class SettingsActivity extends BaseActivity implements SettingsView,
        AccountManagerCallback<Boolean> {

    /**
     * Kept here as well as in the base class's mPresentor, because onClick and initUI call its
     * settings-specific methods directly.
     */
    private SettingsPresenter settingsPresenter;
    private ImageView notificationText;
    /**
     * The displayed text of tvDeactivate is the only record of account state here: onClick reads
     * it to choose between deactivate and reactivate.
     */
    private TextView tvDeactivate, txtSignUp;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated with a null root and attachToRoot false, so the root's XML layout attributes
        // are not turned into LayoutParams and the toolbar supplies default ones on addView; the
        // InflateParams lint warning is suppressed for this.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater
                .from(SettingsActivity.this).inflate(
                        R.layout.new_created_booklet_toolbar, null, false);

        txtSignUp = (TextView) toolBarViews.findViewById(R.id.txtSignUp);
        txtSignUp.setText("Settings");
        notificationText = (ImageView) toolBarViews.findViewById(R.id.txtNotify);
        TextView txtRight = (TextView) toolBarViews.findViewById(R.id.right_text);
        // The shared toolbar layout's right-hand text is hidden; only the title and the
        // notification icon are used on this screen.
        txtRight.setVisibility(View.GONE);

        notificationText.setVisibility(View.VISIBLE);
        // Clicks on the icon reach onClick under R.id.txtNotify, which leaves settings for the
        // flavor's dashboard.
        notificationText.setOnClickListener(this);

        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        settingsPresenter = new SettingsPresenter(this);
        // The presenter must exist before initUI runs, because initUI immediately asks it for the
        // account status.
        settingsPresenter.onCreate(savedInstanceState);
        // Hands the same presenter to the base activity's field.
        mPresentor = settingsPresenter;

        initUI();
    }

    private void initUI() {
        tvDeactivate = (TextView) findViewById(R.id.Deactivate);

        tvDeactivate.setOnClickListener(this);
        findViewById(R.id.aboutUs).setOnClickListener(this);
        findViewById(R.id.legal).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.contactUs).setOnClickListener(this);
        findViewById(R.id.password).setOnClickListener(this);
        findViewById(R.id.email).setOnClickListener(this);
        findViewById(R.id.signOut).setOnClickListener(this);
        findViewById(R.id.txtActivate).setOnClickListener(this);

        // The answer arrives through updateAccountStatus, which sets the Deactivate/Reactivate
        // label that onClick later compares.
        settingsPresenter.getUserAccountStatusValue(this);
    }

    @Override
    public void renderErrorAlertDialog(final String message, final String title) {
        // Hops to the UI thread, then showErrorAlertDialog hops again; the title is dropped there
        // because the message appears only as a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(message, title);
            }
        });
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        // The fixed title "error" is not displayed, since showErrorAlertDialog shows only the
        // message.
        showErrorAlertDialog(message, "error");
    }

    @Override
    public void showProgress() {
        showProgressDialog("", getResources().getString(R.string.please_wait),
                true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered in initUI plus the toolbar's notification icon; any other
        // id falls through and does nothing.
        switch (v.getId()) {

            case R.id.txtNotify:
                // The build flavor picks the dashboard; FLAG_ACTIVITY_CLEAR_TOP closes activities
                // above an existing instance of that dashboard in the task instead of stacking a
                // new one on top.
                Flavor mFlavor = FlavorHelper.whatFlavor();
                switch (mFlavor) {
                    case persona:
                        startActivity(new Intent(SettingsActivity.this, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                    case share:
                        startActivity(new Intent(SettingsActivity.this, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                    case chat:
                        startActivity(new Intent(SettingsActivity.this, ChatDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                }
                // Runs for every flavor, so a flavor outside the three cases just closes settings
                // without opening a dashboard.
                finish();
                break;

            case R.id.password:
                startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
                break;

            case R.id.email:
                startActivity(new Intent(SettingsActivity.this, EmailActivity.class));
                break;

            case R.id.help:
                startActivity(new Intent(SettingsActivity.this, HelpActivity.class));
                break;

            case R.id.contactUs:
                startActivity(new Intent(SettingsActivity.this, ContactUsActivity.class));
                break;

            case R.id.legal:
                startActivity(new Intent(SettingsActivity.this, LegalPolicyActivity.class));
                break;

            case R.id.aboutUs:
                startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
                break;

            case R.id.signOut:
                // Account removal itself happens in signOut, the SettingsView callback below.
                settingsPresenter.signOut(this);
                break;

            case R.id.Deactivate:
                // Compared ignoring case: "Deactivate" deactivates, and any other text, such as
                // "Reactivate", reactivates. The strings set in updateAccountStatus must stay in
                // step with this check.
                if (tvDeactivate.getText().toString().equalsIgnoreCase("deactivate"))
                    settingsPresenter.deactivate(this);
                else
                    settingsPresenter.reactivate(this);
                break;

            case R.id.txtActivate:
                // The txtActivate row opens DeleteAccountActivity instead of calling the
                // presenter.
                startActivity(new Intent(SettingsActivity.this, DeleteAccountActivity.class));
                break;
        }
    }

    @Override
    public void renderVisionText(Pages pages) {

    }

    @Override
    public void renderLegalPolicy(Pages pages) {

    }

    @Override
    public void renderTopicsFaq(Pages pages) {

    }

    @Override
    public void showPopUpWindow(String selectedValue, ArrayList<FeedbackOptions> userOptions, ArrayList<ReportOptions> reportOptions) {

    }

    @Override
    public void goToNextScreenIfPasswordChanged(boolean isPasswordChanged, String valueFromEditText) {

    }

    @Override
    public void renderEmails(ArrayList<Emails> emails) {

    }

    @Override
    public void getHelpText(Pages pages) {

    }

    @Override
    public void updateAccountStatus(final boolean accountStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A false status labels the row "Reactivate" and true labels it "Deactivate";
                // onClick depends on these exact texts.
                if (!accountStatus) {
                    tvDeactivate.setText("Reactivate");
                } else {
                    tvDeactivate.setText("Deactivate");
                }
            }
        });
    }

    @Override
    public void feedbackOrReportSubmitted(String which) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown as a short toast; the title argument is ignored.
                Toast.makeText(SettingsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void notificationCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any positive count shows ic_home_notification; zero or a negative count falls
                // back to feed_top_header_action_white_large.
                if (count > 0) {
                    notificationText.setBackgroundResource(R.drawable.ic_home_notification);
                } else {
                    notificationText.setBackgroundResource(R.drawable.feed_top_header_action_white_large);
                }
            }
        });
    }

    @Override
    public void makeNetworkRequest(NetworkManager networkManager, int eventType, boolean showStatusIndicator) {
        super.makeNetworkRequest(networkManager, eventType, showStatusIndicator);
    }

    @Override
    public void signOut() {
        AccountManager mAccountManager = AccountManager.get(getBaseContext());
        Account[] accounts = mAccountManager.getAccounts();

        for (Account account : accounts) {
            // Only accounts whose type equals the account_type string resource are removed; other
            // accounts on the device are left alone.
            if (account.type.equals(getString(R.string.account_type))) {
                // From API 22, removeAccountExplicitly removes the account synchronously, so the
                // home screen is launched straight away, once for each matching account.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                    mAccountManager.removeAccountExplicitly(account);
                    launchActivityAfterSignOut();
                } else {
                    // Before API 22 removal is asynchronous. This activity is the callback, and
                    // with a null handler run is invoked on the main thread when removal finishes.
                    mAccountManager.removeAccount(account, this, null);
                }
            }
        }
    }

    @Override
    public void run(AccountManagerFuture<Boolean> future) {
        // The Boolean in future is not read, so the home screen opens whether or not the removal
        // succeeded.
        launchActivityAfterSignOut();
    }

    private void launchActivityAfterSignOut() {
        Intent intent = new Intent(this, HomeMainActivity.class);
        ComponentName cn = intent.getComponent();
        // makeRestartActivityTask sets FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, so
        // HomeMainActivity becomes the root of a fresh task and Back cannot return to settings.
        Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);

        // Marks the next start as a first login before the task is restarted.
        HibePreference.setFirstLogin(this, true);
        startActivity(mainIntent);
        finish();
    }
}
