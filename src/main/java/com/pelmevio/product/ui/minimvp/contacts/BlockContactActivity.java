/*
 * Screen that confirms blocking or unblocking one contact, chosen by the "TYPE" extra. The contact
 * id and name also come from extras. The block button, the toolbar help icon and the cancel text
 * all go through onClick: the button and help icon hand off to BlockContactPresenter, while cancel
 * closes the screen. On success or cancel, how the result is reported depends on the optional
 * "intent.extra.from.where" extra: a result code for ContactViewActivity, otherwise a local
 * broadcast.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;

public class BlockContactActivity extends BaseActivity implements BlockContactView {

    private TextView tv_Header, tv_Description;
    private Button mBlockBtn;
    private String mType, mContactId;
    private BlockContactPresenter mBlockPresenter;
    private String mContactName;
    private String mFromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);

        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.block_user_toolbarview,
                null, false);

        // Extras must be present; mType is read here, before renderUI compares it with "BLOCK".
        mType = getIntent().getExtras().getString("TYPE");

        ((TextView) toolBarViews
                .findViewById(R.id.cancel_txt)).setOnClickListener(
                this);
        ((ImageView) toolBarViews.findViewById(R.id.edit_txt))
                .setOnClickListener(this);
        // The inflated cancel and help views are added to the toolbar before it becomes the action
        // bar, so their click listeners are in place when it is shown.
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        mBlockPresenter = new BlockContactPresenter(this);
        mBlockPresenter.onCreate(savedInstanceState);
        // The same presenter is also stored in the base activity's mPresentor field.
        mPresentor = mBlockPresenter;

        mContactId = getIntent().getExtras().getString("CONTACT_ID");
        mContactName = getIntent().getExtras().getString("CONTACT_NAME");
        // mFromWhere stays null when the extra is absent, which changes what success and cancel
        // report.
        if (getIntent().hasExtra("intent.extra.from.where"))
            mFromWhere = getIntent().getExtras().getString(
                    "intent.extra.from.where");
        renderUI();
    }

    private void renderUI() {
        tv_Header = (TextView) findViewById(R.id.header);
        mBlockBtn = (Button) findViewById(R.id.btnDeleteAccount);
        tv_Description = (TextView) findViewById(R.id.block_txt);
        mBlockBtn.setOnClickListener(this);
        // Any TYPE other than "BLOCK" (case-insensitive) shows the unblock screen, which matches
        // the presenter's else branches for URL and event type.
        if (mType.equalsIgnoreCase("BLOCK")) {
            renderBlockUserScreen();
        } else {
            renderUnBlockUserScreen();
        }


    }


    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        // Posted to the UI thread because the presenter calls this from its help-request worker
        // thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(BlockContactActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * This method renders block user screen UI
     */
    private void renderBlockUserScreen() {
        tv_Header.setText("Block Person");
        mBlockBtn.setText("BLOCK");
        mBlockBtn.setBackgroundColor(Color.parseColor("#800080"));
        // The contact name sits inside bold font markup that Html.fromHtml turns into styled text.
        tv_Description.setText(Html
                .fromHtml("You are about to block <b><font color='#ffffff'>"
                        + mContactName
                        + "</font></b>\nfrom interacting with you. If you click the\nBLOCK button below, you will no longer\nreceive any content from this person through Hibe."));
    }

    /**
     * This method renders unblock user screen UI
     */
    private void renderUnBlockUserScreen() {
        tv_Header.setText("Unblock Person");
        mBlockBtn.setText("UNBLOCK");
        mBlockBtn.setBackgroundColor(Color.parseColor("#0099FF"));
        tv_Description.setText(Html
                .fromHtml("You are about to unblock <b><font color='#ffffff'>"
                        + mContactName
                        + "</font></b>\nfrom interacting with you. If you click the\nUNBLOCK button below, you will start\nreceiving content from this person through Hibe."));
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        // Plain alerts, such as the presenter's "Connection error", are shown as the same toast.
        showErrorAlertDialog(message, "error");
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDeleteAccount:
                mBlockPresenter.blockContact(mContactId, mType);
                break;
            case R.id.edit_txt:
                mBlockPresenter.getBlockHelp(BlockContactActivity.this, mType);
                break;
            case R.id.cancel_txt:
                // A null mFromWhere still sends the cancel broadcast, because
                // "ContactViewActivity".equals(null) is false; only a ContactViewActivity caller
                // gets no broadcast.
                if (!"ContactViewActivity".equals(mFromWhere)) {
                    invokeBroadCast(false);
                }
                finish();
                break;
            default:
                break;

        }

    }

    @Override
    public void getHelpText(final Pages page) {
        // Starting HelpActivity is posted to the UI thread, since the presenter calls getHelpText
        // from its worker thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent n = new Intent(BlockContactActivity.this,
                        HelpActivity.class);
                n.putExtra("HELP", page);
                startActivity(n);
            }
        });
    }

    @Override
    public void success() {
        // With no source extra, success only finishes the screen, with no result code and no
        // broadcast, unlike the cancel path.
        if (mFromWhere != null) {
            if (mFromWhere.equals("ContactViewActivity")) {
                setResult(RESULT_OK);
            } else {

                invokeBroadCast(true);
            }
        }
        finish();
    }

    /**
     * Sends a local broadcast with no extras; only the action tells listeners whether this was a
     * success or a cancel.
     */
    private void invokeBroadCast(boolean isSuccess) {
        Intent intent = new Intent();
        if (isSuccess) {
            intent.setAction("intent.action.block_unblock.success");
        } else {
            intent.setAction("intent.action.cancel");
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
