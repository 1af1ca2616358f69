/*
 * Shows a swipeable tour of slides passed in the starting intent and, once the presenter reports
 * that the skip call succeeded, sends the user onward. onCreate builds a QuickTourPresenter around
 * this activity, then renderUI gives the slides, the presenter and the explainer key to the pager
 * adapter. The presenter calls back into the QuickTourView methods here, and those that touch
 * widgets post to the UI thread so they can be called from any thread. lauchAnotherActivity
 * chooses the next screen by whether a stored account of the app's type exists, then closes the
 * tour.
 */
package com.pelmevio.product.ui.minimvp.quicktour;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Slides;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.QuickTourViewPagerAdapter;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class QuickTourActivity extends BaseActivity implements QuickTourView {
    private QuickTourPresenter quickTourPresenter;
    private CirclePageIndicator mIndicator;
    private ViewPager myPager;
    private QuickTourViewPagerAdapter adapter;
    /**
     * Key sent with the skip request; it stays null unless the intent carried the slide list, and
     * then the presenter sends nothing on skip.
     */
    private String explainatoryKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_tour);

        // The presenter must exist before renderUI because the adapter is given it; assigning
        // mPresentor hands it to BaseActivity as well.
        quickTourPresenter = new QuickTourPresenter(this);
        quickTourPresenter.onCreate(savedInstanceState);
        mPresentor = quickTourPresenter;

        renderUI();
    }

    private void renderUI() {
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        myPager = (ViewPager) findViewById(R.id.home_pannels_pager);
        Intent intent = getIntent();
        ArrayList<Slides> slides = null;
        // Without the listOfSlides extra, both the slides and the key stay null, and the adapter
        // is built with null for each.
        if (intent.hasExtra("listOfSlides")) {
            slides = (ArrayList<Slides>) intent.getSerializableExtra("listOfSlides");
            explainatoryKey = intent.getStringExtra("explainKey");
        }
        adapter = new QuickTourViewPagerAdapter(QuickTourActivity.this, slides, quickTourPresenter, explainatoryKey);
        myPager.setAdapter(adapter);
        // The indicator reads the pager's adapter, so it is attached only after setAdapter.
        mIndicator.setViewPager(myPager);
        myPager.setCurrentItem(0);

    }

    @Override
    public void navigateToHome() {
    }

    @Override
    public void showAlertDialog(String s) {
        final String message = s;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears any spinner first so the error is not hidden behind it; the message is
                // shown as a toast by showErrorAlertDialog below.
                hideProgress();
                showErrorAlertDialog(message,"Error");
            }
        });
    }

    @Override
    public void showProgress() {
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
    public void onClick(View v) {
    }

    @Override
    public void showErrorAlertDialog(String errorMessage, String title) {
        final String finalerrorMessage = errorMessage;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(QuickTourActivity.this, finalerrorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void lauchAnotherActivity(Activity act) {
        // A matching account means a signed-in user, who goes to the dashboard for the build
        // flavor with CLEAR_TOP and a from-where extra of dashboard; otherwise the user goes to
        // HomeMainActivity.
        if (checkAccount()) {
            Flavor mFlavor = FlavorHelper.whatFlavor();
            switch (mFlavor) {
                case persona:
                    startActivity(new Intent(QuickTourActivity.this, PersonaDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                case share:
                    startActivity(new Intent(QuickTourActivity.this, ShareDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
                case chat:
                    startActivity(new Intent(QuickTourActivity.this, ChatDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    break;
            }
            Log.i("flavor", "" + FlavorHelper.whatFlavor());
        } else {
            startActivity(new Intent(QuickTourActivity.this, HomeMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // Runs on both branches so the tour leaves the back stack; for a flavor outside the three
        // cases, no screen is started but the tour still closes.
        finish();
    }
    /**
     * Scans the accounts for the first one whose type equals the account_type string. On a match
     * it copies that account's API_KEY and TOKEN user data into HibePreference, marks first login
     * and stops. When nothing matches it returns false and writes nothing.
     */
    private boolean checkAccount() {
        boolean accountExists = false;
        AccountManager mAccountManager = AccountManager.get(this);
        for (Account account : mAccountManager.getAccounts()) {
            if (account.type.equals(getString(R.string.account_type))) {
                System.out.println("Account exists");
                accountExists = true;
                HibePreference.setApiKey(this, mAccountManager.getUserData(account, "API_KEY"));
                HibePreference.setToken(this, mAccountManager.getUserData(account, "TOKEN"));
                HibePreference.setFirstLogin(QuickTourActivity.this, true);
                break;
            }
        }
        return accountExists;
    }

}
