/*
 * Offers three ways to add a contact: manual entry, import from the device, or choosing an
 * existing contact. Each opens its own screen for a result, using request code 152, 153 or 151
 * respectively. The caller's "intent.extra.from.where" extra decides which extras are passed on
 * and whether the existing-contacts button is wired up. It also decides what happens when a child
 * screen returns RESULT_OK. If the caller was "DashboardAudienceAdapater", the flavor's dashboard
 * starts on a fresh task; for any other caller, this screen reports RESULT_OK. The screen then
 * closes in both cases. Importing asks for READ_CONTACTS first if that permission is not yet
 * granted.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.AudienceAndContactList;
import com.pelmevio.product.response.BO.CombinedAudienceContactModel;
import com.pelmevio.product.response.BO.Contact;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import java.util.ArrayList;

public class AddContactActivity extends BaseActivity implements AddContactView {

    /**
     * Request code for the READ_CONTACTS prompt; onRequestPermissionsResult matches it to continue
     * the import.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 200;

    private AddContactPresenter addContactPresenter;

    /**
     * Set from the launch intent only when a from-where extra is present; otherwise it stays null
     * and is passed to child screens as null.
     */
    private String personaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contacts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The header is inflated with no parent, so the toolbar gets its size from the
        // layoutParams given to addView below.
        RelativeLayout toolBarViews = (RelativeLayout)
                LayoutInflater.from(this).inflate(R.layout.add_contacts_toolbar_view, null, false);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        toolBarViews.findViewById(R.id.back_btn).setOnClickListener(this);
        TextView toolBarText = toolBarViews.findViewById(R.id.tv_app_name);
        toolBarText.setText(R.string.add_contact);
        toolBarViews.findViewById(R.id.tv_fromWhere).setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("intent.extra.from.where")) {
            personaId = intent.getStringExtra("personaId");
        }

        toolbar.addView(toolBarViews, layoutParams);
        setSupportActionBar(toolbar);
        // The presenter receives this activity as its view and the saved state, and it is also
        // stored in the inherited mPresentor field.
        addContactPresenter = new AddContactPresenter(this);
        addContactPresenter.onCreate(savedInstanceState);
        mPresentor = addContactPresenter;

        initUI();
    }

    private void initUI() {
        findViewById(R.id.btnAddManualy).setOnClickListener(this);
        findViewById(R.id.btnImportFromDevice).setOnClickListener(this);

        Intent intent = getIntent();
        // Only an exact, case-sensitive "DashboardContactActivity" source hides the
        // existing-contacts button. For every other source the button is given a click listener.
        if (intent.hasExtra("intent.extra.from.where")
                && intent.getStringExtra("intent.extra.from.where").equals("DashboardContactActivity")) {
            findViewById(R.id.btnExistingContacts).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnExistingContacts).setOnClickListener(this);
        }

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddContactActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showProgress() {
        // Shows a dialog with an empty title and the please-wait text.
        showProgressDialog("", getResources().getString(R.string.please_wait), true);

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void navigateToHome() {
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void renderAudienceList(ArrayList<AddAudienceResponse> audienceList) {
        // The received list is not read. Any audience result opens manual entry under request code
        // 152 with source "DashboardContactActivity", the same path the add-manually button takes
        // for that source.
        Intent intent = new Intent(this, EditContactActivity.class);
        intent.putExtra("intent.extra.from.where", "DashboardContactActivity");
        startActivityForResult(intent, 152);
    }

    @Override
    public void renderContactList(ArrayList<Contact> contactList) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnImportFromDevice:
                // If permission is missing, the import waits for the user's answer in
                // onRequestPermissionsResult instead of starting here.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                } else {
                    startImportContactActivity();
                }
                break;
            case R.id.btnAddManualy:
                Intent intent = new Intent(this, EditContactActivity.class);

                // Manual entry opens only when the caller named a source; with no from-where
                // extra, the click does nothing.
                if(getIntent() != null && getIntent().getStringExtra("intent.extra.from.where")!= null){

                    // For an "Audience" source the screen opens only if an "audiences" extra
                    // exists, and both extras are forwarded unchanged.
                    if(getIntent().getStringExtra("intent.extra.from.where").equalsIgnoreCase("Audience")){
                        if(getIntent().getStringExtra("audiences")!= null) {
                            intent.putExtra("intent.extra.from.where", getIntent().getStringExtra("intent.extra.from.where"));
                            intent.putExtra("audiences", getIntent().getStringExtra("audiences"));
                            startActivityForResult(intent, 152);

                        }
                    }else if(getIntent().getStringExtra("intent.extra.from.where").equalsIgnoreCase("DashboardContactActivity")){

                        intent.putExtra("intent.extra.from.where","DashboardContactActivity");
                        startActivityForResult(intent,152);

                    }else if(getIntent().getExtras().getString("intent.extra.from.where").equalsIgnoreCase("DashboardAudienceAdapater")){

                        // The incoming list's combined entries are wrapped in a new
                        // AudienceAndContactList and sent in one Bundle with the source and
                        // personaId, so EditContactActivity gets the same entries.
                        AudienceAndContactList list = (AudienceAndContactList) getIntent().getExtras().get("AUDIENCE_LIST");
                        ArrayList<CombinedAudienceContactModel> newlist = list.getCombinedList();
                        Bundle bundle = new Bundle();
                        AudienceAndContactList audienceAndContactList = new AudienceAndContactList();
                        audienceAndContactList.setCombinedList(newlist);
                        bundle.putSerializable("AUDIENCE_LIST",audienceAndContactList);
                        bundle.putString("intent.extra.from.where","DashboardAudienceAdapater");
                        bundle.putString("personaId", personaId);

                        intent.putExtras(bundle);
                        startActivityForResult(intent, 152);

                    }else {
                        // Any other named source is forwarded as "ADD_CONTACT" together with
                        // personaId. The audiences extra is added only when it is present.
                        if(getIntent().getStringExtra("audiences")!= null) {
                            intent.putExtra("audiences", getIntent().getStringExtra("audiences"));

                        }
                        intent.putExtra("intent.extra.from.where", "ADD_CONTACT");
                        intent.putExtra("personaId", personaId);
                        startActivityForResult(intent, 152);
                    }


                }
                break;
            case R.id.btnExistingContacts:
                startExistingContactActivity();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void startExistingContactActivity() {
        Intent intent = new Intent(this, ExistingContactActivity.class);
        intent.putExtra("personaId", personaId);

        // As with manual entry, the existing-contacts screen opens only when the caller named a
        // source. That source is passed on as it is, and "audiences" is added only for an
        // "Audience" source.
        if(getIntent() != null && getIntent().getStringExtra("intent.extra.from.where")!= null){

            if(getIntent().getStringExtra("intent.extra.from.where").equalsIgnoreCase("Audience")){
                intent.putExtra("audiences", getIntent().getStringExtra("audiences"));
            }
            intent.putExtra("intent.extra.from.where",getIntent().getStringExtra("intent.extra.from.where"));
            startActivityForResult(intent, 151);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // If grantResults is empty, as happens when the request is interrupted, or if the
                // user denies permission, the user stays on this screen; only a grant goes on to
                // the import.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startImportContactActivity();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves this screen open, so the user can pick another
        // way to add a contact.
        if (resultCode == RESULT_OK) {

            // The three request codes (manual 152, import 153, existing 151) are handled the same
            // way.
            switch (requestCode) {
                case 152:
                    if(getIntent()!= null && getIntent().getExtras()!= null && getIntent().getExtras().getString("intent.extra.from.where").equalsIgnoreCase("DashboardAudienceAdapater")){

                        if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                            // NEW_TASK together with CLEAR_TASK clears the back stack, so the
                            // dashboard becomes the only activity left. If no flavor matches,
                            // nothing starts, but this screen still finishes.
                            startActivity(new Intent(AddContactActivity.this, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                            startActivity(new Intent(AddContactActivity.this, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                            startActivity(new Intent(AddContactActivity.this, ChatDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    }else {
                        // Callers other than the audience adapter learn through RESULT_OK that a
                        // contact was added.
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
                case 153:
                    if(getIntent()!= null && getIntent().getExtras()!= null && getIntent().getExtras().getString("intent.extra.from.where").equalsIgnoreCase("DashboardAudienceAdapater")){

                        if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                            startActivity(new Intent(AddContactActivity.this, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                            startActivity(new Intent(AddContactActivity.this, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                            startActivity(new Intent(AddContactActivity.this, ChatDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    }else {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
                case 151:

                    if(getIntent()!= null && getIntent().getExtras()!= null && getIntent().getExtras().getString("intent.extra.from.where").equalsIgnoreCase("DashboardAudienceAdapater")){

                        if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                            startActivity(new Intent(AddContactActivity.this, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                            startActivity(new Intent(AddContactActivity.this, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                            startActivity(new Intent(AddContactActivity.this, ChatDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    }else {
                        setResult(RESULT_OK);
                    }
                    finish();
                    break;
            }
        }
    }

    private void startImportContactActivity() {
        Intent intent = new Intent(this, ImportContactActivity.class);

        // The import screen opens only when the caller named a source; the source is always
        // forwarded under request code 153.
        if(getIntent() != null && getIntent().getStringExtra("intent.extra.from.where")!= null){

            if(getIntent().getStringExtra("intent.extra.from.where").equalsIgnoreCase("Audience")){
                intent.putExtra("intent.extra.from.where",getIntent().getStringExtra("intent.extra.from.where"));
                intent.putExtra("audiences", getIntent().getStringExtra("audiences"));
                startActivityForResult(intent, 153);

            }else if (getIntent().getStringExtra("intent.extra.from.where").equalsIgnoreCase("DashboardAudienceAdapater")) {
                // For the audience-adapter source, personaId is read straight from the launch
                // intent rather than from the field, so it is passed on even though onCreate
                // stored the same value.
                intent.putExtra("personaId", getIntent().getStringExtra("personaId"));
                intent.putExtra("intent.extra.from.where",getIntent().getStringExtra("intent.extra.from.where"));
                startActivityForResult(intent, 153);
            } else {

                intent.putExtra("intent.extra.from.where",getIntent().getStringExtra("intent.extra.from.where"));
                startActivityForResult(intent, 153);

            }
        }
    }


}
