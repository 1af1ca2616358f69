/*
 * Launch screen that brands itself for the build flavor, then decides where to go. When online it
 * asks SplashPresenter for the flavor's explainer slides; the presenter answers through
 * setExplainerSlides, which moves to the main thread and calls moveToNextScreen. A user whose
 * first-login flag is false goes to the quick tour; otherwise a matching system account leads to
 * the flavor's dashboard, and no account leads to the home screen. Offline, the screen stays and
 * shows a Toast.
 */
package com.pelmevio.product.ui.minimvp.splash;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Slides;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.quicktour.QuickTourActivity;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity implements SplashView {
    private SplashPresenter splashPresenter;
    private Flavor mFlavor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        ImageView app_icon_name = (ImageView) findViewById(R.id.common_id);
        ImageView app_icon = (ImageView) findViewById(R.id.app_icon_id);
        // Read once and kept in mFlavor, which also selects the dashboard in
        // launchAnotherActivity.
        mFlavor = FlavorHelper.whatFlavor();

        // Flavors other than these three keep the layout's default images.
        if (mFlavor.equals(Flavor.share)) {
            app_icon.setImageResource(R.drawable.ic_share_app);
            app_icon_name.setImageResource(R.drawable.hibe_logo_share);
        } else if (mFlavor.equals(Flavor.persona)) {
            app_icon.setImageResource(R.drawable.ic_persona_app);
            app_icon_name.setImageResource(R.drawable.hibe_logo_persona);
        } else if (mFlavor.equals(Flavor.chat)) {
            app_icon.setImageResource(R.drawable.ic_chat_app);
            app_icon_name.setImageResource(R.drawable.hibe_logo_chat);
        }
        splashPresenter = new SplashPresenter(this);
        splashPresenter.onCreate(savedInstanceState);
        mPresentor = splashPresenter;

        // When offline no request is made; the screen stays here and shows a message.
        if (NetworkConnectionDetector.isActive(this))
            splashPresenter.goToNextScreen(this);
        else
            showAlertDialog("No internet connection. Please connect and try again.");
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(message, "Error");
            }
        });
    }

    @Override
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because the presenter may call it from a network callback.
                showProgressDialog("", "Please Wait...", true);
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
    public void onClick(View view) {

    }

    /**
     * The slides and explainer key travel to QuickTourActivity as extras; the tour path finishes
     * this activity itself, while launchAnotherActivity finishes it on the other path.
     */
    public void moveToNextScreen(ArrayList<Slides> slides, String key) {
        boolean quickTour = HibePreference.isFirstLogin(this);
        if (!quickTour) {
            Intent i = new Intent(SplashActivity.this, QuickTourActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("listOfSlides", slides);
            i.putExtra("explainKey", key);
            startActivity(i);
            finish();
        } else {
            launchAnotherActivity(this);
        }
    }

    @Override
    public void setExplainerSlides(final ArrayList<Slides> slides, final String explainKey) {
        // With null slides nothing is launched and the splash screen stays open.
        if (slides != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moveToNextScreen(slides, explainKey);
                }
            });
        }
    }

    /**
     * Either branch finishes the given activity, so the splash is not left on the back stack; a
     * flavor not matched by the switch starts nothing but still finishes.
     */
    private void launchAnotherActivity(Activity activity) {
        if (checkAccount()) {
            switch (mFlavor) {
                case persona:
                    startActivity(new Intent(activity, PersonaDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                case share:
                    startActivity(new Intent(activity, ShareDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                case chat:
                    startActivity(new Intent(activity, ChatDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                default:
                    break;
            }
            Log.i("flavor", "" + FlavorHelper.whatFlavor());
        } else {
            // Without a stored account the user goes to the home screen, the same target as Back
            // from sign-up.
            activity.startActivity(new Intent(activity, HomeMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        activity.finish();
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Method to check for the existence of account and store its api key and token if it exists
     *
     * @return true if account present
     */
    private boolean checkAccount() {
        boolean isAccountPresent = false;
        String apiKey;
        String token;
        AccountManager mAccountManager = AccountManager.get(getBaseContext());
        Account[] accounts = mAccountManager.getAccounts();
        // check if our account exist with account manager
        for (Account account : accounts) {
            // Only the first account whose type matches the account_type string is used; its
            // API_KEY and TOKEN user data are copied into HibePreference before returning true.
            if (account.type.equals(getString(R.string.account_type))) {
                System.out.println("Account exists");
                apiKey = mAccountManager.getUserData(account, "API_KEY");
                token = mAccountManager.getUserData(account, "TOKEN");
                HibePreference.setApiKey(SplashActivity.this, apiKey);
                HibePreference.setToken(SplashActivity.this, token);
                isAccountPresent = true;
                break;
            }
        }
        return isAccountPresent;
    }

}
