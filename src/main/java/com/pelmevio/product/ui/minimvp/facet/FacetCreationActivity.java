/*
 * Lets the user pick a facet type with four radio buttons and submit it. onCreate creates the
 * FacetPresenter and reads the new-account flag, then renderUI finds the buttons and wires click
 * listeners, so the radio fields are usable only after onCreate. The done button first applies a
 * two-second tap debounce and checks that something is selected. It then passes the four checked
 * states and a single label from getFacetChecked to the presenter. The presenter answers through
 * FacetView callbacks: goNextScreen opens FacetCreatedActivity with that label, and getHelpText
 * opens HelpActivity. The other button goes straight to the dashboard chosen by the build flavor.
 */
package com.pelmevio.product.ui.minimvp.facet;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;

public class FacetCreationActivity extends BaseActivity implements FacetView
{
    private FacetPresenter                   facetPresenter;

    private RadioGroup radioGroup;
    private RadioButton personal;
    private RadioButton professional;
    private RadioButton academic;
    private RadioButton anonymous;
    private int count =0;
    private boolean mIsNewAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facet_creation);
        facetPresenter = new FacetPresenter(this);
        facetPresenter.onCreate(savedInstanceState);
        mPresentor = facetPresenter;
        Intent intent = getIntent();
        if (intent.getExtras() != null && intent.hasExtra("isNewAccount")) {
            mIsNewAccount = intent.getBooleanExtra("isNewAccount", false);
        }
        mIsNewAccount = true;
        renderUI();
    }

    private void renderUI() {
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        // The four radio buttons are looked up inside the group; getFacetChecked and the
        // done-button check both read them, so they must be assigned before any click arrives.
        radioGroup = (RadioGroup)findViewById(R.id.radioLabel);
        personal=(RadioButton)radioGroup.findViewById(R.id.personalRadio);
        professional=(RadioButton)radioGroup.findViewById(R.id.professionalRadio);
        academic=(RadioButton)radioGroup.findViewById(R.id.academicRadio);
        anonymous=(RadioButton)radioGroup.findViewById(R.id.anonmousRadio);
        findViewById(R.id.done_btn).setOnClickListener(FacetCreationActivity.this);
        findViewById(R.id.button1).setOnClickListener(FacetCreationActivity.this);
        // txtNotify asks the presenter for help, done_btn submits the selection, and button1 skips
        // straight to the dashboard.
        findViewById(R.id.txtNotify).setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        if(!mIsNewAccount){
            personal.setChecked(true);
            academic.setChecked(true);
            anonymous.setChecked(true);
            mainLayout.getChildCount();
        }
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        showErrorAlertDialog(message,"error");
    }

    /**
     * Routes through runOnUiThread like renderErrorAlertDialog; showErrorAlertDialog posts to the
     * UI thread again itself, and the title still ends up unused.
     */
    public void showAlert(String message, String title){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(message,title);
            }
        });
    }
    @Override
    public void showProgress() {
        // Posted with runOnUiThread so the spinner can be shown from any thread; the message comes
        // from the please_wait string resource.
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

    /**
     * Time of the last done-button tap on the elapsedRealtime clock; it starts at 0, so the first
     * tap passes unless it comes within two seconds of boot.
     */
    private long lastClickMillis;
    private static final long THRESHOLD_MILLIS = 2000L;

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.txtNotify:
                facetPresenter.getSignInHelp(this);
                break;

            case R.id.button1:
                // Each flavor maps to its own dashboard, opened with CLEAR_TOP and the "dashboard"
                // origin extra; if the flavor matches none of the three, no activity starts, but
                // finish still closes this screen.
                if(FlavorHelper.whatFlavor().equals(Flavor.share)){
                    Intent sender = new Intent(
                            FacetCreationActivity.this,
                            ShareDashboardActivity.class).putExtra(
                            "intent.extra.from.where",
                            "dashboard").addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(sender);

                }else if(FlavorHelper.whatFlavor().equals(Flavor.persona)){
                    Intent sender = new Intent(
                            FacetCreationActivity.this,
                            PersonaDashboardActivity.class).putExtra(
                            "intent.extra.from.where",
                            "dashboard").addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(sender);
                } else if(FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                    Intent sender = new Intent(
                            FacetCreationActivity.this,
                            ChatDashboardActivity.class).putExtra(
                            "intent.extra.from.where",
                            "dashboard").addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(sender);
                }
                finish();
                break;
            case R.id.done_btn:
                // Ignore repeated taps within the threshold
                long now = SystemClock.elapsedRealtime();
                // lastClickMillis is updated on every tap, ignored ones included, so steady
                // tapping keeps being ignored: with taps at 10000, 11500 and 13000 ms only the
                // first gets through, because each later gap is 1500 ms.
                if (now - lastClickMillis > THRESHOLD_MILLIS) {
                    // Submitting with nothing checked only shows the toast; the presenter is not
                    // called.
                    if(!personal.isChecked() && !academic.isChecked() && !anonymous.isChecked() && !professional.isChecked()){
                        showAlertDialog("Please select a facet");
                    } else{
                        // Checked states are sent as strings in the order personal, academic,
                        // anonymous, professional, followed by the single label from
                        // getFacetChecked.
                        facetPresenter.creatFacet(this,StringUtil.toString(personal.isChecked()),
                                StringUtil.toString(academic.isChecked()),
                                StringUtil.toString(anonymous.isChecked()),
                                StringUtil.toString(professional.isChecked()), getFacetChecked());
                    }
                }
                lastClickMillis = now;
                break;

        }

    }

    @Override
    public void getHelpText(final Pages page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Pages object from the callback is forwarded to HelpActivity under the "HELP"
                // key, on the UI thread.
                Intent helpIntent = new Intent(FacetCreationActivity.this, HelpActivity.class);
                helpIntent.putExtra("HELP",page);
                startActivity(helpIntent);
            }
        });

    }

    @Override
    public void renderErrorAlertDialog(final String message, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(message, title);
            }
        });
    }

    @Override
    public void renderAllFacets(ArrayList<Persona> allPersonaList, Persona currentPersona) {

    }

    @Override
    public void goNextScreen() {
        // FacetView callback after creation; it passes only the label, so FacetCreatedActivity
        // shows its initials view, and finish removes this selection screen from the back stack.
        Intent intent = new Intent(this,FacetCreatedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("facet_type",getFacetChecked());
        startActivity(intent);
        finish();
    }

    /**
     * Returns one label even when several buttons are checked, testing personal, professional,
     * academic in that order, with Anonymous as the fallback. With personal and academic both
     * checked it returns "Personal". Anonymous is also returned when nothing is checked, a case
     * the done button rules out before calling creatFacet.
     */
    private String getFacetChecked(){
        String facetType;
        if(personal.isChecked()){
            facetType = "Personal";
        }else if(professional.isChecked()){
            facetType = "Professional";
        }else if(academic.isChecked()){
            facetType = "Academic";
        }else{
            facetType = "Anonymous";
        }
        return facetType;
    }

    private void facetAlert(boolean isChecked) {
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As on the created screen, errors appear as a short toast and the title is
                // discarded.
                Toast.makeText(FacetCreationActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
