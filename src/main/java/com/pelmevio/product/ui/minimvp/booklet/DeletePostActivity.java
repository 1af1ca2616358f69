/*
 * Confirmation screen for deleting a single post. onCreate reads the booklet name, booklet id and
 * position from the launching intent's extras, adds a toolbar with cancel and help actions,
 * creates a BookletPresenter and then calls renderUI, which writes a warning that highlights the
 * booklet name. onClick passes the delete and help requests to the presenter. Its callbacks
 * (onDeleteSuccesfull, getHelpText, showErrorAlertDialog, hideProgress) go through runOnUiThread
 * before they touch views or finish the activity.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

import java.util.ArrayList;

public class DeletePostActivity extends BaseActivity implements BookletView {

    private String bookletName;
    private String bookletId;
    private BookletPresenter editBookletPresenter;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        // The launching intent must carry extras, because getExtras() returns null without them
        // and these reads would throw.
        bookletName = getIntent().getExtras().getString("booklet_name");
        bookletId = getIntent().getExtras().getString("booklet_id");
        position = getIntent().getExtras().getInt("pos");
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.block_user_toolbarview, null, false);
        ((TextView)toolBarViews.findViewById(R.id.header)).setText("Delete Post");
        // Both toolbar labels send taps to this activity's onClick, which tells them apart by view
        // id.
        toolBarViews.findViewById(R.id.cancel_txt).setOnClickListener(this);
        toolBarViews.findViewById(R.id.edit_txt).setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        editBookletPresenter = new BookletPresenter(this);
        editBookletPresenter.onCreate(savedInstanceState);
        mPresentor = editBookletPresenter;
        renderUI();
    }

    private void renderUI(){
        Button blockBtn = (Button) findViewById(R.id.btnDeleteAccount);
        blockBtn.setText("DELETE");
        blockBtn.setOnClickListener(this);
        TextView content = (TextView) findViewById(R.id.block_txt);
        if(bookletName!=null) {
            int lengthOfName = bookletName.length();
            // The fixed prefix is exactly 39 characters, so the name starts at index 39, and the
            // end 40 + lengthOfName also covers the period after it; for the name "Trips" (5) the
            // bold white span runs from 39 to 45, covering "Trips.".
            Spannable wordtoSpan = new SpannableString("You are about to delete this post from "+bookletName+". If you click delete button below, this post will be erased from Hibe... FOR EVER.");
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan sp = new ForegroundColorSpan(getResources().getColor(R.color.White));
            // The prefix keeps the text_color colour with exclusive edges, so text inserted at its
            // boundaries does not take that colour.
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour and the bold style share one range, so the name and its period are both
            // white and bold.
            wordtoSpan.setSpan(sp, 39, 40 + lengthOfName, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            wordtoSpan.setSpan(bss, 39, 40 + lengthOfName, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            content.setText(wordtoSpan);
        }
        else{
            // String concatenation writes a null name as the four letters null, so the fixed range
            // 39 to 44 highlights those letters and the period after them.
            Spannable wordtoSpan = new SpannableString("You are about to delete this post from "+bookletName+". If you click delete button below, this post will be erased from Hibe... FOR EVER.");
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan sp = new ForegroundColorSpan(getResources().getColor(R.color.White));
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(sp, 39, 44, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            wordtoSpan.setSpan(bss,39, 44, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            content.setText(wordtoSpan);
        }
    }

    @Override
    public void updateUI(boolean isFromCache) { }

    @Override
    public void showProgress() {
    }


    @Override
    public void showAlertDialog(final String message) {
        // runOnUiThread lets this be called from any thread, and it runs at once when called on
        // the main thread.
        DeletePostActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is passed on with the fixed title "Error". showErrorAlertDialog then
                // posts to the UI thread again.
                showErrorAlertDialog(message, "Error");
            }
        });
    }

    @Override
    public void renderEditBooklet(ListOfBooklets booklet) {
    }

    @Override
    public void renderView(ListOfPosts post) { }

    @Override
    public void navigateToHome() {
    }

    @Override
    public void hideProgress() {
        DeletePostActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The presenter receives the booklet_id extra, and a successful delete returns through
            // onDeleteSuccesfull.
            case R.id.btnDeleteAccount :
                editBookletPresenter.deletePost(bookletId);
                break;
            case R.id.edit_txt :
                // The help content comes back asynchronously through getHelpText.
                editBookletPresenter.getHelp();
                break;
            case R.id.cancel_txt :
                finish();
                break;
        }
    }

    @Override
    public void getHelpText(final Pages page) {
        DeletePostActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any progress dialog is dismissed first, so it does not stay over the screen that
                // is about to open.
                dismissProgressDialog();
                Intent intent = new Intent(DeletePostActivity.this, HelpActivity.class);
                // The Pages object from the presenter is handed to HelpActivity under the key
                // "HELP".
                intent.putExtra("HELP",page);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onDeleteSuccesfull() {
        DeletePostActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tells the caller that the post was deleted before this screen closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void renderBookletFeedLIst(ArrayList<ListOfPosts> listOfPosts, Persona per) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        DeletePostActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(DeletePostActivity.this, errorMessage, title);
            }
        });
    }
}
