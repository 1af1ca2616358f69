/*
 * Hosts ImportContactFragment under a custom toolbar titled "Import" and forwards the caller's
 * extras to it. Of the AddContactView callbacks, only the progress and error ones do anything.
 * Each of those posts its work with runOnUiThread, so it may be called from a background thread.
 * The activity also closes when the permission request with code 200 returns with no results.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.Contact;
import com.pelmevio.product.ui.fragments.ImportContactFragment;

import java.util.ArrayList;

public class ImportContactActivity extends BaseActivity implements AddContactView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_contacts);
        Toolbar material_toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The toolbar layout is inflated without a parent and attached by hand with addView below.
        // Its Cancel label is made visible and its edit label is relabeled as done.
        RelativeLayout toolBarViews = (RelativeLayout)LayoutInflater.from(this).
        inflate(R.layout.contact_view_toolbar_view, null, false);
        TextView tv_cancel = (TextView) toolBarViews.findViewById(R.id.cancel_txt);
        tv_cancel.setVisibility(View.VISIBLE);
        TextView tv_done = (TextView) toolBarViews.findViewById(R.id.edit_txt);
        tv_done.setText(getResources().getString(R.string.done));
        TextView tv_app_name = (TextView) toolBarViews.findViewById(R.id.tv_app_name);
        tv_app_name.setText("Import");
        material_toolbar.addView(toolBarViews);
        setSupportActionBar(material_toolbar);
        initUI();
    }

        private void initUI() {
        ImportContactFragment ContactFrag = new ImportContactFragment();
        Bundle bundle = new Bundle();
        // This extra is always forwarded, even when it is null.
        bundle.putString("intent.extra.from.where",getIntent().getStringExtra("intent.extra.from.where"));
        // When both extras are present, "audiences" wins and "personaId" is not passed to the
        // fragment.
        if(getIntent().getStringExtra("audiences")!=null){
            bundle.putString("audiences",getIntent().getStringExtra("audiences"));
        }else if(getIntent().getStringExtra("personaId")!=null){
            bundle.putString("personaId",getIntent().getStringExtra("personaId"));
        }
        ContactFrag.setArguments(bundle);
        // replace swaps out whatever fragment is in fragment_host, so each onCreate, including
        // after re-creation, installs a fresh ImportContactFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_host, ContactFrag).commit();
     }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showProgress() {
        // Posting to the UI thread lets presenters call this from worker threads.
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
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void renderContactList(ArrayList<Contact> contactList) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void renderAudienceList(ArrayList<AddAudienceResponse> contactList) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               Toast.makeText(ImportContactActivity.this ,errorMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // Empty result arrays mean the permission request was interrupted, so the screen
                // closes. A request that returns a denial with results does not close it.
                if(grantResults == null || grantResults.length == 0){
                    finish();
                }
                break;
        }
    }
}
