/*
 * Shows the result of an attempt to create a booklet, using the outcome, name, description and
 * origin passed in the launching intent. onCreate builds a custom toolbar with a help icon and
 * attaches a BookletPresenter. It then calls renderUI, which sets the message text and the OK
 * button according to the success flag. The help icon asks the presenter for help content, which
 * comes back through getHelpText and opens HelpActivity. The OK button either opens the new
 * booklet's feed or simply closes this screen.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Banner;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;

import java.util.ArrayList;

/**
 * Activity class for the confirmation of new booklets
 *
 */
public class NewBookletCreatedActivity extends BaseActivity implements BookletView {

    /**
     * Read from the "success" extra with a default of false, so a missing extra shows the error
     * message and OK only finishes.
     */
    private boolean isSuccess; // success or error display

    /**
     * bookletType comes from the "intent.extra.from.where" extra and is forwarded as "BookletType"
     * when the feed screen opens.
     */
    private String name, description, bookletType; // intent params

    private TextView txtSignUp;

    private BookletPresenter editBookletPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);

        //Get the values on bundle.
        if (getIntent() != null) {
            bookletType = getIntent().getStringExtra("intent.extra.from.where");
        }
        isSuccess = getIntent().getBooleanExtra( "success", false);
        name = getIntent().getStringExtra("name");
        description = getIntent().getStringExtra("description");

        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated without a parent and added to the toolbar below, before setSupportActionBar, so
        // the custom views become part of the action bar.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).
                inflate(R.layout.new_created_booklet_toolbar, null, false);

        txtSignUp = (TextView) toolBarViews
                .findViewById(R.id.txtSignUp);
        txtSignUp.setText("Booklet Creation");

        // Set help icon
        ((ImageView) toolBarViews.findViewById(R.id.txtNotify)).setBackgroundResource(R.drawable.ic_info);
        ((ImageView) toolBarViews.findViewById(R.id.txtNotify)).setVisibility(View.VISIBLE);
        ((TextView) toolBarViews.findViewById(R.id.right_text)).setVisibility(View.GONE);
        ((ImageView) toolBarViews.findViewById(R.id.txtNotify)).setOnClickListener(this);

        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        // initiate the editBookletPresenter and attach to this activity
        editBookletPresenter = new BookletPresenter(this);
        // The presenter's onCreate runs before renderUI, and the presenter is also stored in the
        // inherited mPresentor field.
        editBookletPresenter.onCreate(savedInstanceState);
        mPresentor = editBookletPresenter;
        renderUI();
    }

    /**
     * Render the UI
     * If the booklet is created successfully, set the success text, else set error text
     */
    private void renderUI() {
        // Blue button
        Button blockBtn = (Button) findViewById(R.id.btnDeleteAccount);
        blockBtn.setBackgroundResource(R.color.blue);
        blockBtn.setText("OK");
        blockBtn.setOnClickListener(this);

        // Text view which will display the success or error message
        TextView successText = (TextView) findViewById(R.id.block_txt);
        // The success message is HTML: the first sentence is bold white, <br> breaks the lines,
        // and Html.fromHtml turns it into styled text.
        if (isSuccess) {
            // Success text
            successText.setText(Html.fromHtml("<b><font color=\"#ffffff\">" +
                    "Congratulations. Your booklet was<br>successfully created." +
                    "</font></b> You can now use this<br>booklet to tag posts you share with others."));
        } else {
            successText.setText("We’re sorry. Your booklet could not be created. Please try again later.");
        }
    }


    /**
     * These BookletView callbacks are deliberately empty because this confirmation screen has no
     * feed, progress or delete state to show.
     */
    @Override
    public void renderView(ListOfPosts feedBO) { }

    @Override
    public void renderEditBooklet(ListOfBooklets feedBO) { }

    @Override
    public void updateUI(boolean isview) { }

    @Override
    public void navigateToHome() { }

    @Override
    public void showAlertDialog(String msg) { }

    @Override
    public void showProgress() { }

    @Override
    public void hideProgress() { }

    @Override
    public void onClick(View v) {
        // Only the help icon and the OK button register this activity as their listener; any other
        // id falls through without action.
        switch (v.getId()) {
            case R.id.txtNotify:
                editBookletPresenter.getCreatedBookletHelp();
                break;

            case R.id.btnDeleteAccount:
                if (isSuccess) {
                    // The booklet is built locally from the intent values instead of a server
                    // response, so it carries only a name, a description and a banner.
                    ListOfBooklets boorklet = new ListOfBooklets();
                    boorklet.setName(name);
                    // A description equal to "Description" in any case, for example "description",
                    // is treated as the placeholder and sent as an empty string.
                    if(description.equalsIgnoreCase("Description")){
                        boorklet.setDescription("");
                    }else{
                        boorklet.setDescription(description);
                    }

                    // A banner with an empty URL is attached so the feed screen receives a banner
                    // object rather than none.
                    Banner banner = new Banner();
                    banner.setUrl("");
                    boorklet.setBanner(banner);
                    Intent intent = new Intent(NewBookletCreatedActivity.this, ProfileFeedsActivity.class);
                    intent.putExtra("BOOKLET", boorklet);
                    intent.putExtra("intent.extra.from.where", "Booklet");
                    intent.putExtra("BookletType", bookletType);

                    // personaId is only added when ShareConstants holds a persona; otherwise the
                    // feed screen gets no persona extra.
                    if (ShareConstants.getInstance().getPersona() != null) {
                        intent.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                    }

                    startActivity(intent);
                    // Finishing here means that going back from the feed skips this confirmation
                    // screen.
                    finish();
                } else {
                    finish();
                }

                break;
        }
    }

    @Override
    public void getHelpText(final Pages page) {

        /**
         * run in UI thread
         */
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The presenter may deliver help off the UI thread, so the progress dialog is
                // dismissed and HelpActivity started inside runOnUiThread.
                dismissProgressDialog();
                Intent intent = new Intent(NewBookletCreatedActivity.this, HelpActivity.class);
                intent.putExtra("HELP", page);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDeleteSuccesfull() { }

    @Override
    public void renderBookletFeedLIst(ArrayList<ListOfPosts> feedlist, Persona filterPersona) { }

    @Override
    public void showErrorAlertDialog(final String erroMessage, final String errorTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread for the same reason, because the dialog must be shown
                // from the main thread.
                HibeDialogManager.showErrorAlertDialog(NewBookletCreatedActivity.this, erroMessage, errorTitle);
            }
        });
    }
}
