/*
 * Shows one contact that a ContactViewPresenter loads: the personas it is connected to, its
 * relationship audiences, an action button, and phone, email and address sections that can be
 * expanded. onCreate reads the intent extras and builds the presenter. onResume asks the presenter
 * for the contact in view mode, and the presenter answers through renderContactView,
 * renderRelationship and renderContactRequestButton, each of which does its view work inside
 * runOnUiThread. Fields such as contactItem, mInflater and more_info_pressed carry state between
 * those callbacks and the click handlers, so a view-mode renderContactView must have run before
 * any click that reads contactItem or the views found by initUI. Delete, block, unblock, invite
 * and edit are handed to other activities, and the results of delete, block and unblock close this
 * screen.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.objects.PhoneLabel;
import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.Phones;
import com.pelmevio.product.ui.adapters.ContactsViewAdapter;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

/**
 * Shows a contact's details, the personas it is connected to and its relationships.
 */
public class ContactViewActivity extends BaseActivity implements ContactView {

    private ContactsViewAdapter mListAdapter;
    private LinearLayout relationshipLayout, layout, addressLayout, phoneLayout;
    private RecyclerView connectedList;
    /**
     * Contact passed in the intent extra "CONTACT_DETAIL"; the invite branch of onClick and
     * setToolbar read this object rather than the server copy in contactItem.
     */
    private FavoriteContactItem contact;
    private TextView toolbarHeading, topText;
    /**
     * Email, phone and address lists are copied from contactItem each time the matching render
     * method rebuilds its section.
     */
    private ArrayList<Emails> emailLIst;
    private ArrayList<Phones> phones;
    /**
     * Created lazily by whichever render needs it first; renderContactView also treats a null
     * value here as its cue to build the toolbar.
     */
    private LayoutInflater mInflater;
    private ArrayList<Address> addressList;
    /**
     * Set by a tap on a phone row and read later by executeCall, which may run only after the
     * permission dialog returns.
     */
    private String phone_number;
    private Button sendContactRequest;
    private String personaId;
    /**
     * Latest contact returned by the presenter; the delete, block and unblock clicks, the
     * relationship text and the expandable sections all read it.
     */
    private ContactRelationship contactItem;
    private String contactId;
    private ContactViewPresenter contactViewPresenter;
    private RelativeLayout toolBarViews;
    private TextView tv_more_info, tv_less_info, tv_block, tv_unBlock;
    /**
     * Origin tag from the intent, checked after a deletion to decide between restarting the
     * dashboard and just returning a result.
     */
    private String fromWhere;
    private Persona per;
    private View relationShipRow = null;
    /**
     * Remembers that the detail sections are expanded, so a re-render after onResume opens them
     * again with the new data.
     */
    private boolean more_info_pressed = false;
    /**
     * Request code passed to requestPermissions for CALL_PHONE and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_view);
        // The caller must supply an extras bundle, because getExtras() is dereferenced here before
        // any check.
        contact = (FavoriteContactItem) getIntent().getExtras().get("CONTACT_DETAIL");
        if (null != getIntent() && null != getIntent().getStringExtra("intent.extra.from.where")) {
            fromWhere = getIntent().getExtras().getString("intent.extra.from.where");
        }
        // Only used as the persona id for the connected-personas adapter when no "PERSONA" extra
        // was passed.
        if (null != getIntent() && null != getIntent().getExtras().getString("personaId")) {
            personaId = getIntent().getExtras().getString("personaId");
        }
        // May be null; renderContactView then falls back to personaId, and the edit screen
        // receives the null as its "persona" extra.
        per = (Persona) getIntent().getExtras().getSerializable("PERSONA");
        if (contact != null) {
            contactId = contact.getId();
        }
        // The presenter gets this activity as its view and is also stored in the base class field
        // mPresentor.
        contactViewPresenter = new ContactViewPresenter(this);
        contactViewPresenter.onCreate(savedInstanceState);
        mPresentor = contactViewPresenter;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the edit, invite and permission
        // screens, so the contact is fetched again in view mode (isEdit false) and the whole
        // screen is re-rendered.
        contactViewPresenter.getContactViewEdit(ContactViewActivity.this, contactId, false);
    }

    /**
     * Finds the views used by this screen and sets their click listeners.
     */
    private void initUI() {
        // Called on every view-mode render, so the views are looked up and the listeners attached
        // again each time; it also makes the main layout visible once data is present.
        findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);
        connectedList = (RecyclerView) findViewById(R.id.connected_recycler);
        phoneLayout = (LinearLayout) findViewById(R.id.phone_number_layout);
        layout = (LinearLayout) findViewById(R.id.email_layout);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        topText = (TextView) findViewById(R.id.toptext);
        sendContactRequest = (Button) findViewById(R.id.send_contact_request);
        tv_more_info = (TextView) findViewById(R.id.more_info_txtvw);
        tv_less_info = (TextView) findViewById(R.id.less_info_txtvw);
        tv_block = (TextView) findViewById(R.id.block);
        tv_unBlock = (TextView) findViewById(R.id.unblock);
        findViewById(R.id.delete).setOnClickListener(this);
        tv_block.setOnClickListener(this);
        tv_unBlock.setOnClickListener(this);
        tv_more_info.setOnClickListener(this);
        tv_less_info.setOnClickListener(this);
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        // Forwards to showErrorAlertDialog, which on this screen shows a short Toast with the
        // message and ignores the title.
        showErrorAlertDialog(message, "error");

    }

    @Override
    public void showProgress() {
        // Wrapped in runOnUiThread so the presenter may call it from any thread; on the UI thread
        // the runnable runs at once.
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
    public void makeNetworkRequest(NetworkManager networkManager, int commandId, boolean needBlockUI) {
        // Passes the request straight to the base class with the same command id and blocking
        // flag.
        super.makeNetworkRequest(networkManager, commandId, needBlockUI);
    }

    @Override
    public void onClick(View view) {
        // Every case except back, edit, more and less info reads contactItem or the button label,
        // so it relies on a view-mode render having stored the contact.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.delete:

                intent = new Intent(ContactViewActivity.this, DeleteContactActivity.class);
                intent.putExtra("CONTACT_ID", contactItem.getId());
                intent.putExtra("CONTACT_NAME", contactItem.getName());
                intent.putExtra("intent.extra.from.where", "ContactViewActivity");
                // Request code 1002 marks a deletion in onActivityResult.
                startActivityForResult(intent, 1002);
                break;

            case R.id.back_icon:
                // Returns RESULT_OK to the caller, the same result that the block, unblock and
                // delete paths send.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.edit_txt:
                // Fetches the contact again with isEdit true; renderContactView then opens
                // EditContactActivity with that fresh copy instead of rendering it.
                contactViewPresenter.getContactViewEdit(ContactViewActivity.this, contactId, true);

                break;
            case R.id.send_contact_request:
                // The action depends on the label text the server supplied: "INVITE" in any case
                // opens the invite screen, "CONNECT" asks the presenter to send a request, and any
                // other label does nothing.
                if (sendContactRequest.getText().toString().equalsIgnoreCase("INVITE")) {
                    Intent i = new Intent(ContactViewActivity.this, InviteContactActivity.class);
                    startActivity(i.putExtra("CONTACT_NAME", contact.getName()).putExtra("CONTACT_ID", contact.getId()));
                } else if (sendContactRequest.getText().toString().equalsIgnoreCase("CONNECT")) {
                    contactViewPresenter.sendContactRequest(contactId);
                }
                break;
            case R.id.more_info_txtvw:
                moreInfoButtonPress();
                break;
            case R.id.less_info_txtvw:
                lessInfoButtonPress();
                break;
            case R.id.block:
                // Block and unblock open the same screen with TYPE set to BLOCK or UNBLOCK and
                // request codes 1000 and 1001, which onActivityResult tells apart.
                Intent intents = new Intent(ContactViewActivity.this, BlockContactActivity.class);
                intents.putExtra("CONTACT_ID", contactItem.getId());
                intents.putExtra("CONTACT_NAME", contactItem.getName());
                intents.putExtra("TYPE", "BLOCK");
                intents.putExtra("intent.extra.from.where", "ContactViewActivity");
                startActivityForResult(intents, 1000);
                break;
            case R.id.unblock:
                Intent in = new Intent(ContactViewActivity.this, BlockContactActivity.class);
                in.putExtra("CONTACT_ID", contactItem.getId());
                in.putExtra("CONTACT_NAME", contactItem.getName());
                in.putExtra("TYPE", "UNBLOCK");
                in.putExtra("intent.extra.from.where", "ContactViewActivity");
                startActivityForResult(in, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled delete, block or unblock leaves the
        // screen as it is, and the edit result (1234) has no branch because onResume already
        // reloads the contact.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 1001) {
                setResult(RESULT_OK);
                finish();

            } else if (requestCode == 1002) {
                // After a deletion started from "DashboardAudienceAdapater", the dashboard of the
                // current flavor is started in a cleared task; if the flavor is not persona, share
                // or chat, the screen just finishes without setting a result.
                if (fromWhere != null && fromWhere.equalsIgnoreCase("DashboardAudienceAdapater")) {
                    if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                        startActivity(new Intent(ContactViewActivity.this, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                        startActivity(new Intent(ContactViewActivity.this, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                        startActivity(new Intent(ContactViewActivity.this, ChatDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                } else {
                    setResult(RESULT_OK);
                }
                finish();

            }
        }
    }

    @Override
    public void renderContact(Dashboard dashboard) {
    }

    @Override
    public void renderLabel(ArrayList<PhoneLabel> phoneLabels) {
    }

    @Override
    public void renderContactRequestButton() {
        // Called after a contact request; the button is greyed and made unclickable, and its label
        // and the headline are read from the contactItem object stored by the last render.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                topText.setText(contactItem.getHeadline());
                sendContactRequest.setBackgroundResource(R.drawable.grey_button);
                sendContactRequest.setClickable(false);
                sendContactRequest.setText(contactItem.getContactRequestButtonLabel());
                // hideProgress posts its own runnable; it still dismisses the progress dialog
                // shown while the request ran.
                hideProgress();
            }
        });
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title argument is not used; every error appears as a short Toast.
                Toast.makeText(ContactViewActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void renderRelationship(final ArrayList<ListOfPersonas> listOfPersonas) {
        // Rebuilds the relationship list from scratch. For each persona it collects those of the
        // persona's audiences whose id matches one of the contact's audiences, and it adds one row
        // per persona with at least one match. Example: persona A with audiences a1 and a2,
        // persona B with b1, and a contact in a2 give one row for A listing a2, no row for B, and
        // a visible info text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                relationshipLayout = (LinearLayout) findViewById(R.id.relationships_layout);
                relationshipLayout.removeAllViews();
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparams.setMargins(0, (int) getResources().getDimension(R.dimen.padding_small), 0, 0);
                View fourthDivider = findViewById(R.id.fourth_divider);
                TextView relationshipInfoTextView = (TextView) findViewById(R.id.relationshp_txtvw);
                if (contactItem != null && contactItem.getName() != null) {
                    // Uses the contact's name when a contact is already stored, otherwise the
                    // general wording.
                    relationshipInfoTextView.setText(getString(R.string.contact_view_relationship_info_text_particular, contactItem.getName()));
                } else {
                    relationshipInfoTextView.setText(getString(R.string.contact_view_relationship_info_text_general));
                }
                // Becomes true once any persona yields a row, and only then are the info text and
                // the fourth divider shown.
                boolean needToDisplayRelationshipInfoText = false;
                if (listOfPersonas != null && listOfPersonas.size() > 0) {
                    ArrayList<Audience> audienceRelativesList = new ArrayList<>();
                    // Counts rows actually added rather than personas, so the divider above a row
                    // is hidden only on the first visible row even if earlier personas had no
                    // match.
                    int count = 0;
                    for (int i = 0; i < listOfPersonas.size(); i++) {
                        ListOfPersonas persona = listOfPersonas.get(i);
                        if (persona != null && persona.getListOfAudiences() != null && persona.getListOfAudiences().size() > 0) {
                            if (mInflater == null) {
                                mInflater = LayoutInflater.from(ContactViewActivity.this);
                            }
                            // collect the persona's audiences that this contact belongs to
                            if (contactItem != null && contactItem.getAudiences() != null && contactItem.getAudiences().size() > 0) {
                                ArrayList<Audience> audienceList = persona.getListOfAudiences();
                                if (audienceList != null && audienceList.size() > 0) {
                                    for (int j = 0; j < audienceList.size(); j++) {
                                        if (audienceList.get(j) != null) {
                                            Audience audience = audienceList.get(j);
                                            if (audience != null) {
                                                for (int k = 0; k < contactItem.getAudiences().size(); k++) {
                                                    // An id listed twice in the contact's audiences adds
                                                    // the same audience twice, giving two rows for it.
                                                    if (((Audience) contactItem.getAudiences().get(k)).getId().equals(audience.getId())) {
                                                        audienceRelativesList.add(audience);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (audienceRelativesList.size() > 0) {
                            needToDisplayRelationshipInfoText = true;
                            relationShipRow = mInflater.inflate(R.layout.row_edit_relationship, relationshipLayout, false);
                            View relationshipPersonaDivider = relationShipRow.findViewById(R.id.relationship_persona_divider);
                            if (count > 0) {
                                relationshipPersonaDivider.setVisibility(View.VISIBLE);
                            } else {
                                relationshipPersonaDivider.setVisibility(View.GONE);
                            }
                            // Because this code already runs on the UI thread, the runOnUiThread
                            // inside setRelationShipRowContent runs at once, so the row is filled
                            // before audienceRelativesList is cleared below; the same list object
                            // is reused for every persona.
                            relationShipRow = setRelationShipRowContent(persona, audienceRelativesList, relationShipRow);
                            relationshipLayout.addView(relationShipRow);
                            count++;
                        }
                        // Cleared after every persona, so a later persona starts with an empty
                        // list and never repeats earlier matches.
                        audienceRelativesList.clear();
                    }
                    if (needToDisplayRelationshipInfoText) {
                        fourthDivider.setVisibility(View.VISIBLE);
                        relationshipInfoTextView.setVisibility(View.VISIBLE);
                    } else {
                        fourthDivider.setVisibility(View.GONE);
                        relationshipInfoTextView.setVisibility(View.GONE);
                    }
                } else {
                    fourthDivider.setVisibility(View.GONE);
                    relationshipInfoTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void renderContactView(final ContactRelationship contact, boolean isEdit) {
        // Posted before the runnable that stores contact into contactItem; if the presenter
        // answers at once, renderRelationship sees the contactItem of the previous render, which
        // is null on the first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactViewPresenter.showRelationShipList();
            }
        });
        // View mode renders the screen; edit mode only stores the contact and opens the editor.
        if (!isEdit) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initUI();
                    if (contact != null) {
                        contactItem = contact;
                        // The toolbar view is added only while mInflater is still null, so later
                        // renders do not stack another custom view on the toolbar.
                        if (mInflater == null) {
                            mInflater = LayoutInflater.from(ContactViewActivity.this);
                            Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
                            RelativeLayout toolBarViews = (RelativeLayout) mInflater.inflate(R.layout.contact_view_toolbar_view, null, false);
                            toolBarViews.findViewById(R.id.back_icon).setVisibility(View.VISIBLE);
                            toolBarViews.findViewById(R.id.back_icon).setOnClickListener(ContactViewActivity.this);
                            toolBarViews.findViewById(R.id.edit_txt).setOnClickListener(ContactViewActivity.this);
                            toolbarHeading = (TextView) toolBarViews.findViewById(R.id.tv_app_name);
                            toolbarHeading.setText(contactItem.getName());
                            // The id is refreshed from the server copy and is used by later
                            // fetches and contact requests.
                            contactId = contactItem.getId();
                            toolbar.addView(toolBarViews);
                            setSupportActionBar(toolbar);
                        } else {
                            // On later renders the heading of the toolbar view added on the first
                            // render is updated with the current name.
                            if (contactItem.getName() != null) {
                                toolbarHeading.setText(contactItem.getName());
                            }
                        }
                        // Exactly one of the block and unblock links is visible, chosen by the
                        // contact's blocked flag.
                        if (contact.getIsBlocked()) {
                            tv_block.setVisibility(View.GONE);
                            tv_unBlock.setVisibility(View.VISIBLE);
                        } else {
                            tv_unBlock.setVisibility(View.GONE);
                            tv_block.setVisibility(View.VISIBLE);
                        }
                    }
                    topText.setVisibility(View.VISIBLE);
                    // A non-empty persona list is shown in a horizontal RecyclerView under a fixed
                    // heading; otherwise the headline replaces the heading and the list is hidden.
                    if (contactItem.getContactPersonas() != null && contactItem.getContactPersonas().size() > 0) {
                        RecyclerView.LayoutManager layoutManager;
                        topText.setText("Connected to you as ...");
                        layoutManager = new LinearLayoutManager(ContactViewActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        connectedList.setLayoutManager(layoutManager);
                        // without a persona extra, fall back to the persona id passed in the intent
                        if (per == null) {
                            mListAdapter = new ContactsViewAdapter(ContactViewActivity.this, contactItem.getContactPersonas(), contact.getId(), personaId);
                        } else {
                            mListAdapter = new ContactsViewAdapter(ContactViewActivity.this, contactItem.getContactPersonas(), contact.getId(), per.getId());
                        }
                        connectedList.setAdapter(mListAdapter);
                    } else {
                        topText.setText(contactItem.getHeadline());
                        connectedList.setVisibility(View.GONE);
                    }
                    // When the server sends an action state it takes precedence over the
                    // contact-request state. "disable" shows a grey, unclickable button with the
                    // headline; "enable" makes it clickable and routes taps to onClick. The action
                    // state is matched ignoring case and the request state exactly. Any other
                    // value leaves the button as it was.
                    if (contact.getActionState() != null) {
                        if (contact.getActionState().equalsIgnoreCase("disable")) {
                            findViewById(R.id.top_divider).setVisibility(View.GONE);
                            sendContactRequest.setVisibility(View.VISIBLE);
                            sendContactRequest.setClickable(false);
                            topText.setText(contactItem.getHeadline());
                            sendContactRequest.setText(contact.getActionLabel());
                            sendContactRequest.setBackgroundResource(R.drawable.grey_button);
                        } else if (contact.getActionState().equalsIgnoreCase("enable")) {
                            findViewById(R.id.top_divider).setVisibility(View.GONE);
                            sendContactRequest.setVisibility(View.VISIBLE);
                            sendContactRequest.setClickable(true);
                            sendContactRequest.setText(contact.getActionLabel());
                            sendContactRequest.setOnClickListener(ContactViewActivity.this);
                        }
                    } else {
                        if (contact.isContactRequestButtonState().equals("disable")) {
                            findViewById(R.id.top_divider).setVisibility(View.GONE);
                            sendContactRequest.setVisibility(View.VISIBLE);
                            sendContactRequest.setClickable(false);
                            topText.setText(contactItem.getHeadline());
                            sendContactRequest.setText(contact.getContactRequestButtonLabel());
                            sendContactRequest.setBackgroundResource(R.drawable.grey_button);
                        } else if (contact.isContactRequestButtonState().equals("enable")) {
                            findViewById(R.id.top_divider).setVisibility(View.GONE);
                            sendContactRequest.setVisibility(View.VISIBLE);
                            sendContactRequest.setClickable(true);
                            sendContactRequest.setText(contact.getContactRequestButtonLabel());
                            sendContactRequest.setOnClickListener(ContactViewActivity.this);
                        } else if (contact.isContactRequestButtonState().equals("hide")) {
                            findViewById(R.id.top_divider).setVisibility(View.GONE);
                            sendContactRequest.setVisibility(View.GONE);
                        }
                    }

                    // The more-info link appears only when at least one of phones, emails or
                    // addresses is non-empty.
                    if ((contact.getPhones() != null && contact.getPhones().size() > 0) || (contact.getEmails() != null && contact.getEmails().size() > 0) || (contact.getAddresses() != null && contact.getAddresses().size() > 0)) {
                        if (!more_info_pressed) {
                            tv_more_info.setVisibility(View.VISIBLE);
                        } else {
                            // When the sections were expanded before this render, they are rebuilt
                            // at once from the new contact instead of collapsing.
                            moreInfoButtonPress();
                        }
                    } else {
                        tv_more_info.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // The edit screen receives the freshly fetched contact and the persona extra, which
            // may be null, with request code 1234.
            contactItem = contact;
            Intent n = new Intent(ContactViewActivity.this, EditContactActivity.class);
            n.putExtra("contact_item", contactItem);
            n.putExtra("persona", per);
            n.putExtra("intent.extra.from.where", "edit_contact");
            startActivityForResult(n, 1234);
        }

    }

    /**
     * Fills a relationship row with the persona's name, title, type icon and circular avatar, then
     * appends one line per matched audience. It returns the same view it was given, and the row is
     * filled before the return only when the call is made on the UI thread.
     */
    private View setRelationShipRowContent(final ListOfPersonas persona, final ArrayList<Audience> audienceList, final View itemView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView tv_name = (TextView) itemView.findViewById(R.id.txt_name_detail);
                final ImageView iv_avator = (ImageView) itemView.findViewById(R.id.user_image);
                ImageView iv_avator_type = (ImageView) itemView.findViewById(R.id.icon_tag);
                String url = "";
                if (persona != null) {
                    if (persona.getAvatar() != null && persona.getAvatar().getUrl() != null) {
                        url = persona.getAvatar().getUrl();
                    }
                    // The type icon comes from HibeUtil.personaColoredIconDrawable and is set only
                    // when the persona has a type; a null name or title leaves the layout's text.
                    if (persona.getType() != null) {
                        iv_avator_type.setBackgroundResource(HibeUtil.personaColoredIconDrawable(persona.getType()));
                    }
                    if (persona.getName() != null) {
                        tv_name.setText(persona.getName());
                    }
                    if (persona.getTitle() != null) {
                        ((TextView) itemView.findViewById(R.id.txt_description_details)).setText(persona.getTitle());
                    }
                }

                // load the persona avatar as a circular image
                Glide.with(getApplicationContext())
                        .load(url).asBitmap().centerCrop().placeholder(R.drawable.ic_default_avtar_persona).error(R.drawable.ic_default_avtar_persona)
                        .animate(R.anim.fade_in)
                        .into(new BitmapImageViewTarget(iv_avator) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The bitmap Glide decoded is wrapped in a circular
                                // RoundedBitmapDrawable before it is shown, while the placeholder
                                // and the error image both use the default persona drawable.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                iv_avator.setImageDrawable(circularBitmapDrawable);

                            }
                        });

                // Each matched audience gets one inflated line in this row's container, in the
                // order the audiences were collected.
                LinearLayout audienceListContainer = (LinearLayout) itemView.findViewById(R.id.audience_container);
                for (Audience audience : audienceList) {
                    View audienceRow = mInflater.inflate(R.layout.contact_view_relationship, audienceListContainer, false);
                    ((TextView) audienceRow.findViewById(R.id.audience_name_txtvw)).setText(audience.getName());
                    audienceListContainer.addView(audienceRow);
                }
                audienceListContainer.setVisibility(View.VISIBLE);
            }
        });
        return itemView;
    }

    /**
     * @renderEmailText render the email into the view
     */
    private void renderEmailText() {

        // Clears and rebuilds the email section; the divider and layout are first made visible and
        // hidden again below when there are no emails.
        layout.removeAllViews();
        findViewById(R.id.second_divider).setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        emailLIst = contactItem.getEmails();
        if (emailLIst != null && emailLIst.size() > 0) {
            for (int i = 0; i < emailLIst.size(); i++) {
                final View myView = mInflater.inflate(R.layout.email_row, layout, false);
                ((TextView) myView.findViewById(R.id.txtEmailDetail)).setText(emailLIst.get(i).getAddress());
                if (emailLIst.get(i).getLabel() != null) {
                    // The first letter of the label is upper-cased, so "work" shows as "Work"; a
                    // null label shows "Home".
                    String label = emailLIst.get(i).getLabel().substring(0, 1).toUpperCase() + emailLIst.get(i).getLabel().substring(1);
                    ((TextView) myView.findViewById(R.id.emailLabel)).setText(label);
                } else {
                    ((TextView) myView.findViewById(R.id.emailLabel)).setText("Home");
                }
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap opens a SENDTO mail intent addressed to the text shown in the row,
                        // with fixed subject and body text; when no app can handle it a Toast is
                        // shown instead.
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject of email");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Body of email");
                        emailIntent.setData(Uri.parse("mailto: " + ((TextView) myView.findViewById(R.id.txtEmailDetail)).getText().toString()));
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(emailIntent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(ContactViewActivity.this, "Please install an email application", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                layout.addView(myView);
            }
        } else {
            findViewById(R.id.second_divider).setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * @renderAddressText render the address into the view
     */
    private void renderAddressText() {
        // Clears and rebuilds the address section with the same show-then-hide pattern as the
        // email section.
        addressLayout.removeAllViews();
        findViewById(R.id.third_divider).setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.VISIBLE);
        addressList = contactItem.getAddresses();
        if (addressList != null && addressList.size() > 0) {
            for (int i = 0; i < addressList.size(); i++) {
                final View myView = mInflater.inflate(R.layout.address_row, addressLayout, false);
                ((TextView) myView.findViewById(R.id.txtAddressDetail)).setText(addressList.get(i).getStreet() + "," + addressList.get(i).getCity() + "," + addressList.get(i).getState() + "," + addressList.get(i).getCountry());
                if (addressList.get(i).getLabel() != null) {
                    String label = addressList.get(i).getLabel().substring(0, 1).toUpperCase() + addressList.get(i).getLabel().substring(1);
                    ((TextView) myView.findViewById(R.id.addressLabel)).setText(label);
                } else {
                    ((TextView) myView.findViewById(R.id.addressLabel)).setText("Home");
                }
                myView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Query is built from the displayed address text.
                        String map = "geo:0,0?q=" + ((TextView) myView.findViewById(R.id.txtAddressDetail)).getText().toString();
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));
                        try {
                            // First tries to open the geo URI in Google Maps only; if that package
                            // is missing, the ActivityNotFoundException leads to a second intent
                            // with the same URI.
                            intent.setPackage("com.google.android.apps.maps");
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            try {
                                // fall back to any app that can show the location
                                Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(map));
                                intent.setPackage("com.google.android.apps.maps");
                                startActivity(unrestrictedIntent);
                            } catch (ActivityNotFoundException innerEx) {
                                Toast.makeText(ContactViewActivity.this, "Please install a maps application", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                addressLayout.addView(myView);
            }
        } else {
            findViewById(R.id.third_divider).setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @renderPhoneText render the phonenumber into the view
     */
    private void renderPhoneText() {

        // Rebuilds the phone section and shows top_divider again, which the action-button states
        // in renderContactView hide.
        phoneLayout.removeAllViews();
        phoneLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.top_divider).setVisibility(View.VISIBLE);
        phones = contactItem.getPhones();
        if (phones != null && phones.size() > 0) {
            for (int i = 0; i < phones.size(); i++) {
                final View myView = mInflater.inflate(R.layout.phone_row, phoneLayout, false);

                // The listener reads the number from the row's text when it is tapped, so setting
                // that text after attaching the listener is enough.
                myView.findViewById(R.id.txtMobileDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phone_number = ((TextView) myView.findViewById(R.id.txtMobileDetail)).getText().toString().trim();
                        // Without CALL_PHONE the system dialog is requested and the call continues
                        // in onRequestPermissionsResult using the stored phone_number; with the
                        // permission the call starts at once.
                        if (ContextCompat.checkSelfPermission(ContactViewActivity.this,
                                Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ContactViewActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
                        } else {
                            executeCall();
                        }


                    }
                });
                if (phones.get(i).getLabel() != null) {
                    String label = phones.get(i).getLabel().substring(0, 1).toUpperCase() + phones.get(i).getLabel().substring(1);
                    ((TextView) myView.findViewById(R.id.label)).setText(label);
                } else {
                    ((TextView) myView.findViewById(R.id.label)).setText("Home");
                }
                ((TextView) myView.findViewById(R.id.txtMobileDetail)).setText(phones.get(i).getNumber());
                phoneLayout.addView(myView);
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
            findViewById(R.id.top_divider).setVisibility(View.GONE);
        }
    }

    /**
     * @executeCall Method to execute call intent for phone number
     */
    private void executeCall() {
        // Places the call directly with ACTION_CALL and the URI "tel:+" plus the stored number, so
        // "5551234" becomes "tel:+5551234"; CALL_PHONE must already be granted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:+" + phone_number));
                startActivity(callIntent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the CALL_PHONE request code is handled; the call is placed only when the first
        // result is granted, and a denial or an empty result does nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    executeCall();

                }
                return;
            }
        }
    }

    /**
     * Rebuilds all three sections from contactItem and the shared inflater, so it only works after
     * a view-mode render; the flag it sets makes later renders expand the sections again.
     */
    private void moreInfoButtonPress() {
        renderPhoneText();
        renderEmailText();
        renderAddressText();
        findViewById(R.id.less_info_divider).setVisibility(View.VISIBLE);
        tv_more_info.setVisibility(View.GONE);
        tv_less_info.setVisibility(View.VISIBLE);
        more_info_pressed = true;
    }

    /**
     * Hides the sections and their dividers without removing their rows; the next expand rebuilds
     * them anyway.
     */
    private void lessInfoButtonPress() {
        phoneLayout.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        findViewById(R.id.less_info_divider).setVisibility(View.GONE);
        findViewById(R.id.second_divider).setVisibility(View.GONE);
        findViewById(R.id.third_divider).setVisibility(View.GONE);
        tv_less_info.setVisibility(View.GONE);
        tv_more_info.setVisibility(View.VISIBLE);
        more_info_pressed = false;
    }

    /**
     * @setToolbar to set the custome toolbar and adding the custom view to the toolbar
     */
    private void setToolbar() {
        mInflater = LayoutInflater.from(ContactViewActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        toolBarViews = (RelativeLayout) mInflater.inflate(R.layout.contact_view_toolbar_view, null, false);
        ((ImageView) toolBarViews.findViewById(R.id.back_icon)).setVisibility(View.VISIBLE);
        ((ImageView) toolBarViews.findViewById(R.id.back_icon)).setOnClickListener(ContactViewActivity.this);
        ((TextView) toolBarViews.findViewById(R.id.edit_txt)).setOnClickListener(ContactViewActivity.this);
        if (contact != null) {
            toolbarHeading = (TextView) toolBarViews.findViewById(R.id.tv_app_name);
            toolbarHeading.setText(contact.getName());
        }
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
    }
}
