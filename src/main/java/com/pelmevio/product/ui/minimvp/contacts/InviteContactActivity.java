/*
 * Invite screen for one contact. It reads the contact's name and id from the extras and shows a
 * headline with the name in bold white. It uses EditContactPresenter to load invite details on
 * every resume and to send the invitation. renderContactForConnect chooses between a spinner of
 * known emails and a free-text email field, and the submit handler reads whichever of the two is
 * visible. The progress and several other view callbacks are empty.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.ui.adapters.ContactUsMultilineSpinnerDropdownAdapter;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;

import java.util.ArrayList;

public class InviteContactActivity extends BaseActivity implements EditContactView {

    private EditText edtMessage;
    private TextView txtHeadline;
    private EditText edtEmail;
    private Spinner topics;
    private FavoriteContactItem contact;
    private String personaName;
    private String contactId;
    private EditContactPresenter inviteContactPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_invite_layout);
        topics = (Spinner) findViewById(R.id.topics);
        txtHeadline = (TextView) findViewById(R.id.txt_headline);
        edtMessage = (EditText) findViewById(R.id.editTextDesc);
        edtEmail = (EditText) findViewById(R.id.editTextEmail);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.txtNotify).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        if (getIntent() != null) {
            // personaName must be non-null, because its length sets the span end below;
            // getExtras() is dereferenced without a check.
            personaName = getIntent().getExtras().getString("CONTACT_NAME");
            contactId=getIntent().getExtras().getString("CONTACT_ID");
            contact = (FavoriteContactItem) getIntent().getExtras().get("CONTACT_DETAIL");
        }

        Spannable wordtoSpan = new SpannableString("Please select/type an email address and a message to invite " + personaName + " to connect with you through Hibe.");
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // 60 is the length of the fixed prefix "Please select/type an email address and a message
        // to invite ", so the span covers exactly the name. For a name of "Ann" it spans 60 to 63.
        // Changing the prefix text means changing 60 in both setSpan calls.
        wordtoSpan.setSpan(boldSpan, 60, personaName.length() + 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 60, personaName.length() + 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtHeadline.setText(wordtoSpan);

        inviteContactPresenter = new EditContactPresenter(this);
        // The presenter gets the saved state and is stored in the base class's mPresentor.
        inviteContactPresenter.onCreate(savedInstanceState);
        mPresentor=inviteContactPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from HelpActivity reloads the invite data, and a
        // returned invite message replaces what the user typed.
        inviteContactPresenter.inviteContact(contactId,this);
    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void renderContactForConnect(final ContactRelationship contactsRelationShip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // A non-empty email list shows the spinner with those addresses and hides the text
            // field. A null relationship or no emails shows the text field for a typed address.
            if(contactsRelationShip!=null && contactsRelationShip.getEmails()!=null && contactsRelationShip.getEmails().size()>0){
                topics.setVisibility(View.VISIBLE);
                edtEmail.setVisibility(View.GONE);
                ContactUsMultilineSpinnerDropdownAdapter contactUsMultilineSpinnerDropdownAdapter = new ContactUsMultilineSpinnerDropdownAdapter(InviteContactActivity.this,
                        R.layout.multiline_spinner_dropdown_item, contactsRelationShip.getEmails());
                topics.setAdapter(contactUsMultilineSpinnerDropdownAdapter);

            }else{
                topics.setVisibility(View.GONE);
                edtEmail.setVisibility(View.VISIBLE);
            }

            if(contactsRelationShip!=null && contactsRelationShip.getInviteMessage()!=null){
                edtMessage.setText(contactsRelationShip.getInviteMessage());
                // Places the cursor after the prefilled message so the user can keep typing.
                edtMessage.setSelection(edtMessage.getText().length());
            }
            }
        });
    }

    @Override
    public void renderRelationShipListUI(ArrayList<ListOfPersonas> personaList) {

    }

    @Override
    public void renderUiOnCreateOrUpdateContact(boolean isSuccess) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void renderAudienceRelationShip(ArrayList<AddAudienceResponse> audienceList) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txtNotify:
                inviteContactPresenter.getInviteContactHelp(this);
                break;
            case R.id.btnSubmit:
               // The spinner takes priority when visible with a non-empty selection. Otherwise a
               // visible, non-empty email field is used. If neither applies, the user only sees a
               // toast.
               if(topics!=null && topics.getVisibility()==View.VISIBLE &&
                       topics.getSelectedItem()!=null && topics.getSelectedItem().toString().length()>0) {
                   inviteContactPresenter.invitationSend(contactId, topics.getSelectedItem().toString(),
                           edtMessage.getText().toString(), this);
               }else if(edtEmail!=null && edtEmail.getVisibility()==View.VISIBLE && edtEmail.getText()!=null && edtEmail.getText().toString().length()>0){
                   inviteContactPresenter.invitationSend(contactId, edtEmail.getText().toString(),
                           edtMessage.getText().toString(), this);
               }else{
                   Toast.makeText(InviteContactActivity.this,"Please add email", Toast.LENGTH_SHORT).show();
               }
                break;
            case R.id.btn_cancel:
                this.finish();
                break;
        }

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InviteContactActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void renderHelp(Pages page) {
        // putExtra with "HELP" requires Pages to be Serializable or Parcelable; HelpActivity
        // receives the page under that key.
        Intent intentHelp = new Intent(this, HelpActivity.class);
        intentHelp.putExtra("HELP", page);
        startActivity(intentHelp);

    }
}
