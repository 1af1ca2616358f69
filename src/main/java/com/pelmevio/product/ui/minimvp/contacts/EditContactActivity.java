/*
 * Drives a screen that creates a contact, edits one, or connects an existing one. The mode comes
 * from the "intent.extra.from.where" extra. onCreate either builds the views at once through
 * initUI, or first asks EditContactPresenter for data. That data comes back through the render*
 * callbacks, which post their work to the UI thread. initUI fills one editable row per phone,
 * email and address of the ContactRelationship, and a checkbox list of audiences grouped by
 * persona. On Done, the make* methods walk those rows into JSON arrays of create/update entries
 * followed by queued deletes, and compare the audience states first shown (totalAudienceArray)
 * with the user's toggles (audienceIdBind). The presenter then updates or adds the contact, and
 * renderUiOnCreateOrUpdateContact closes the screen.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.AudienceAndContactList;
import com.pelmevio.product.response.BO.CombinedAudienceContactModel;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.Phones;
import com.pelmevio.product.ui.adapters.ContactsViewAdapter;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditContactActivity extends BaseActivity implements EditContactView {
	/**
	 * Mode string from "intent.extra.from.where". onCreate matches "edit_contact" case-sensitively
	 * when reading extras, but the other checks ignore case.
	 */
	private String fromWhere;
	private LinearLayout phoneDynamicLayout, emailDynamicLayout, addressDynamicLayout, relaionshipListContainer;
	private RelativeLayout emailLayout, phoneLayout,contactPersonaContainer;
	/**
	 * Label view of the row whose label picker was opened last. The phone, email and address
	 * pickers share it, and onActivityResult writes the returned label into it, so only the latest
	 * opened picker's result has a target.
	 */
	private TextView mobileLabelToChange;
	private String labelName;
	private EditText name, edtstreet,edtcity, edtstate, edtcountry, edtpincode;
	private TextView nameInitials, topText;
	/**
	 * Queued deletes, each holding only an id and operation "delete". The make*String methods
	 * append them after the row entries, and the shown code only adds to these lists.
	 */
	private ArrayList<Address> update_address;
	private ArrayList<Phones> update_phone;
	private ArrayList<Emails> update_email;
	/**
	 * User toggles of audience checkboxes, at most one per audience id. isMain is the checked
	 * state after the tap.
	 */
	private ArrayList<Audience> audienceIdBind;
	private ArrayList<ListOfPersonas> mPersonaList;
	private ArrayList<Audience> AddaudienceList;
	/**
	 * Audience entries from "AUDIENCE_LIST" that have no contact id. Filled only in
	 * DashboardAudienceAdapater mode and used to pre-check audiences.
	 */
	private ArrayList<CombinedAudienceContactModel>  mainList;
	/**
	 * Value of the "personaId" extra. In the last branch of setAudienceRowContent, audiences of
	 * the persona with this id start checked.
	 */
	private String persona_Id;
	/**
	 * Set only in PeopleYouMayKnow and ContactsAdapter modes. It is passed to the presenter's
	 * loaders and to addNewContact, and stays null in plain new-contact mode.
	 */
	private String contactId;
	private String personaName;
	/**
	 * Scratch reference, assigned inside the condition of enableDisableOfMainAudience.
	 */
	private ArrayList<Audience> audienceList = null;
	private ArrayList<Audience> audienceArray;
	/**
	 * Initial checked state of each rendered audience, one entry per id. renderRelationShipListUI
	 * clears it before re-rendering so the states are recorded afresh.
	 */
	private ArrayList<Audience> totalAudienceArray;
	/**
	 * Scratch objects reused by the delete listeners and by the loops that append deletes; their
	 * previous contents are replaced on each use.
	 */
	private Address addresses;
	private Persona per;
	private Phones phones;
	private Emails emails;
	private EditContactPresenter editContactPresenter;
	private ContactsViewAdapter mListAdapter;
	private RecyclerView connectedList;
	private View emailDivider, addressDivider;
	private RelativeLayout addressLayout;
	/**
	 * Separate request codes let onActivityResult tell which picker returned, although all three
	 * are handled the same way.
	 */
	private static final int REQUEST_CODE_PHONE_LABEL = 50, REQUEST_CODE_ADDRESS_LABEL = 60, REQUEST_CODE_EMAIL_LABEL = 70;
	private LayoutInflater mInflater;
	private LinearLayout addressStaticLayout;
	/**
	 * Contact being edited. It is null for a new contact, and comes from the "contact_item" extra
	 * or from renderContactForConnect. The delete listeners remove items from its lists.
	 */
	private ContactRelationship contact;
	private static final String LOGTAG = EditContactActivity.class.getCanonicalName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editcontact_view);	
		// Extras are read before the toolbar title and the data path are chosen, since both depend
		// on fromWhere and contact.
		if (this.getIntent() != null) {
			fromWhere = getIntent().getStringExtra("intent.extra.from.where");
			persona_Id = getIntent().getStringExtra("personaId");
			
			if (fromWhere != null && fromWhere.equals("edit_contact")) {
				// The contact and persona extras are read only when the mode is exactly
				// "edit_contact"; no other mode gets a contact from the intent.
				contact = (ContactRelationship) this.getIntent().getExtras().get("contact_item");
				per = (Persona) this.getIntent().getExtras().get("persona");
			}
			
		}
		
		// A custom toolbar view is added to the Toolbar: Cancel is shown, edit_txt is relabelled
		// "Done", and the back icon is hidden. Both buttons go to this activity's onClick.
		Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
		RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.contact_view_toolbar_view, null, false);
		toolBarViews.findViewById(R.id.cancel_txt).setVisibility(View.VISIBLE);
		TextView tvDone = (TextView) toolBarViews.findViewById(R.id.edit_txt);
		tvDone.setText("Done");
		toolBarViews.findViewById(R.id.back_icon).setVisibility(View.GONE);

		toolBarViews.findViewById(R.id.cancel_txt).setOnClickListener(this);
		tvDone.setOnClickListener(this);

		// init presentor for this activity
		editContactPresenter = new EditContactPresenter(this);
		editContactPresenter.onCreate(savedInstanceState);
		// The presenter is also stored in the inherited mPresentor field.
		mPresentor = editContactPresenter;

		// Init Data
		update_email = new ArrayList<Emails>();
		update_phone = new ArrayList<Phones>();
		update_address = new ArrayList<Address>();
		audienceIdBind = new ArrayList<Audience>();
		totalAudienceArray = new ArrayList<Audience>();
		// The title follows precedence: a contact from the intent wins over the mode, and unknown
		// or missing modes get the new-contact title.
		if (contact != null) {
			((TextView) toolBarViews.findViewById(R.id.tv_app_name)).setText(R.string.edit_contact);			
		}
		else if (fromWhere != null && fromWhere.equalsIgnoreCase("PeopleYouMayKnow")) {
			// PeopleYouMayKnow passes its name under "NAME", while ContactsAdapter uses
			// "CONTACT_NAME". Both use "CONTACT_ID".
			personaName = this.getIntent().getExtras().getString("NAME");
			contactId = this.getIntent().getExtras().getString("CONTACT_ID");			
			((TextView) toolBarViews.findViewById(R.id.tv_app_name)).setText(R.string.new_contact);
		} else if (fromWhere != null && fromWhere.equalsIgnoreCase("ContactsAdapter")) {
			personaName = this.getIntent().getExtras().getString("CONTACT_NAME");
			contactId = this.getIntent().getExtras().getString("CONTACT_ID");
			
			((TextView) toolBarViews.findViewById(R.id.tv_app_name)).setText("Connect");
		} else
			((TextView) toolBarViews.findViewById(R.id.tv_app_name)).setText(R.string.new_contact);

		toolbar.addView(toolBarViews);
		setSupportActionBar(toolbar);
		
		// initUI is not called here for these two modes, so the view fields stay null until it
		// runs. ConnectContact's result reaches initUI through renderContactForConnect.
		if (fromWhere != null && fromWhere.equalsIgnoreCase("ContactsAdapter")) {
			editContactPresenter.ConnectContact(contactId, this);
		} else if (fromWhere != null && fromWhere.equalsIgnoreCase("PeopleYouMayKnow")) {
			editContactPresenter.getContactPersonas(this, contactId);
		} else {
		initUI();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the soft keyboard stays hidden when the screen returns from the
		// label picker too.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Runs once, either from onCreate or from renderContactForConnect. Because it re-finds the
	 * views and empties the dynamic containers, a second call rebuilds the rows instead of
	 * duplicating them.
	 */
	private void initUI() {
		// Initialise all the views by searching using ids
		emailDynamicLayout = (LinearLayout) findViewById(R.id.email_dynamic_layout);
		phoneDynamicLayout = (LinearLayout) findViewById(R.id.number_add_layout);
		addressDynamicLayout = (LinearLayout) findViewById(R.id.address_dynamic_layout);
		emailLayout = (RelativeLayout) findViewById(R.id.email_add);
		phoneLayout = (RelativeLayout) findViewById(R.id.no_add);
		emailDivider = findViewById(R.id.second_divider);
		addressDivider = findViewById(R.id.third_divider);
		addressLayout = (RelativeLayout) findViewById(R.id.address_add);
		relaionshipListContainer = (LinearLayout) findViewById(R.id.relationShipList_container);
		contactPersonaContainer = (RelativeLayout) findViewById(R.id.connected_layout);
		connectedList = (RecyclerView) findViewById(R.id.connected_recycler);
		nameInitials = (TextView) findViewById(R.id.name_initials);
		name = (EditText) findViewById(R.id.edtName);
		edtstreet = (EditText) findViewById(R.id.edtstreet);
		edtcity = (EditText) findViewById(R.id.edtcity);
		edtstate = (EditText) findViewById(R.id.edtstate);
		edtcountry = (EditText) findViewById(R.id.edtcountry);
		edtpincode = (EditText) findViewById(R.id.edtpincode);
		topText = (TextView) findViewById(R.id.toptext);
		
		// Only a prefill. When a contact exists, its name overwrites this a few steps later.
		if(!StringUtil.isNullOrEmpty(personaName)) {
			name.setText(personaName);
		}
		// Remove all the views already present in the layouts
		phoneDynamicLayout.removeAllViews();
		emailDynamicLayout.removeAllViews();
		addressDynamicLayout.removeAllViews();		
		relaionshipListContainer.removeAllViews();

		if(contact != null && contact.getName() != null)
			  ((TextView) findViewById(R.id.edit_relationship)).setText("Your relationships with " + contact.getName());
		else
			((TextView) findViewById(R.id.edit_relationship)).setText("Your relationships with this person");
		if (contact != null) {
			// When the contact has no personas, mPersonaList keeps any earlier value.
			if(contact.getListOfPersonas() != null &&   contact.getListOfPersonas().size() > 0)
			  {
				mPersonaList = contact.getListOfPersonas();
			  }

			name.setText(contact.getName());
			nameInitials.setText(contact.getInitials());
			 
			// Rows are added with their list index, so row i matches contact.getPhones().get(i).
			// makePhonesString relies on this to decide between update and create.
			if (contact.getPhones() != null && contact.getPhones().size() > 0) {
				for (int i = 0; i < contact.getPhones().size(); i++) {					
					addPhoneViewDynamically(i);
				}
			}
			if (contact.getEmails() != null && contact.getEmails().size() > 0) {
				for (int i = 0; i < contact.getEmails().size(); i++) {
					addEmailViewDynamically(i);
				}
			}
			if (contact.getAddresses() != null && contact.getAddresses().size() > 0) {
				for (int i = 0; i < contact.getAddresses().size(); i++) {
					addAddressViewDynamically(i);
				}
			}

			// Contact info sections are shown only when the contact has a contact info section
			if (contact.isContactInfoSection()) {
				emailLayout.setVisibility(View.VISIBLE);
				addressDivider.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
				addressDivider.setVisibility(View.VISIBLE);
				findViewById(R.id.fourth_divider).setVisibility(View.VISIBLE);
			} else {
				emailLayout.setVisibility(View.GONE);
				emailDivider.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				addressDivider.setVisibility(View.GONE);
				findViewById(R.id.fourth_divider).setVisibility(View.GONE);
			}

			 // Personas carried by the contact are drawn directly. Otherwise the list is requested
			 // from the presenter and arrives through renderRelationShipListUI. This is skipped in
			 // ContactsAdapter mode and when fromWhere is null.
			 if(mPersonaList != null && mPersonaList.size() > 0 )
			  {
				 renderReationShipList(mPersonaList);
			  }
			  else
			{
	        	 if (fromWhere != null && !fromWhere.equalsIgnoreCase("ContactsAdapter")) {
	        		 editContactPresenter.showRelationShipList();	        		  
				}
	        		   
	        	}
			
			// Personas the contact is connected to go into a horizontal list. The adapter gets the
			// persona id only when a "persona" extra was supplied.
			if (contact.getContactPersonas() != null && contact.getContactPersonas().size() > 0) {
				findViewById(R.id.connected_to_layout_divider).setVisibility(View.VISIBLE);
				contactPersonaContainer.setVisibility(View.VISIBLE);
				topText.setVisibility(View.VISIBLE);
				topText.setText(getString(R.string.edit_contact_connecting_text));
				// show the list in recycler view
				LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
				connectedList.setLayoutManager(layoutManager);
				if (per == null) {
					mListAdapter = new ContactsViewAdapter(this, contact.getContactPersonas(), contact.getId(), null);
				} else {
					mListAdapter = new ContactsViewAdapter(this, contact.getContactPersonas(), contact.getId(), per.getId());
				}
				connectedList.setAdapter(mListAdapter);
			} else {
				contactPersonaContainer.setVisibility(View.GONE);
				topText.setVisibility(View.GONE);
			}
		} else if (this.getIntent().getExtras() != null && this.getIntent().getExtras().getString("intent.extra.from.where") != null
				&& this.getIntent().getExtras().getString("intent.extra.from.where").equalsIgnoreCase("DashboardAudienceAdapater")) {
			// Dashboard mode: only combined entries without a contact id go into mainList.
			// setAudienceRowContent later uses them to pre-check matching audiences.
			contactPersonaContainer.setVisibility(View.GONE);
			topText.setVisibility(View.GONE);
			AudienceAndContactList combinedList = (AudienceAndContactList) this.getIntent().getExtras().get("AUDIENCE_LIST");
			mainList = new ArrayList<CombinedAudienceContactModel>();
			for(int i = 0; i < combinedList.getCombinedList().size(); i++) {
				 if (combinedList.getCombinedList().get(i).getContactId() == null) {
					 mainList.add(combinedList.getCombinedList().get(i));
				}
			}
			
			editContactPresenter.showRelationShipList();
		}
		else
		{
			editContactPresenter.showRelationShipList();
		}
		
		findViewById(R.id.add_phone_imgvw).setOnClickListener(this);
		findViewById(R.id.add_email_imgvw).setOnClickListener(this);
		findViewById(R.id.add_address_imgvw).setOnClickListener(this);
		// Initials are recomputed whenever the name field gains or loses focus, but only if the
		// trimmed name is non-empty; a blank name leaves the old initials.
		name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				final String newContactName = name.getText().toString().trim();
				if (newContactName.length() > 0)
					nameInitials.setText(HibeUtil.getInitials(newContactName));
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
	public void showErrorAlertDialog(final String errorMessage, String title) {
		// Can be called off the main thread, so the toast is posted through runOnUiThread. The
		// title argument is ignored.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(EditContactActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showProgress() {
		showProgressDialog("", getResources().getString(R.string.please_wait), true);
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
	}

	@Override
	public void onClick(View view) {
		// One handler serves the toolbar buttons, the label views of every row and the three add
		// buttons. Rows register this activity on their label view when they are inflated.
		switch (view.getId()) {
		case R.id.mobile:

			// Keeps the tapped label so onActivityResult knows which row to relabel. The picker
			// gets the list type and the current label text.
			mobileLabelToChange = (TextView) view;
			Intent intent = new Intent(this, ContactLabelActivity.class);
			intent.putExtra("type", "phones");
			intent.putExtra("intent.extra.label.name", mobileLabelToChange.getText().toString());
			startActivityForResult(intent, REQUEST_CODE_PHONE_LABEL);

			break;
		case R.id.email:
			mobileLabelToChange = (TextView) view;
			Intent intentEmail = new Intent(this, ContactLabelActivity.class);
			intentEmail.putExtra("type", "emails");
			intentEmail.putExtra("intent.extra.label.name", mobileLabelToChange.getText().toString());
			startActivityForResult(intentEmail, REQUEST_CODE_EMAIL_LABEL);

			break;

		case R.id.txt_label:
			mobileLabelToChange = (TextView) view;
			Intent intentAdd = new Intent(this, ContactLabelActivity.class);
			intentAdd.putExtra("type", "addresses");
			intentAdd.putExtra("intent.extra.label.name", mobileLabelToChange.getText().toString());
			startActivityForResult(intentAdd, REQUEST_CODE_ADDRESS_LABEL);

			break;

		// Position -1 adds a blank row tied to no existing entry. Its index is at or past the end
		// of the contact's list, so the make* methods send it as "create". For example, a contact
		// with 2 phones gets a new row at index 2, and 2 is not less than size 2.
		case R.id.add_phone_imgvw:
			addPhoneViewDynamically(-1);
			break;

		case R.id.add_email_imgvw:
			addEmailViewDynamically(-1);
			break;

		case R.id.add_address_imgvw:
			addAddressViewDynamically(-1);
			break;

		case R.id.cancel_txt:
			// Cancel also finishes with RESULT_OK, so the caller sees the same result code as
			// after a save.
			setResult(RESULT_OK);
			finish();
			
			break;

		case R.id.address_delete_button:
			addressStaticLayout.setVisibility(View.GONE);
			break;

		case R.id.edit_txt:		
			// All four payloads are built before any check runs. The checks then go name, phone,
			// email, address, and null from a make* method means one of its rows failed.
			// makeAudience never returns null, so audiences are never checked.
			String emails = makeEmailJsonString();
			String phoneString = makePhonesString();
			String addresses = makeAddressString();
			String audience = makeAudience();
			if (StringUtil.isNullOrEmpty(name.getText().toString())) {
				Toast.makeText(EditContactActivity.this, "Please enter person’s name", Toast.LENGTH_SHORT).show();

			} else if (phoneString ==null) {
				Toast.makeText(EditContactActivity.this, "Please enter Phone number", Toast.LENGTH_SHORT).show();
			}				
						
			else if (emails ==null) {				
				// The pending email deletions are kept when an email fails validation, so
				// those deletions are sent on the next attempt.
				Toast.makeText(EditContactActivity.this, "Please enter valid Email", Toast.LENGTH_SHORT).show();
			}
		
			else if (addresses == null) {
				Toast.makeText(EditContactActivity.this, "Please enter complete address", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				Log.d(LOGTAG, "email : " + emails);
				Log.d(LOGTAG, "phoneString : " + phoneString);
				Log.d(LOGTAG, "addresses : " + addresses);
				Log.d(LOGTAG, "audience : " + audience);

					// Edit and connect modes update the contact under its own id; the local
					// contactId shadows the field. Other modes create a new contact and pass the
					// contactId field, which is null unless it came from PeopleYouMayKnow.
					if (fromWhere != null && (fromWhere.equalsIgnoreCase("edit_contact") || fromWhere.equalsIgnoreCase("ContactsAdapter"))) {
						String contactId = contact.getId();
						editContactPresenter.updateContact(contactId, name.getText().toString(), emails, phoneString, addresses,audience);
					} else {
						editContactPresenter.addNewContact(name.getText().toString(), emails, phoneString, addresses,audience,contactId);
					}							
			  }
			
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three codes are handled alike: the label returned under "intent.extra.label.name"
		// replaces the text of mobileLabelToChange. A cancel or a result without that extra leaves
		// the label unchanged.
		if (requestCode == REQUEST_CODE_PHONE_LABEL) {
			if (resultCode == RESULT_OK && data != null) {
				if (data.hasExtra("intent.extra.label.name")) {
					labelName = data.getStringExtra("intent.extra.label.name");
					mobileLabelToChange.setText(labelName);
				}
			}
		}
		else if (requestCode == REQUEST_CODE_ADDRESS_LABEL) {
			if (resultCode == RESULT_OK && data != null) {
				if (data.hasExtra("intent.extra.label.name")) {
					labelName = data.getStringExtra("intent.extra.label.name");
					mobileLabelToChange.setText(labelName);
				}
			}
		}

		else if (requestCode == REQUEST_CODE_EMAIL_LABEL) {
			if (resultCode == RESULT_OK && data != null) {
				if (data.hasExtra("intent.extra.label.name")) {
					labelName = data.getStringExtra("intent.extra.label.name");
					mobileLabelToChange.setText(labelName);
				}
			}
		}
	}

	
	private void addPhoneViewDynamically(final int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The row is inflated with the container as parent so it gets layout params, but not
		// attached, and is then appended at the end of the container.
		final View addNO = inflater.inflate(R.layout.add_phone_row_layout, phoneDynamicLayout, false);
		ImageView deleteImg = (ImageView) addNO.findViewById(R.id.delete_button);		
		TextView mobileLabel = (TextView) addNO.findViewById(R.id.mobile);
		EditText mobileNumber = (EditText) addNO.findViewById(R.id.edtMobile);
		// Only rows for existing phones are prefilled and have the delete button's visibility set.
		// New rows keep the layout's defaults.
		if (position != -1) {
			mobileLabel.setText(contact.getPhones().get(position).getLabel());
			mobileNumber.setText(contact.getPhones().get(position).getNumber());
			// delete button is visible only for editable entries
			if (contact.getPhones().get(position).isEditable()) {
				deleteImg.setVisibility(View.VISIBLE);
			} else {
				deleteImg.setVisibility(View.GONE);
			}
		}
		// The backing item is captured for the delete listener. New rows capture null, so deleting
		// them only removes the view.
		final Phones phoneItem = position != -1 ? contact.getPhones().get(position) : null;
		mobileLabel.setOnClickListener(this);
		addNO.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				phones = new Phones();
				// The index is looked up when the button is tapped, not at inflation. It is -1 for
				// new rows or an item that is already gone, and then nothing is queued.
				int index = (phoneItem != null && contact != null && contact.getPhones() != null) ? contact.getPhones().indexOf(phoneItem) : -1;
				if (index != -1 && phoneItem.getId() != null) {
					phones.setId(phoneItem.getId());
					phones.setOperation("delete");
					// Removing from contact's list shifts the later indices. Later deletes look up
					// their current index, and the make*String methods match rows by index
					// against the shifted list.
					contact.getPhones().remove(index);		
					update_phone.add(phones);
				}

				((ViewGroup) addNO.getParent()).removeView(addNO);
				phoneDynamicLayout.invalidate();				
			}
		});

		phoneDynamicLayout.addView(addNO);

	}

	private void addEmailViewDynamically(final int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Same row scheme as phones. An email with no label shows "Home" instead of the layout's
		// default text.
		final View emailAdd = inflater.inflate(R.layout.email_add_layout, emailDynamicLayout, false);
		ImageView deleteImg = (ImageView) emailAdd.findViewById(R.id.delete_button);
		TextView emailLabel = (TextView) emailAdd.findViewById(R.id.email);
		EditText label = (EditText) emailAdd.findViewById(R.id.edtEmail);
		if (position != -1) {
			label.setText(contact.getEmails().get(position).getAddress());
			if (contact.getEmails().get(position).getLabel() != null) {
				emailLabel.setText(contact.getEmails().get(position).getLabel());
			} else {
				emailLabel.setText("Home");
			}
			// delete button is visible only for editable entries
			if (contact.getEmails().get(position).isEditable() ) {
				deleteImg.setVisibility(View.VISIBLE);
			} else {
				deleteImg.setVisibility(View.GONE);
			}
		}
		final Emails emailItem = position != -1 ? contact.getEmails().get(position) : null;
		emailLabel.setOnClickListener(this);
		emailAdd.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emails = new Emails();
				// As with phones, only items still in the contact's list that have an id are
				// queued for deletion; other rows are simply dropped from the view.
				int index = (emailItem != null && contact != null && contact.getEmails() != null) ? contact.getEmails().indexOf(emailItem) : -1;
				if (index != -1 && emailItem.getId() != null) {
					emails.setId(emailItem.getId());
					emails.setOperation("delete");
					contact.getEmails().remove(index);
					update_email.add(emails);
				}

				((ViewGroup) emailAdd.getParent()).removeView(emailAdd);
				emailDynamicLayout.invalidate();
			}
		});

		emailDynamicLayout.addView(emailAdd);

	}

	private void addAddressViewDynamically(final int position) {
		// The cached inflater is shared with renderReationShipList, whichever of the two runs
		// first creates it.
		if (mInflater == null) {
			mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}
		final View addressAdd = mInflater.inflate(R.layout.add_address_row_layout, addressDynamicLayout, false);
		ImageView deleteImg = (ImageView) addressAdd.findViewById(R.id.delete_button);
		TextView addressLabel = (TextView) addressAdd.findViewById(R.id.txt_label);
		EditText street = (EditText) addressAdd.findViewById(R.id.edtstreet);
		EditText city = (EditText) addressAdd.findViewById(R.id.edtcity);
		EditText state = (EditText) addressAdd.findViewById(R.id.edtstate);
		EditText country = (EditText) addressAdd.findViewById(R.id.edtcountry);
		EditText zip = (EditText) addressAdd.findViewById(R.id.edtpincode);
		// Null address parts keep the layout's default text instead of being cleared.
		if (position != -1) {
			if(contact.getAddresses().get(position).getStreet() != null)
			   street.setText(contact.getAddresses().get(position).getStreet());
			if(contact.getAddresses().get(position).getCity() != null)
			   city.setText(contact.getAddresses().get(position).getCity());
			if(contact.getAddresses().get(position).getState() != null)
			   state.setText(contact.getAddresses().get(position).getState());
			if(contact.getAddresses().get(position).getCountry() != null)
			   country.setText(contact.getAddresses().get(position).getCountry());
			if(contact.getAddresses().get(position).getZip() != null)
			   zip.setText(contact.getAddresses().get(position).getZip());
			
			if (contact.getAddresses().get(position).getLabel() != null)
				addressLabel.setText(contact.getAddresses().get(position).getLabel());
			else
				addressLabel.setText("Home");
			
			// delete button is visible only for editable entries
			if (deleteImg != null) {
				if (contact.getAddresses().get(position).isEditable())	
				{
					deleteImg.setVisibility(View.VISIBLE);
				} else {
					deleteImg.setVisibility(View.GONE);
				}
			}
		}
		final Address addressItem = position != -1 ? contact.getAddresses().get(position) : null;
		addressLabel.setOnClickListener(this);
		addressAdd.findViewById(R.id.address_delete_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addresses = new Address();
				// Deletion mirrors phones and emails: the item is removed from the contact's list
				// and an id-only "delete" entry is queued.
				int index = (addressItem != null && contact != null && contact.getAddresses() != null) ? contact.getAddresses().indexOf(addressItem) : -1;
				if (index != -1 && addressItem.getId() != null) {
					addresses.setId(addressItem.getId());
					addresses.setOperation("delete");					
					contact.getAddresses().remove(index);					
					update_address.add(addresses);
				}

				((ViewGroup) addressAdd.getParent()).removeView(addressAdd);
				addressDynamicLayout.invalidate();
			}
		});
		
		addressDynamicLayout.addView(addressAdd);
	}

	/**
	 * Returns a JSON array string, or null if any row holds an empty or invalid email. Each direct
	 * child of a row is cast to LinearLayout and searched for the label and field. Row i becomes
	 * "update" with the id of contact email i when such an id exists, otherwise "create" with an
	 * empty id, and queued deletes follow. Example: emails [A, B], A deleted, one row added. The
	 * rows are B at 0 and new at 1, and the list is [B], so the result is [update B, create,
	 * delete A].
	 */
	private String makeEmailJsonString() {
		JSONArray emailArray = new JSONArray();
		try {

			int emailCount = emailDynamicLayout.getChildCount();
			if (emailCount > 0) {
				for (int i = 0; i < emailCount; i++) {
					View v = emailDynamicLayout.getChildAt(i);
					for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
						View nextChild =  ((ViewGroup) v).getChildAt(j);
						LinearLayout value = (LinearLayout) nextChild;

						// get set values
						TextView mobileLabel = (TextView) value.findViewById(R.id.email);
						String value_number = ((EditText) value.findViewById(R.id.edtEmail)).getText().toString();
						String value_label = mobileLabel.getText().toString();

						// One bad row aborts the whole payload, even when other rows are valid.
						if (value_number != null && value_number.length() > 0 && HibeUtil.validateEmailID(value_number)) {
							JSONObject object = new JSONObject();
							if(contact != null && contact.getEmails() != null && contact.getEmails().size() > i   
									&& contact.getEmails().get(i).getId() != null)
							 {
								object.put("id", contact.getEmails().get(i).getId().toString());
								  object.put("label", value_label);
								  object.put("address", value_number);
								  object.put("operation", "update");
								  emailArray.put(i, object);
							 }
							
							else
							{								 
							  object.put("id", "");
							  object.put("label", value_label);
							  object.put("address", value_number);
							  object.put("operation", "create");
							  emailArray.put(i,object);
							}
							
						} else {
							return null;
						}
					}
				}
			}
			// Deletes are appended after the row entries, so their positions start at the number
			// of rows already written.
			for (int i = 0; i < update_email.size(); i++) {
				JSONObject object = new JSONObject();
				emails = new Emails();
				emails = update_email.get(i);
				object.put("id", emails.getId());
				object.put("operation", emails.getOperation());
				emailArray.put(emailArray.length(), object);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String emailString = emailArray.toString();
		return emailString;
	}

	/**
	 * Same structure as makeEmailJsonString, except a phone row only has to be non-empty; no
	 * format check is made. One empty row, including a freshly added blank one, makes the method
	 * return null.
	 */
	private String makePhonesString() {
		// CreateJSON string of all phone numbers
		JSONArray phoneArray = new JSONArray();
		try{

			int emailCount = phoneDynamicLayout.getChildCount();
			if (emailCount > 0) {
				for (int i = 0; i < emailCount; i++) {
					View v = phoneDynamicLayout.getChildAt(i);
					for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
						View nextChild = ((ViewGroup) v).getChildAt(j);
						LinearLayout value = (LinearLayout) nextChild;

						// get set values
						TextView mobileLabel = (TextView) value.findViewById(R.id.mobile);
						EditText mobileNumber = (EditText) value.findViewById(R.id.edtMobile);
						String value_number = mobileNumber.getText().toString();
						String value_label = mobileLabel.getText().toString();

						if (value_number != null && value_number.length() > 0) {
							JSONObject object = new JSONObject();
							if (contact != null && contact.getPhones() != null && contact.getPhones().size() > i
									&& contact.getPhones().get(i).getId() != null) {
								object.put("id", contact.getPhones().get(i).getId().toString());
								object.put("label", value_label);
								object.put("number", value_number);
								object.put("operation", "update");
								phoneArray.put(i, object);
							}

							else {
								object.put("id", "");
								object.put("label", value_label);
								object.put("number", value_number);
								object.put("operation", "create");
								phoneArray.put(i, object);
							}

						} else {
							return null;
						}
					}

				}

			}

			for (int j = 0; j < update_phone.size(); j++) {
				JSONObject object = new JSONObject();
				phones = update_phone.get(j);
				object.put("id", phones.getId());
				object.put("operation", phones.getOperation());
				phoneArray.put(phoneArray.length(), object);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String phoneString = phoneArray.toString();		 
		return phoneString;
	}
	
	/**
	 * Emits one bind or unbind entry per audience recorded in totalAudienceArray. The user's
	 * toggle wins over the initial state. Toggled audiences come first, in toggle order, then the
	 * untouched ones in render order. Example: rendered A checked and B unchecked, then the user
	 * checks B. audienceIdBind is [B true], so the result is [B bind, A bind].
	 */
	private String makeAudience() {
		JSONArray emailArray = new JSONArray();
		String audienceString = "";
		try {
			
		  if(audienceIdBind != null )
		  {
			  audienceArray = new ArrayList<Audience>();
		     audienceArray.addAll(totalAudienceArray);
		     
		     for(int l = 0; l < audienceIdBind.size(); l++)
		     {
		    	 for(int j = 0; j < totalAudienceArray.size(); j++)
				  {			            
		    		   JSONObject object = new JSONObject();
					   // A toggle counts only if its id matches an audience recorded at render
					   // time. Unmatched toggles produce no entry.
					   if(audienceIdBind.get(l).getId().equals(totalAudienceArray.get(j).getId()))
					   {
						   
						   if(audienceIdBind.get(l).getIsMain() )
						   {
							   object.put("id", audienceIdBind.get(l).getId());
							   object.put("operation", "bind");
							   emailArray.put(object);
						   }
						   else
						   {	   
						   object.put("id", audienceIdBind.get(l).getId());
						   object.put("operation", "unbind");						   
						   emailArray.put(object);
						   }
						   // Removing the matched id from the working copy keeps the loop below
						   // from emitting a second, initial-state entry for the same audience.
						   for (int n = 0; n < audienceArray.size(); n++)
						   {	   
							if(audienceArray.get(n).getId().equals(totalAudienceArray.get(j).getId()))
							{
							   audienceArray.remove(n);
							}
						   }
					   }
				  }
		     }
		     
		  // Audiences the user did not touch are sent with the state they were rendered in. With
		  // no from-where extra nothing is recorded, and the result is "[]".
		  for (int m = 0; m < audienceArray.size(); m++)
		  {
        	 JSONObject object = new JSONObject();
        	 if(audienceArray.get(m).getIsMain() )
			   {
				   object.put("id", audienceArray.get(m).getId());
				   object.put("operation", "bind");
				   emailArray.put(object);
			   }
			   else
			   {	   
			   object.put("id", audienceArray.get(m).getId());
			   object.put("operation", "unbind");						   
			   emailArray.put(object);
			   }
		  }
		  }
	
		
		audienceString = emailArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return audienceString;
	}

	/**
	 * A row counts as filled when any of street, city, state or country is non-empty; zip alone
	 * does not count. A row with all four empty, such as a newly added blank one, makes the method
	 * return null and blocks Done until it is filled or deleted.
	 */
	private String makeAddressString() {
		JSONArray addressArray = new JSONArray();
		try {

			int addressCount = addressDynamicLayout.getChildCount();
			if (addressCount > 0) {
				for (int i = 0; i < addressCount; i++) {
					View v =  addressDynamicLayout.getChildAt(i);
					for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
						View nextChild = ((ViewGroup) v).getChildAt(j);
						// Each direct child of an address row is cast to RelativeLayout before its
						// fields are read.
						RelativeLayout value = (RelativeLayout) nextChild;

						// get set values
						TextView addressLabel = (TextView) value.findViewById(R.id.txt_label);
						EditText street = (EditText) value.findViewById(R.id.edtstreet);
						EditText city = (EditText) value.findViewById(R.id.edtcity);
						EditText state = (EditText) value.findViewById(R.id.edtstate);
						EditText country = (EditText) value.findViewById(R.id.edtcountry);
						EditText zip = (EditText) value.findViewById(R.id.edtpincode);

						String streets = street.getText().toString();
						String citys = city.getText().toString();
						String states = state.getText().toString();
						String countrys = country.getText().toString();
						String zips = zip.getText().toString();
						String label = addressLabel.getText().toString();

						if ((streets != null && streets.length() > 0) ||(citys != null && citys.length() > 0) ||(states != null && states.length() > 0)||( countrys != null && countrys.length() > 0) ) {
							JSONObject object = new JSONObject();
							if (contact != null && contact.getAddresses() != null && contact.getAddresses().size() > i
									&& contact.getAddresses().get(i).getId() != null) {
								// The update id is put as returned by getId, while the phone and
								// email builders convert it with toString.
								object.put("id", contact.getAddresses().get(i).getId());
								object.put("street", streets);
								object.put("city", citys);
								object.put("state", states);
								object.put("country", countrys);
								object.put("zip", zips);
								object.put("label", label);
								object.put("operation", "update");
								addressArray.put(i, object);
							}

							else {
								object.put("id", "");
								object.put("street", streets);
								object.put("city", citys);
								object.put("state", states);
								object.put("country", countrys);
								object.put("zip", zips);
								object.put("label", label);
								object.put("operation", "create");
								addressArray.put(i, object);
							}

						} else {
							return null;
						}
					}
				}
			}

			// Add all the removed address array
			for (int i = 0; i < update_address.size(); i++) {
				JSONObject object = new JSONObject();
				addresses = update_address.get(i);
				object.put("id", addresses.getId());
				object.put("operation", addresses.getOperation());
				addressArray.put(addressArray.length(), object);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String addressString = addressArray.toString();		
		return addressString;
	}

	/**
	 * Must be called with mPersonaList itself, since setRelationShipRowContent reads mPersonaList
	 * by the index passed here; both call sites pass that list. Nothing is drawn once the activity
	 * is destroyed.
	 */
	private void renderReationShipList(ArrayList<ListOfPersonas> personaList) {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(this);
		}
		if (isDestroyed() || personaList == null)
			return;
		// count tracks rendered rows, not list positions, so the divider is hidden only on the
		// first persona that actually has audiences.
		int count = 0;
		for (int i = 0; i < personaList.size(); i++) {
			if (personaList.get(i).getListOfAudiences() != null && personaList.get(i).getListOfAudiences().size() > 0) {
				View relationShipRow = mInflater.inflate(R.layout.row_edit_relationship, relaionshipListContainer, false);
				View relationshipPersonaDivider = relationShipRow.findViewById(R.id.relationship_persona_divider);
				if (count > 0)
					relationshipPersonaDivider.setVisibility(View.VISIBLE);
				else
					relationshipPersonaDivider.setVisibility(View.GONE);

				relationShipRow = setRelationShipRowContent(relationShipRow, i);
				relaionshipListContainer.addView(relationShipRow);
				count++;
			}

		}

	}

	/**
	 * Fills one persona row with its name, title and type icon, loads its avatar, and then adds
	 * one checkbox row per audience of that persona.
	 */
	private View setRelationShipRowContent(View itemView, final int personaIndex) {
		TextView tv_name = (TextView) (itemView.findViewById(R.id.txt_name_detail));
		final ImageView iv_avator = (ImageView) itemView.findViewById(R.id.user_image);
		ImageView iv_avator_type = (ImageView) itemView.findViewById(R.id.icon_tag);
		String url = "";
		if(mPersonaList != null && mPersonaList.get(personaIndex) != null)
		{
		 if (mPersonaList.get(personaIndex).getAvatar() != null && mPersonaList.get(personaIndex).getAvatar().getUrl() != null)
	            url = mPersonaList.get(personaIndex).getAvatar().getUrl();
	     
		
		if (mPersonaList.get(personaIndex).getType() != null) {
			iv_avator_type.setBackgroundResource(HibeUtil.personaColoredIconDrawable(mPersonaList.get(personaIndex).getType()));
		}
		
		   if(mPersonaList.get(personaIndex).getName() != null)
		      tv_name.setText(mPersonaList.get(personaIndex).getName());
		   if(mPersonaList.get(personaIndex).getTitle() != null)
		      ((TextView) (itemView.findViewById(R.id.txt_description_details))).setText(mPersonaList.get(personaIndex).getTitle());
		
		}
		// setResource is overridden so the loaded bitmap is wrapped in a circular
		// RoundedBitmapDrawable instead of being shown square.
		Glide.with(this).load(url).asBitmap().centerCrop().placeholder(R.drawable.ic_default_avtar_persona).error(R.drawable.ic_default_avtar_persona)
				.animate(R.anim.fade_in).into(new BitmapImageViewTarget(iv_avator) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						iv_avator.setImageDrawable(circularBitmapDrawable);
					}
				});
		
		// Each audience row is built with this persona's id. That id decides the initial check
		// state in the persona_Id branch of setAudienceRowContent.
		if(mPersonaList.get(personaIndex).getListOfAudiences() != null && mPersonaList.get(personaIndex).getListOfAudiences().size() > 0)
    	{
    		LinearLayout audienceListContainer = (LinearLayout) itemView.findViewById(R.id.audience_container);
    		showAudienceList(mPersonaList.get(personaIndex).getListOfAudiences(), audienceListContainer, personaIndex,mPersonaList.get(personaIndex).getId());
    	}
		else if(mPersonaList.get(personaIndex) == null)
		{
			LinearLayout audienceListContainer = (LinearLayout) itemView.findViewById(R.id.audience_container);
			showAudienceList(contact.getAudiences(), audienceListContainer, personaIndex ,null);
		}

		return itemView;
	}

	@Override
	public void renderRelationShipListUI(final ArrayList<ListOfPersonas> personaList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPersonaList = personaList;
				relaionshipListContainer.removeAllViews();
				totalAudienceArray.clear();
				renderReationShipList(personaList);				
			}
		});
	}

	@Override
	public void renderUiOnCreateOrUpdateContact(boolean isSuccess) {		
		// isSuccess is not read; the screen closes with RESULT_OK either way.
		setResult(RESULT_OK);
		finish();		
	}

	private void showAudienceList(ArrayList<Audience> audienceList, ViewGroup container, final int personaIndex, final String personaId) {

		// Every row is tagged with its persona index under the persona_index resource key, and the
		// container is shown even when the list is empty.
		for (int i = 0; i < audienceList.size(); i++) {
			View audienceRow = mInflater.inflate(R.layout.row_relationship_audience, container, false);
			 audienceRow = setAudienceRowContent(audienceRow, audienceList.get(i), personaId);
			audienceRow.setTag(R.string.persona_index, Integer.valueOf(personaIndex));
			container.addView(audienceRow);
		}
		container.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the label and the initial checked state of one audience checkbox. It records that state
	 * in totalAudienceArray and attaches the toggle listener.
	 */
	private View setAudienceRowContent(View itemView, final Audience audience, final String personaId) {

		final CheckedTextView ctAudience = (CheckedTextView) itemView.findViewById(R.id.ct_relationShip_audience);
		// Names holding "%20" have it shown as a space.
		if ((audience.getName() != null) && (audience.getName().contains("%20"))) {
			String newName = audience.getName().replace("%20", " ");
			ctAudience.setText(newName);
		} else
			ctAudience.setText(audience.getName());

		// Initial states are recorded only when the launch intent has a from-where extra.
		// Precedence: the "audiences" extra (one audience id to pre-check), then mainList, then
		// the contact's own audiences in edit mode, then a match on persona_Id.
		if (this.getIntent().getStringExtra("intent.extra.from.where") != null) {
			
			if (this.getIntent().getStringExtra("audiences") != null) {
				if (audience.getId().equals(this.getIntent().getStringExtra("audiences"))) {
					Audience audienceObj = new Audience();
					audienceObj.setIsMain(true);
					audienceObj.setId(audience.getId());
					audience.setIsMain(true);
	                totalAudienceArray.add(audienceObj);
	                audience.setIsMain(true);
					ctAudience.setChecked(true);
					}				
				else
				{
					Audience audienceObj = new Audience();
					audienceObj.setIsMain(false);
					audienceObj.setId(audience.getId());
					totalAudienceArray.add(audienceObj);
					audience.setIsMain(false);
					ctAudience.setChecked(false);
				}
			}
			
			else if(mainList != null && mainList.size() > 0) {
				// Before each add, any earlier entry for this id is dropped, so only the last
				// result survives. Example: mainList [X main, A main] for audience A. Step 0
				// records A unchecked; step 1 removes that, matches, records A checked and breaks.
				for(int i = 0; i < mainList.size(); i++) {
					removeDuplicateInArrayList(audience);
					 if(audience.getId().equals(mainList.get(i).getAudienceId())  && mainList.get(i).getAudienceIsMain()){
						Audience audienceObj = new Audience();
							audienceObj.setIsMain(true);
							audienceObj.setId(audience.getId());
							audience.setIsMain(true);
			                totalAudienceArray.add(audienceObj);
			                audience.setIsMain(true);
							ctAudience.setChecked(true);
							break;
						
				      }
					else
					{
						Audience audienceObj = new Audience();
						audienceObj.setIsMain(false);
						audienceObj.setId(audience.getId());
						totalAudienceArray.add(audienceObj);
						audience.setIsMain(false);
						ctAudience.setChecked(false);
					}
				}
			}
			else if (fromWhere != null && fromWhere.equalsIgnoreCase("edit_contact")) {
				if(contact.getAudiences().size() != 0)

				{
				// Same drop-then-add pattern: the audience ends checked if any of the contact's
				// audiences has its id, otherwise unchecked.
				for(int i = 0; i < contact.getAudiences().size(); i++)
				   {	
					removeDuplicateInArrayList(audience);
					if(audience.getId().equals(contact.getAudiences().get(i).getId()))
					{
						Audience audienceObj = new Audience();
						audienceObj.setIsMain(true);
						audienceObj.setId(audience.getId());
		                totalAudienceArray.add(audienceObj);
		                audience.setIsMain(true);
						ctAudience.setChecked(true);
						break;
					}
					else
					{
						Audience audienceObj = new Audience();
						audienceObj.setIsMain(false);
						audienceObj.setId(audience.getId());
						totalAudienceArray.add(audienceObj);
						audience.setIsMain(false);
						ctAudience.setChecked(false);
					}
				}
				}
				else
				{
					Audience audienceObj = new Audience();
					audienceObj.setIsMain(false);
					audienceObj.setId(audience.getId());
					totalAudienceArray.add(audienceObj);
					audience.setIsMain(false);
					ctAudience.setChecked(false);
				}
			} else {
				// Only the audiences of the persona whose id equals the "personaId" extra start
				// checked; all others start unchecked.
				if (persona_Id != null && personaId.equals(persona_Id)) {
					Audience audienceObj = new Audience();
					audienceObj.setIsMain(true);
					audienceObj.setId(audience.getId());
	                totalAudienceArray.add(audienceObj);
	                audience.setIsMain(true);
					ctAudience.setChecked(true);
				} else {
					Audience audienceObj = new Audience();
					audienceObj.setIsMain(false);
					audienceObj.setId(audience.getId());
					totalAudienceArray.add(audienceObj);
					audience.setIsMain(false);
					ctAudience.setChecked(false);
				}
			}
		}
		ctAudience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
								
				//Process for removing duplicate entry of audience with main ArrayList
				for(int i = 0; i < audienceIdBind.size(); i++) {
					if(audience.getId().equals(audienceIdBind.get(i).getId())) {
						audienceIdBind.remove(i);						
					  }
				   }
				
			 // isChecked is read before toggle, so an unchecked box records true, the state it is
			 // about to take. Example: A starts checked and a tap records A false, which
			 // makeAudience sends as unbind. A second tap replaces that with A true.
			 if(!ctAudience.isChecked())
			 {	
				 Audience audienceObj = new Audience();
				  audienceObj.setIsMain(true);
				audienceObj.setId(audience.getId());
				audienceIdBind.add(audienceObj);
				audience.setIsMain(true);
				 }
				 
			 else
			 {
				 Audience audienceObj = new Audience();
				  audienceObj.setIsMain(false);
				audienceObj.setId(audience.getId());
				audienceIdBind.add(audienceObj);
				audience.setIsMain(false);
			 }
				ctAudience.toggle();
			}
		});
		return itemView;
	}
	
	 

	/**
	 * Counts checked audience views that are not main. If more than one is found it changes
	 * nothing; otherwise it sets the enabled state of the main audiences' views. Child i of the
	 * persona's audience container is taken as audience i.
	 */
	private void enableDisableOfMainAudience(int personaIndex, boolean isEnable, String audienceId) {
		if (mPersonaList.get(personaIndex) != null && (audienceList = mPersonaList.get(personaIndex).getListOfAudiences()) != null && audienceList.size() > 0) {			
			LinearLayout audienceContainerView = (LinearLayout) relaionshipListContainer.getChildAt(personaIndex).findViewById(R.id.audience_container);
			int count = 0;
			for (int i = 0; i < audienceList.size(); i++) {
				if (!audienceList.get(i).getIsMain()) {
					if (((CheckedTextView) audienceContainerView.getChildAt(i)).isChecked()) {
						count++;
						if (count > 1)
							return;
					}
				}
			}
			for (int i = 0; i < audienceList.size(); i++) {
				if (audienceList.get(i).getIsMain()) {
					audienceContainerView.getChildAt(i).setEnabled(isEnable);
				}
			}
		}

	}

	@Override
	public void renderAudienceRelationShip(ArrayList<AddAudienceResponse> audienceList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				editContactPresenter.showRelationShipList();
			}
		});
	}
	
	//for removing "null" entries from the array
		public static JSONArray removeJSONArray(JSONArray jarray){
	        JSONArray Njarray=new JSONArray(); 
	        try {
	            for(int i=0;i<jarray.length();i++){
	                if(!jarray.get(i).equals("null"))
	                    Njarray.put(jarray.get(i)); 
	            }
	        } catch (Exception e) {
	            Log.i("catch", e.getMessage() != null ? e.getMessage() : e.toString());
	        }
	        return Njarray;
	    }
	   
	   /**
	    * Drops entries of totalAudienceArray whose id matches ignoring case. Callers run it before
	    * recording an audience so each id keeps a single initial-state entry.
	    */
	   private void removeDuplicateInArrayList(Audience audience)
	   {	

		   if(audience != null)
		   {   
			   
			  for(int v = 0; v < totalAudienceArray.size(); v++) {
				  if(totalAudienceArray.get(v).getId().equalsIgnoreCase(audience.getId())) {
					  totalAudienceArray.remove(v);				  
				  }
			   }
		
		   }
	   }

	@Override
	public void renderContactForConnect(final ContactRelationship dashboardContacts) {
		// The contact is stored on the calling thread before initUI is posted, so initUI finds it
		// set when it runs. In ContactsAdapter mode initUI then skips asking the presenter for
		// relationships.
		contact = dashboardContacts;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 initUI();
			}
		});
	}

	@Override
	public void renderHelp(Pages pages) {
		
	}
}
