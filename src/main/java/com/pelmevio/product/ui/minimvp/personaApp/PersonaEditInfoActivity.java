/*
 * Lets the user edit the phones, emails and addresses of a persona profile passed in the starting
 * intent, and sends the edits through the presenter's editInfo call. onCreate reads the profile,
 * and initUI inflates one pre-filled row per existing entry. The add buttons append blank rows,
 * and each row's delete button removes the row; for an entry with a server id it also queues a
 * "delete" operation. Tapping a row's label opens ContactLabelActivity, and the chosen name is
 * written back into that label view. On Done, three builders turn the rows plus the queued deletes
 * into JSON arrays of "update", "create" and "delete" objects, matching rows to profile entries by
 * position.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.response.BO.Phones;
import com.pelmevio.product.ui.minimvp.contacts.ContactLabelActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonaEditInfoActivity extends BaseActivity implements PersonaView {

    private TextView done;
    private ImageView avatar,iconTag;
    private LinearLayout emailLayout,phoneLayout,addressDynamicLayout;
    private PersonaProfile profile;
    private String labelName,personaId, fromWhere;
    /**
     * Request codes for the label picker, one per entry type. onActivityResult treats all three
     * the same way and writes the picked name into mobileLabelToChange.
     */
    private static final int REQUEST_CODE_PHONE_LABEL = 50;
    private static final int REQUEST_CODE_ADDRESS_LABEL = 60;
    private static final int REQUEST_CODE_EMAIL_LABEL = 70;
    /**
     * The label view tapped most recently, shared by phone, email and address rows, so a picker
     * result lands on the row whose label started the picker.
     */
    private TextView mobileLabelToChange;
    private LayoutInflater mInflater;
    private ArrayList<String> labelNameArrayList;
    private RelativeLayout addAddress;
    private PersonaPresentor personaPresenter;
    private Flavor mFlavor;
    /**
     * Filled by getPersona() from the constants holder of the current flavor; it stays null for a
     * flavor other than share, persona or chat.
     */
    private Persona per ;
    /**
     * update_phone collects Phones objects with only an id and operation "delete" set. The row
     * delete buttons queue them, and makePhonesString appends them after the row entries; the list
     * is created in onResume.
     */
    private ArrayList<Phones> update_phone,delete_phone;
    /**
     * Scratch objects overwritten by each delete handler and builder pass; they hold no state that
     * matters between calls.
     */
    private Emails emails;
    private Phones phones;
    private Address addresses;
    /**
     * Same role as update_phone, for addresses and emails.
     */
    private ArrayList<Address> update_address;
    private ArrayList<Emails> update_email;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persona_info_edit);
        personaPresenter = new PersonaPresentor(this);
        personaPresenter.onCreate(savedInstanceState);
        mPresentor = personaPresenter;

        findViewById(R.id.txtDone).setOnClickListener(this);
        // mFlavor must be set before getPersona(), which compares it against each flavor.
        mFlavor = FlavorHelper.whatFlavor();
        getPersona();
        // The extras are read before initUI because the rows are pre-filled from profile.
        // personaId is later passed to editInfo, and fromWhere is checked in onResume.
        profile = (PersonaProfile) getIntent().getExtras().get("PERSONA_PROFILE");
        personaId = getIntent().getExtras().getString("personaId");
        fromWhere=getIntent().getExtras().getString("intent.extra.from.where");
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending-deletion lists are created on the first resume and kept across later
        // resumes, so deletions are kept up to Done.
        if (update_email == null) update_email = new ArrayList<>();
        if (update_phone == null) update_phone = new ArrayList<>();
        if (update_address == null) update_address = new ArrayList<>();

        // For "OtherInfo" in any letter case, the avatar and tag icon are hidden; for any other
        // value, the persona is fetched from PersonaConstants and the result is not kept.
        if(fromWhere.equalsIgnoreCase("OtherInfo")){
            avatar.setVisibility(View.GONE);
            iconTag.setVisibility(View.GONE);
        } else {
            PersonaConstants.getInstance().getPersona();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK with a label-name extra, all three label request codes store the name in
        // labelName and show it in the stored label view. A cancelled pick or a missing extra
        // leaves the label as it was.
        if (requestCode == REQUEST_CODE_PHONE_LABEL) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("intent.extra.label.name")) {
                    labelName = data.getStringExtra("intent.extra.label.name");
                    mobileLabelToChange.setText(labelName);
                }
            }
        }else if (requestCode == 300) {
            // A RESULT_OK for request code 300 closes this screen.
            if (resultCode == RESULT_OK) {
                finish();
            }
        }else if (requestCode == REQUEST_CODE_ADDRESS_LABEL) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("intent.extra.label.name")) {
                    labelName = data.getStringExtra("intent.extra.label.name");
                    mobileLabelToChange.setText(labelName);
                }
            }
        } else if(requestCode == REQUEST_CODE_EMAIL_LABEL){
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("intent.extra.label.name")) {
                    labelName = data.getStringExtra("intent.extra.label.name");
                    mobileLabelToChange.setText(labelName);
                }
            }
        }


    }

    private void initUI() {
        avatar = (ImageView)findViewById(R.id.category_myprofile_initial_tv1);
        iconTag = (ImageView)findViewById(R.id.icon_tag);
        emailLayout = (LinearLayout)findViewById(R.id.email_layout);
        phoneLayout = (LinearLayout)findViewById(R.id.phone_layout);
        addressDynamicLayout = (LinearLayout)findViewById(R.id.address_dynamic_layout);
        labelNameArrayList = new ArrayList<>();
        done =(TextView)findViewById(R.id.txtDone);
        findViewById(R.id.email_add).setOnClickListener(this);
        findViewById(R.id.add_contactBtn).setOnClickListener(this);
        findViewById(R.id.address_add).setOnClickListener(this);
        // The avatar is routed to onClick, where it closes the screen without sending anything.
        avatar.setOnClickListener(this);

        // Rows are added in list order, so row i of a layout shows entry i of profile's list; the
        // delete handlers and JSON builders rely on this. A null profile or an empty list leaves
        // that layout with no rows.
        if (profile != null && profile.getPhones() != null && profile.getPhones().size() > 0) {
            for (int i = 0; i < profile.getPhones().size(); i++) {
                addPhoneViewDynamically(i);
            }
        }
        if(profile != null && profile.getAddresses() != null && profile.getAddresses().size() > 0){
            for(int i = 0; i <profile.getAddresses().size();i++){
                addAddressDynamically(i);
            }
        }
        if(profile != null && profile.getEmails() != null && profile.getEmails().size() > 0){
            for(int i = 0;i< profile.getEmails().size();i++){
                addEmailViewDynamically(i);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every row's label view shares one id per type, so a single case serves all rows, and the
        // view passed in is the tapped label.
        switch (view.getId()) {
            case R.id.category_myprofile_initial_tv1:
                finish();
                break;
            case R.id.email:
                // Kept so onActivityResult can write the picked name into this label. The label's
                // current text goes to the picker as its starting value.
                mobileLabelToChange = (TextView) view;
                Intent intentEmail = new Intent(this, ContactLabelActivity.class);
                intentEmail.putExtra("type", "emails");
                intentEmail.putExtra("intent.extra.label.name", mobileLabelToChange.getText().toString());
                startActivityForResult(intentEmail, REQUEST_CODE_EMAIL_LABEL);
                break;
            case R.id.mobile:
                mobileLabelToChange = (TextView) view;
                Intent intent = new Intent(this, ContactLabelActivity.class);
                // Here type and the current label travel in a Bundle; the email and address cases
                // put the same two extras straight on the intent, with the same effect.
                Bundle extras = new Bundle();
                extras.putString("type", "phones");
                extras.putString("intent.extra.label.name", mobileLabelToChange.getText().toString());
                intent.putExtras(extras);
                startActivityForResult(intent, REQUEST_CODE_PHONE_LABEL);
                break;
            case R.id.txt_label:
                mobileLabelToChange = (TextView) view;
                Intent intentAdd = new Intent(this, ContactLabelActivity.class);
                intentAdd.putExtra("type","addresses");
                intentAdd.putExtra("intent.extra.label.name", mobileLabelToChange.getText().toString());
                startActivityForResult(intentAdd, REQUEST_CODE_ADDRESS_LABEL);
                break;
            case R.id.address_add:
                addAddressDynamically(-1);
                break;
            case R.id.email_add:
                addEmailViewDynamically(-1);
                break;
            case R.id.txtDone:
                // All three strings are built before any check, and each builder returns null at
                // its first invalid row. The checks run phone, email, address, so only the first
                // failing kind gets a toast and nothing is sent. For example, an empty phone row
                // plus a bad email shows only the phone message.
                String email = makeEmailJsonString();
                String phone = makePhonesString();
                String address = makeAddressString();
                if(phone == null){
                    Toast.makeText(this, "Please enter Phone number", Toast.LENGTH_SHORT).show();
                } else if(email == null){
                    Toast.makeText(this, "Please enter valid Email", Toast.LENGTH_SHORT).show();
                } else if (address == null){
                    Toast.makeText(this, "Please enter complete Address", Toast.LENGTH_SHORT).show();
                }
                else
                    personaPresenter.editInfo(PersonaEditInfoActivity.this,personaId,email,phone,address);
                break;
            case R.id.add_contactBtn:
                // Passing -1 marks a new row: nothing is pre-filled, and its delete button never
                // queues a server delete.
                addPhoneViewDynamically(-1);
                break;
            default:
                break;
        }

    }


    /**
     * position is the index in profile's phone list to pre-fill from, or -1 for a blank row.
     * Inflating with phoneLayout as parent but without attaching gives the row proper layout
     * params; it is attached by addView at the end.
     */
    private void addPhoneViewDynamically(final int position){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addNO = inflater.inflate(R.layout.add_phone_row_layout, phoneLayout, false);
        final TextView mobileLabel = (TextView) addNO.findViewById(R.id.mobile);
        final EditText mobileNumber = (EditText) addNO.findViewById(R.id.edtMobile);

        if (position != -1){
            // position must be valid in profile's list when the row is made; initUI passes 0 to
            // size-1 before any delete can run.
            mobileLabel.setText(profile.getPhones().get(position).getLabel());
            mobileNumber.setText(profile.getPhones().get(position).getNumber());
        }
        // Label taps reach onClick's R.id.mobile case, which opens the picker for phones.
        mobileLabel.setOnClickListener(this);

        addNO.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                phones = new Phones();
                // Only an existing entry that has a server id is queued as a "delete". A newly
                // added row is just removed from the screen. The row's entry is at the row's
                // place now, since earlier deletes shorten profile's list.
                int index = phoneLayout.indexOfChild(addNO);
                // Example: rows show A, B, C from profile. Deleting B finds index 1, queues B's
                // id, and shrinks the list to [A, C], in step with the rows; deleting C next finds
                // index 1 again and entry C. Blank rows are appended after all pre-filled ones, so
                // they never shift a pre-filled row's index. The row view is removed whether or
                // not a delete was queued.
                if(position != -1 && profile != null && profile.getPhones() != null && index < profile.getPhones().size()
                        && (profile.getPhones().get(index)) != null && (profile.getPhones().get(index).getId()) != null){
                    phones.setId(profile.getPhones().get(index).getId());
                    phones.setOperation("delete");
                    profile.getPhones().remove(index);
                    update_phone.add(phones);
                }
                ((ViewGroup)addNO.getParent()).removeView(addNO);

                phoneLayout.invalidate();
            }
        });
        // Appended at the end, so the rows initUI adds from profile come before any blank row
        // added later.
        phoneLayout.addView(addNO);
    }

    /**
     * Same scheme as the phone row. An existing entry with no label shows "Home", while a new row
     * keeps the layout's own label text.
     */
    private void addEmailViewDynamically(final int position){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View emailAdd = inflater.inflate(R.layout.email_add_layout, emailLayout, false);
        final TextView emailLabel = (TextView) emailAdd.findViewById(R.id.email);
        final EditText emailId = (EditText)emailAdd.findViewById(R.id.edtEmail);

        if(position != -1 ){
            emailId.setText(profile.getEmails().get(position).getAddress());
            if(profile.getEmails().get(position).getLabel() != null){
                emailLabel.setText(profile.getEmails().get(position).getLabel());
            } else {
                emailLabel.setText("Home");
            }
        }
        emailLabel.setOnClickListener(this);

        emailAdd.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The row's current index in emailLayout picks the profile entry, kept in step
                // because each queued delete also removes that entry from profile's list.
                int index = emailLayout.indexOfChild(emailAdd);
                if(position != -1 && profile != null && profile.getEmails() != null && index < profile.getEmails().size()
                        && (profile.getEmails().get(index)) != null && (profile.getEmails().get(index).getId())!= null){
                    emails = new Emails();
                    emails.setId(profile.getEmails().get(index).getId());
                    emails.setOperation("delete");
                    profile.getEmails().remove(index);
                    update_email.add(emails);
                }
                ((ViewGroup)emailAdd.getParent()).removeView(emailAdd);
                emailLayout.invalidate();
            }
        });
        emailLayout.addView(emailAdd);
    }

    /**
     * Same scheme as the phone and email rows. The local addAddress is the inflated row and hides
     * the field of the same name.
     */
    private void addAddressDynamically(final int position){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addAddress = inflater.inflate(R.layout.add_address_row_layout, addressDynamicLayout, false);
        final TextView addressLabel = (TextView) addAddress.findViewById(R.id.txt_label);
        final EditText street,city,state,country,zip;

        street = (EditText) addAddress.findViewById(R.id.edtstreet);
        city =(EditText) addAddress.findViewById(R.id.edtcity);
        state =(EditText) addAddress.findViewById(R.id.edtstate);
        country = (EditText)addAddress.findViewById(R.id.edtcountry);
        zip = (EditText)addAddress.findViewById(R.id.edtpincode);

        // As with emails, a null label on an existing address is shown as "Home".
        if(position != -1) {
            street.setText(profile.getAddresses().get(position).getStreet());
            city.setText(profile.getAddresses().get(position).getCity());
            state.setText(profile.getAddresses().get(position).getState());
            country.setText(profile.getAddresses().get(position).getCountry());
            zip.setText(profile.getAddresses().get(position).getZip());
            if(profile.getAddresses().get(position).getLabel() != null){
                addressLabel.setText(profile.getAddresses().get(position).getLabel());
            } else {
                addressLabel.setText("Home");
            }

        }
        addressLabel.setOnClickListener(this);
        addAddress.findViewById(R.id.address_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                addresses = new Address();
                // As with phones and emails, the entry at the row's place now is queued for
                // deletion and leaves profile's list.
                int index = addressDynamicLayout.indexOfChild(addAddress);
                if(position != -1 && profile != null && profile.getAddresses() != null && index < profile.getAddresses().size() && (profile.getAddresses().get(index)) != null
                        && (profile.getAddresses().get(index).getId()) != null){
                    addresses.setId(profile.getAddresses().get(index).getId());
                    addresses.setOperation("delete");
                    profile.getAddresses().remove(index);
                    update_address.add(addresses);
                }
                ((ViewGroup)addAddress.getParent()).removeView(addAddress);

                addressDynamicLayout.invalidate();
            }
        });

        addressDynamicLayout.addView(addAddress);
    }

    @Override
    public void showAlertDialog(String heading) {
        // The heading becomes the message, and the title is fixed as "error".
        showErrorAlertDialog(heading, "error");
    }

    /**
     * The PersonaView callbacks here with empty bodies do nothing on this screen. Of the callbacks
     * in this class, only showAlertDialog, showErrorAlertDialog and renderErrorAlertDialog act,
     * and the progress callbacks show nothing.
     */
    @Override
    public void populateUI(final PersonaProfile profile, final String personaId, final Persona persona) {

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void markContactFavorite(final String personaId, final boolean favoriteStatus) {

    }

    @Override
    public void getudienceAndContactList(final int requestCode, final Persona persona) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void renderPageList(final ArrayList<PageCategory> mPageList, final int number, final int newPeopleRequest, final int totalPageCntINT) {

    }

    @Override
    public void renderNotificationCount(final int newNotiCntINT) {

    }

    @Override
    public void renderNotificationIcon(final boolean isNotificationPresent) {

    }

    @Override
    public void renderFacetAndContactCountText(final int newConCntINT, final int totalConCntINT) {

    }

    @Override
    public void renderYouMayKnowCount(final int count) {

    }

    @Override
    public void showSystemMessages(final List<ListOfSystemMessage> list) {

    }

    @Override
    public void facetCreationSystemMessages(final List<ListOfSystemMessage> list) {

    }

    @Override
    public void facetCreationValidation() {

    }

    @Override
    public void showAudienceFragment(final ArrayList<AddAudienceResponse> listOfAudienceItems, final ArrayList<FavoriteContactItem> listOfContacts, final Persona persona) {

    }

    @Override
    public void getHelpText(final Pages page) {

    }

    @Override
    public void showErrorAlertDialog(final String msg, final String title) {
        // Posted with runOnUiThread, so the dialog is shown on the main thread whichever thread
        // calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(PersonaEditInfoActivity.this, msg, title);
            }
        });
    }

    @Override
    public void renderOthersPersona(Persona persona) {

    }

    @Override
    public void renderErrorAlertDialog(final String msg, final String title) {
        // Shown as a short toast on the main thread; the title argument is not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PersonaEditInfoActivity.this, msg, Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void renderREportPersona(final ArrayList<ListOfPersonas> listOfPersonas, final String s, final boolean isChat) {

    }

    @Override
    public void reportPersona(final ListOfPersonas listOfPersona, final String s, final boolean isChat, final String reportPersonaId) {

    }

    // Builds the phones JSON; returns null when a row has no number.
    String makePhonesString(){
        // Example: profile has A (id a) and B (id b); the user deletes B and adds a row "555". The
        // rows are then A and the new row. Row 0 lies within the one-entry list and is sent as
        // update with id a, row 1 as create with an empty id, and then delete b is appended.
        JSONArray phoneArray =new JSONArray();
        try {
            // Counts the phone rows, despite its name.
            int emailCount = phoneLayout.getChildCount();
            String value_label,value_number;
            if (emailCount > 0){
                for (int i = 0; i < emailCount; i++) {
                    View v = phoneLayout.getChildAt(i);

                    // Each direct child of a row is cast to LinearLayout and searched for the
                    // label and number views.
                    for(int j = 0;j<((ViewGroup)v).getChildCount();j++){
                        View nextChild = ((ViewGroup) v).getChildAt(j);
                        LinearLayout value = (LinearLayout) nextChild;
                        TextView mobileLabel = (TextView) value.findViewById(R.id.mobile);
                        EditText mobileNumber = (EditText)value.findViewById(R.id.edtMobile);

                        value_number = mobileNumber.getText().toString();
                        value_label = mobileLabel.getText().toString();
                        JSONObject object = new JSONObject();
                        // An empty number in any row aborts the whole build with null, which
                        // onClick reports as a missing phone number.
                        if(value_number != null && value_number.length()>0){
                            // Row i is matched to profile's entry i; rows past the end of the list
                            // are new and become "create".
                            if(profile != null && profile.getPhones() != null && profile.getPhones().size() > i && (profile.getPhones().get(i).getId()).toString() != null){
                                object.put("id",(profile.getPhones().get(i).getId()).toString());
                                object.put("label",value_label);
                                object.put("number",value_number);
                                object.put("operation","update");
                                // put(i, ...) places the object at the row's index, so the first
                                // part of the array mirrors row order and the deletes follow.
                                phoneArray.put(i,object);
                            } else {
                                object.put("id","");
                                object.put("label",value_label);
                                object.put("number",value_number);
                                object.put("operation","create");
                                phoneArray.put(i,object);
                            }
                        } else {
                            return null;
                        }
                    }
                }
            }

            // Queued deletes go after the row entries with a blank label; the queued objects had
            // only id and operation set.
            for(int k = 0;k < update_phone.size();k++){

                JSONObject object = new JSONObject();
                phones = update_phone.get(k);
                object.put("id",phones.getId());
                object.put("label","");
                object.put("number",phones.getNumber());
                object.put("operation",phones.getOperation());
                phoneArray.put(phoneArray.length(),object);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        String phoneString = phoneArray.toString();
        return phoneString;
    }

    // Builds the emails JSON; returns null when a row is empty or not a valid address.
    String makeEmailJsonString(){
        // Same structure as makePhonesString, with the extra rule that each address must pass
        // HibeUtil.validateEmailID; for example, a row holding "a@" fails if that check rejects
        // it, and the method returns null.
        JSONArray emailArray = new JSONArray();
        try {
            int emailCount = emailLayout.getChildCount();
            String value_label,value_id;
            if (emailCount > 0){
                for (int i = 0; i < emailCount; i++) {
                    View v = emailLayout.getChildAt(i);

                    for(int j = 0;j<((ViewGroup)v).getChildCount();j++){
                        View nextChild = ((ViewGroup) v).getChildAt(j);
                        LinearLayout value = (LinearLayout) nextChild;
                        TextView emailLabel = (TextView) value.findViewById(R.id.email);
                        EditText emailId = (EditText)value.findViewById(R.id.edtEmail);

                        value_id = emailId.getText().toString();
                        value_label = emailLabel.getText().toString();
                        JSONObject object = new JSONObject();
                        // An empty or failing row aborts with null, which onClick reports as an
                        // invalid email.
                        if(value_id != null && value_id.length() > 0 && HibeUtil.validateEmailID(value_id)){
                            if(profile != null && profile.getEmails() != null && profile.getEmails().size() > i && (profile.getEmails().get(i).getId()).toString() != null){
                                object.put("id",(profile.getEmails().get(i).getId()).toString());
                                object.put("label",value_label);
                                object.put("address",value_id);
                                object.put("operation","update");
                                emailArray.put(i,object);
                            } else {
                                object.put("id","");
                                object.put("label",value_label);
                                object.put("address",value_id);
                                object.put("operation","create");
                                emailArray.put(i,object);
                            }
                        } else {
                            return null;
                        }

                    }
                }
            }

            // Queued email deletes are appended after the rows with a blank label; address comes
            // from the queued object, which only had id and operation set.
            for(int i = 0;i<update_email.size();i++){
                JSONObject object = new JSONObject();
                emails = new Emails();
                emails = update_email.get(i);
                object.put("id",emails.getId());
                object.put("label","");
                object.put("address",emails.getAddress());
                object.put("operation",emails.getOperation());
                emailArray.put(emailArray.length(),object);
            }
        }
        catch(JSONException e){
            e.printStackTrace();
        }
        String emailString = emailArray.toString();
        return emailString;
    }

    // Builds the addresses JSON; returns null when street, city, state and country are all empty.
     String makeAddressString(){
        // One JSON object is built per address row, and each direct child of a row is cast to
        // RelativeLayout to find its fields. A row with text only in zip returns null; a row with
        // only a city filled becomes an object with the other fields as empty strings.
        JSONArray addressArray = new JSONArray();
        try {
            int addressCount = addressDynamicLayout.getChildCount();
            if (addressCount > 0){
                for (int i = 0; i < addressCount; i++) {
                    View v = addressDynamicLayout.getChildAt(i);
                    JSONObject object = new JSONObject();
                    for(int j = 0;j<((ViewGroup)v).getChildCount();j++){
                        View nextChild = ((ViewGroup) v).getChildAt(j);
                        RelativeLayout value = (RelativeLayout) nextChild;
                        TextView addressLabel = (TextView)value.findViewById(R.id.txt_label);
                        EditText street,city,state,country,zip;
                        street = (EditText) value.findViewById(R.id.edtstreet);
                        city =(EditText)value. findViewById(R.id.edtcity);
                        state =(EditText)value. findViewById(R.id.edtstate);
                        country = (EditText)value.findViewById(R.id.edtcountry);
                        zip = (EditText)value.findViewById(R.id.edtpincode);
                        String streets,citys,states,countrys,zips;
                        streets = street.getText().toString();
                        citys = city.getText().toString();
                        states = state.getText().toString();
                        countrys = country.getText().toString();
                        zips = zip.getText().toString();
                        String label = addressLabel.getText().toString();
                        // && binds tighter than ||, so the row passes when any one of street,
                        // city, state or country has text; zip is not checked.
                        if(streets != null && streets.length() > 0 || citys != null && citys.length() > 0 || states != null && states.length() > 0 || countrys != null && countrys.length() > 0 ){
                            // As with phones and emails, row i matches profile's entry i when it
                            // exists and has an id; otherwise the row is sent as "create" with an
                            // empty id.
                            if(profile != null && profile.getAddresses() != null && profile.getAddresses().size() > i && (profile.getAddresses().get(i).getId()) != null){
                                object.put("id",(profile.getAddresses().get(i)).getId());
                                object.put("street",streets);
                                object.put("city",citys);
                                object.put("state",states);
                                object.put("country",countrys);
                                object.put("zip",zips);
                                object.put("label",label);
                                object.put("operation","update");
                                addressArray.put(i,object);
                            } else {
                                object.put("id","");
                                object.put("street",streets);
                                object.put("city",citys);
                                object.put("state",states);
                                object.put("country",countrys);
                                object.put("zip",zips);
                                object.put("label",label);
                                object.put("operation","create");
                                addressArray.put(i,object);
                            }
                        } else {
                            return null;
                        }
                    }
                }
            }
            // Queued address deletes carry only id and operation, with none of the address fields.
            for(int i = 0;i<update_address.size();i++){
                JSONObject object = new JSONObject();
                addresses = update_address.get(i);
                    object.put("id",addresses.getId());
                    object.put("operation",addresses.getOperation());
                    addressArray.put(addressArray.length(),object);
            }
        } catch(JSONException e){
            e.printStackTrace();
        }

        return addressArray.toString();
    }

    /**
     * Picks the constants holder by flavor and reads its persona into per; any other flavor leaves
     * per unchanged.
     */
    private void getPersona(){
        if (mFlavor.equals(Flavor.share)) {
            per = ShareConstants.getInstance().getPersona();

        } else if (mFlavor.equals(Flavor.persona)) {
            per = PersonaConstants.getInstance().getPersona();

        } else if (mFlavor.equals(Flavor.chat)) {
            per = ChatConstant.getInstance().getPersona();
        }
    }
}
