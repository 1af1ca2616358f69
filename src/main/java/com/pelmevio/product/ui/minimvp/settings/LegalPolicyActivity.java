/*
 * Shows the terms or the privacy text in a WebView, chosen with two radio buttons. initui, called
 * once from onCreate, wires the buttons, links part of the comments text to the contact screen and
 * requests the terms from SettingsPresenter. Each radio tap stores its endpoint in url and
 * requests again. The presenter answers through renderLegalPolicy, which uses the page header to
 * decide which button to relabel, then sets the title and loads the body.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.fonts.FontTextView;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.ui.widgets.MyClickableSpan;
import com.pelmevio.product.util.ApplicationUrls;

import java.util.ArrayList;

public class LegalPolicyActivity extends BaseActivity implements SettingsView ,MyClickableSpan.ISpanClickableCallback{
    private SettingsPresenter settingsPresenter;
    private TextView title,txtvw;
    private WebView webview;
    /**
     * Endpoint of the page last requested; it is set before every getTermsInfo call.
     */
    private String url;
    private ScrollView scrollLayout;
    private RadioButton radioTerms,radioPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_legal_policy);
        settingsPresenter = new SettingsPresenter(this);
        settingsPresenter.onCreate(savedInstanceState);
        mPresentor = settingsPresenter;
        initui();
    }

    private void initui() {
        radioTerms = (RadioButton)findViewById(R.id.radio_terms);
        radioPrivacy = (RadioButton)findViewById(R.id.radio_privacy);
        txtvw = (TextView) findViewById(R.id.bodyText);
        title = (TextView) findViewById(R.id.title);
        scrollLayout = (ScrollView) findViewById(R.id.bodyTextLayout);
        webview = (WebView) findViewById(R.id.webView_terms);

        FontTextView txtView = (FontTextView) findViewById(R.id.tvSubmitComments);
        // The "submit comments" part of the string resource becomes a coloured link. Taps go to
        // spanClicked because this activity is passed as the callback.
        txtView.createLink(getResources().getString(R.string.legal_screen_submit_comments_txt), "submit comments", R.color.text_color_comment_dislike_blue, true,LegalPolicyActivity.this);

        // The terms button starts checked to match the terms request sent at the end of initui.
        radioTerms.setChecked(true);
        radioTerms.setOnClickListener(this);
        radioPrivacy.setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);



        url = ApplicationUrls.SETTING_LEGAL_TERMS_API;
        settingsPresenter.getTermsInfo(LegalPolicyActivity.this, url);
    }



    @Override
    public void renderErrorAlertDialog(String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(errorMessage, title);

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
    public void signOut() {

    }

    @Override
    public void updateAccountStatus(boolean isActive) {

    }

    @Override
    public void showPopUpWindow(String message, ArrayList<FeedbackOptions> feedbackOptions, ArrayList<ReportOptions> reportOptions) {

    }

    @Override
    public void showProgress() {
        showProgressDialog("", getResources().getString(R.string.please_wait), false);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void goToNextScreenIfPasswordChanged(boolean changed, String mGoToNextScreen) {

    }

    @Override
    public void notificationCount(final int count) {

    }

    @Override
    public void feedbackOrReportSubmitted(String msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                break;

            case R.id.radio_terms:
                // Both radio cases follow the same path with different endpoints, and the reply
                // arrives in renderLegalPolicy.
                url = ApplicationUrls.SETTING_LEGAL_TERMS_API;
                settingsPresenter.getTermsInfo(LegalPolicyActivity.this, url);
                break;
case R.id.radio_privacy:
                url = ApplicationUrls.SETTING_LEGAL_PRIVACY_API;
                settingsPresenter.getTermsInfo(LegalPolicyActivity.this, url);
                break;

        }

    }

    @Override
    public void getHelpText(Pages mData) {

    }

    @Override
    public void renderVisionText(Pages mData) {

    }

    @Override
    public void renderLegalPolicy(Pages mData) {
        // getHeader() must not be null, and the method touches views directly, so it must run on
        // the UI thread. Matching ignores case: a "Terms" header relabels the terms button and a
        // "Privacy" header the privacy button. Any other header, say "Cookies", returns with
        // nothing shown or changed.
        if (mData.getHeader().equalsIgnoreCase("Terms")) {
            radioTerms.setText(mData.getHeader());
            // The WebView takes the place of the plain text view and its scroll layout, which are
            // both hidden.
            webview.setVisibility(View.VISIBLE);
            txtvw.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);
            title.setText(mData.getTitle());
            String mTitleValue = mData.getBody();
            final WebSettings webSettings = webview.getSettings();
            webview.setBackgroundColor(Color.BLACK);
            webview.getSettings().setJavaScriptEnabled(true);
            // The body is wrapped in a font tag of fixed colour and size on a black background. It
            // is loaded straight from the string as UTF-8 HTML rather than fetched from a URL.
            String mFont = "<font color=\"#A5A5A5\"> <font size=\"4\">";
            String summary = mFont + mData.getBody() + "</font>";
            webview.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");



        } else if (mData.getHeader().equalsIgnoreCase("Privacy")) {
            // These are the same steps as the terms branch; only the relabelled button differs.
            radioPrivacy.setText(mData.getHeader());
            webview.setVisibility(View.VISIBLE);
            txtvw.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);
            title.setText(mData.getTitle());
            String mTitleValue = mData.getBody();
            final WebSettings webSettings = webview.getSettings();
            webview.setBackgroundColor(Color.BLACK);
            webview.getSettings().setJavaScriptEnabled(true);
            String mFont = "<font color=\"#A5A5A5\"> <font size=\"4\">";
            String summary = mFont + mData.getBody() + "</font>";
            webview.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");


        }
    }

    @Override
    public void renderTopicsFaq(Pages mData) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title is ignored; only the message is shown, as a toast on the UI thread.
                Toast.makeText(LegalPolicyActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void renderEmails(ArrayList<Emails> apiLists) {

    }

    @Override
    public void spanClicked() {
        Intent intent = new Intent(LegalPolicyActivity.this, ContactUsActivity.class);
        startActivity(intent);
        // finish closes this screen, so going back from the contact screen does not return here.
        finish();
    }
}
