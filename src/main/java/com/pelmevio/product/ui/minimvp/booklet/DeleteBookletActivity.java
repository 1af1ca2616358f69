/*
 * Confirmation screen for deleting one booklet. It reads the booklet's name and id from the launch
 * intent, shows a warning with the name in bold white, and on DELETE calls
 * BookletPresenter.deleteBooklet. A successful reply returns through onDeleteSuccesfull to
 * ProfileFeedsActivity, while cancel just finishes. The activity_block_user layout and toolbar
 * views are reused with new text. Of the BookletView callbacks, only hideProgress,
 * onDeleteSuccesfull and showErrorAlertDialog do any work.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.content.Intent;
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
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;

import java.util.ArrayList;

public class DeleteBookletActivity extends BaseActivity implements BookletView {

    /**
     * Stays null when the intent has no extras or no bookletName; renderUI handles that case
     * separately.
     */
    private String bookletName;
    private BookletPresenter editBookletPresenter;
    /**
     * Passed unchanged to deleteBooklet; it is null if the intent did not supply it.
     */
    private String bookletId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        if (getIntent().getExtras() != null) {
            bookletName = getIntent().getExtras().getString("bookletName");
            bookletId = getIntent().getStringExtra("bookletId");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated without a parent and then added to the toolbar, so the header and cancel views
        // live inside it.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.block_user_toolbarview, null, false);
        TextView textView = (TextView) toolBarViews.findViewById(R.id.header);
        textView.setText("Delete Booklet");
        TextView cancel = (TextView) toolBarViews.findViewById(R.id.cancel_txt);
        cancel.setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        // The presenter casts this screen to Activity, so it is built with this; it is also stored
        // in the inherited mPresentor field.
        editBookletPresenter = new BookletPresenter(this);
        editBookletPresenter.onCreate(savedInstanceState);
        mPresentor = editBookletPresenter;
        renderUI();
    }

    private void renderUI() {
        Button contactUs = (Button) findViewById(R.id.btnDeleteAccount);
        contactUs.setText("DELETE");
        contactUs.setOnClickListener(this);
        TextView content = (TextView) findViewById(R.id.block_txt);
        if (bookletName != null) {
            // The prefix "You are about to delete " is 24 characters, so the name starts at index
            // 24. The white and bold spans end at 25 plus the name length, which also covers the
            // space after the name. For a name "Trips" of length 5 they cover indices 24 to 29.
            int lengthOfName = bookletName.length();
            Spannable wordtoSpan = new SpannableString("You are about to delete " + bookletName + " from your list of booklets. If you click the Delete button below, all posts associated with this booklet will also be deleted from Hibe... FOR EVER.");

            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); //Span to make text bold
            ForegroundColorSpan sp = new ForegroundColorSpan(getResources().getColor(R.color.White));

            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(sp, 24, 25 + lengthOfName, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            wordtoSpan.setSpan(bss, 24, 25 + lengthOfName, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            content.setText(wordtoSpan);
        } else {

            // Concatenating a null name inserts the four characters "null", so the fixed end 29
            // follows the same 25 plus length rule.
            Spannable wordtoSpan = new SpannableString("You are about to delete " + bookletName + " from your list of booklets. If you click the Delete button below, all posts associated with this booklet will also be deleted from Hibe... FOR EVER.");

            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); //Span to make text bold
            ForegroundColorSpan sp = new ForegroundColorSpan(getResources().getColor(R.color.White));

            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wordtoSpan.setSpan(sp, 24, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            wordtoSpan.setSpan(bss, 24, 29, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            content.setText(wordtoSpan);
        }
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showAlertDialog(String msg) {

    }

    /**
     * Switches to the UI thread because the presenter may call this from a network callback or a
     * worker thread.
     */
    @Override
    public void hideProgress() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * DELETE sends the request at once; this screen shows no progress because its showProgress is
     * empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDeleteAccount:
                editBookletPresenter.deleteBooklet(bookletId);
                break;
            case R.id.cancel_txt:
                finish();
                break;
        }
    }

    @Override
    public void renderView(ListOfPosts listOfPosts) {

    }

    @Override
    public void renderEditBooklet(ListOfBooklets listOfBooklets) {

    }

    @Override
    public void getHelpText(Pages pages) {

    }

    /**
     * If a ProfileFeedsActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP brings it back and
     * removes the screens above it. The extra "Booklet" goes with it.
     */
    @Override
    public void onDeleteSuccesfull() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(DeleteBookletActivity.this, ProfileFeedsActivity.class)
                        .putExtra("intent.extra.from.where", "Booklet").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    @Override
    public void renderBookletFeedLIst(ArrayList<ListOfPosts> listOfPosts, Persona persona) {

    }

    /**
     * Posted to the UI thread because presenter callbacks may arrive off it.
     */
    @Override
    public void showErrorAlertDialog(final String errorMessage, final String header) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(DeleteBookletActivity.this, errorMessage, header);
            }
        });
    }

    @Override
    public void updateUI(boolean isUnfollow) {

    }
}
