/*
 * Shows an intro message before a booklet is created. onCreate keeps the caller's
 * "intent.extra.from.where" extra, builds a custom toolbar with an info icon, and installs a
 * BookletPresenter as mPresentor; renderUI then fills in the message and the OK button. Tapping
 * the info icon asks the presenter for help text, which comes back through getHelpText and opens
 * HelpActivity. Tapping OK passes the stored origin on to EditBookletActivity and closes this
 * screen. Most other BookletView callbacks have empty bodies here.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;

public class BeforeCreationBooklet extends BaseActivity implements BookletView {



    private BookletPresenter editBookletPresenter;
    private TextView txtSignUp;
    /**
     * Origin tag taken from the launching intent, or null if that extra is absent; it is passed
     * unchanged to EditBookletActivity when OK is tapped.
     */
    private String bookletType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the block-user layout, so renderUI depends on its btnDeleteAccount and block_txt
        // views.
        setContentView(R.layout.activity_block_user);
        if(getIntent()!=null){
            bookletType = getIntent().getStringExtra("intent.extra.from.where");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);

        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.new_created_booklet_toolbar, null, false);
        txtSignUp = (TextView) toolBarViews.findViewById(R.id.txtSignUp);
        txtSignUp.setText(getResources().getString(R.string.booklet_creation));
        ((ImageView) toolBarViews.findViewById(R.id.txtNotify)).setBackgroundResource(R.drawable.ic_info);
        ((ImageView) toolBarViews.findViewById(R.id.txtNotify)).setVisibility(View.VISIBLE);
        ((TextView) toolBarViews.findViewById(R.id.right_text)).setVisibility(View.GONE);
        ((ImageView) toolBarViews.findViewById(R.id.txtNotify)).setOnClickListener(this);

        // The custom views are added to the toolbar before setSupportActionBar installs it.
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        editBookletPresenter = new BookletPresenter(this);
        editBookletPresenter.onCreate(savedInstanceState);
        // Stores the presenter in the BaseActivity field as well.
        mPresentor = editBookletPresenter;

       renderUI();
    }

    private void renderUI()
    {

        Button blockBtn = (Button)findViewById(R.id.btnDeleteAccount);
        blockBtn.setBackgroundResource(R.color.blue);
        blockBtn.setText("OK");
        blockBtn.setOnClickListener(this);

        TextView content = (TextView)findViewById(R.id.block_txt);

        String toBeDisplayed = getResources().getString(R.string.before_creation);

        // Bolds and whitens only the last 12 characters, from length-12 to length; for a
        // 40-character message that span is 28 to 40.
        content.setText(StringUtil.makeSpannableBoldAndWhiteText(toBeDisplayed,toBeDisplayed.length()-12,toBeDisplayed.length()));


    }

    @Override
    public void renderView(ListOfPosts post) {

    }


    @Override
    public void renderEditBooklet(ListOfBooklets booklet) {

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }


    /**
     * Only txtNotify and btnDeleteAccount register this activity as their click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtNotify:
                editBookletPresenter.getCreatedBookletHelp();
                break;


            case R.id.btnDeleteAccount:
                Intent intent = new Intent(BeforeCreationBooklet.this, EditBookletActivity.class);
                intent.putExtra("from", "CreateBooklet");
                intent.putExtra("intent.extra.from.where",bookletType);
                startActivity(intent);
                // finish removes this screen from the back stack, so Back from the editor does not
                // return here.
                finish();
                break;
        }
    }

    @Override
    public void getHelpText(final Pages page)
    {
        // Posts the work to the UI thread so the callback can arrive on any thread before views
        // are touched and an activity is started.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Intent intent = new Intent(BeforeCreationBooklet.this, HelpActivity.class);
                intent.putExtra("HELP",page);


                startActivity(intent);

            }
        });


    }

    @Override
    public void onDeleteSuccesfull() {

    }

    @Override
    public void renderBookletFeedLIst(ArrayList<ListOfPosts> listOfPostsArrayList, Persona persona) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        // Marshals onto the UI thread before showing the dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(BeforeCreationBooklet.this, errorMessage, title);
            }
        });

    }

    @Override
    public void updateUI(boolean isFollowed) {

    }
}
