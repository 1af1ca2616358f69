/*
 * Asks the user to confirm removing a contact relationship and passes the confirmed delete to
 * DeleteContactPresenter. The contact id, display name and caller tag "intent.extra.from.where"
 * come from the launch intent, and the name appears in an HTML-formatted warning. The presenter
 * reports back through success, getHelpText and showErrorAlertDialog. When the caller tag is
 * "ContactViewActivity", the outcome is returned as an activity result. Any other non-null tag
 * gets a local broadcast instead, and a null tag gets no report.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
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

public class DeleteContactActivity extends BaseActivity implements DeleteContactView {

    private DeleteContactPresenter deleteContactPresenter;
    private String fromWhere;
    private String contactId;
    private String contactName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        RelativeLayout view = null;
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Custom toolbar content holding a title, a cancel text and an image with id edit_txt
        // whose click asks the presenter for help text.
        view = (RelativeLayout) mInflater.inflate(R.layout.block_user_toolbarview, null, false);

        TextView header = (TextView) view.findViewById(R.id.header);
        header.setText("Delete Relation");

        TextView b1 = (TextView) view.findViewById(R.id.cancel_txt);
        // Both toolbar controls use this activity as their listener, and onClick tells them apart
        // by view id.
        b1.setOnClickListener(this);

        ImageView b2 = (ImageView) view.findViewById(R.id.edit_txt);
        b2.setOnClickListener(this);

        toolbar.addView(view);
        setSupportActionBar(toolbar);

        // Precondition: the launch intent must carry extras; a missing key leaves the matching
        // field null.
        contactId = getIntent().getExtras().getString("CONTACT_ID");
        contactName = getIntent().getExtras().getString("CONTACT_NAME");

        fromWhere = getIntent().getExtras().getString("intent.extra.from.where");

        deleteContactPresenter = new DeleteContactPresenter(this);
        deleteContactPresenter.onCreate(savedInstanceState);

        mPresentor = deleteContactPresenter;
        renderUI();
    }

    private void renderUI() {
        Button btnBlockAccount = (Button) findViewById(R.id.btnDeleteAccount);
        btnBlockAccount.setText("DELETE");
        btnBlockAccount.setOnClickListener(this);

        TextView text = (TextView) findViewById(R.id.block_txt);
        // htmlEncode escapes markup characters in the name before it is wrapped in bold white font
        // tags, so the name shows as plain text. String.valueOf turns a null name into "null".
        String htmlString="You are about to delete "+"<b><font color='#ffffff'>"+TextUtils.htmlEncode(String.valueOf(contactName))+"</font></b>"+" from\n" + "ALL your facets. If you click the Delete button below, all information you specifically shared with this person will be erased from Hibe.";
        text.setText(Html.fromHtml(htmlString));
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String msg) {

    }

    @Override
    public void showProgress() {
        String title = "";
        String message = getResources().getString(R.string.please_wait);
        showProgressDialog(title, message, true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDeleteAccount:
                deleteContactPresenter.deleteContact(this, contactId);
                break;
            case R.id.edit_txt:
                deleteContactPresenter.getSignInHelp(this);
                break;
            case R.id.cancel_txt:
                // A cancel from "ContactViewActivity" is reported only by finishing, which leaves
                // the default result. Other non-null callers get the cancel broadcast first.
                if(fromWhere != null && !fromWhere.equals("ContactViewActivity"))
                    invokeBroadCast(false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void success() {
        // Called by the presenter after a successful delete. The caller tag decides how the caller
        // learns of it, and the screen closes in every case.
        if(fromWhere != null)
         {
            if(fromWhere.equals("ContactViewActivity")) {
                 setResult(Activity.RESULT_OK);
            }

           else
             invokeBroadCast(true);
         }

        finish();
    }

    @Override
    public void getHelpText(final Pages page) {
        // Posted to the UI thread, so it works from any thread, before starting HelpActivity with
        // the page under the "HELP" extra.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(DeleteContactActivity.this, HelpActivity.class);
                intent.putExtra("HELP", page);
                startActivity(intent);
            }
        });
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process for
     * "intent.action.delete.success" or "intent.action.cancel" get it.
     */
    private void invokeBroadCast(boolean isSuccess){
        Intent broadCastIntent = new Intent();
        if(isSuccess)
            broadCastIntent.setAction("intent.action.delete.success");
        else
            broadCastIntent.setAction("intent.action.cancel");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadCastIntent);
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String header) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DeleteContactActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
