/*
 * Reads the device address book one 20-contact page at a time, turning each contact's phones,
 * emails and postal addresses into JSON array strings on a Contact. It also sends a chosen JSON
 * contact list to one of three URLs. showDeviceContactList must run before the per-contact
 * readers, because it stores the ContentResolver and the page cursor's column indexes in fields
 * they read. importContacts configures a NetworkManager with event type 3500 and hands it to the
 * view; onSuccess parses the reply for that event and tells the view whether it worked, while
 * onFailed only hides progress.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Contact;
import com.pelmevio.product.response.BO.ContactRelationshpBO;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class AddContactPresenter extends BasePresenter {

    private final AddContactView mView;
    /**
     * Set by showDeviceContactList and reused by the phone, email and address readers, so those
     * readers need that method to have run first.
     */
    private ContentResolver mContentResolver;
    /**
     * Column indexes of the current page cursor, stored before any row is read;
     * getContactFromCursor depends on them and they only match that cursor.
     */
    private int mIdColIdx;
    private int mHasPhoneColIdx;
    private int mNameColIdx;
    /**
     * Rebuilt as a fresh list for each non-empty page, so the view receives only the current page
     * rather than an accumulated list.
     */
    private ArrayList<Contact> mContactList;
    /**
     * Never reassigned in this class, so importContacts always passes 0 to makeNetworkRequest.
     */
    private int offset=0;

    public AddContactPresenter(AddContactView view) {
        this.mView = view;
    }

    /**
     * Renders one page as a side effect and returns the size of the whole address book as a
     * string. For example, with 57 contacts and offset 40, the page query appends "LIMIT 40 ,20",
     * yields 17 rows for the view, and the method returns "57".
     */
    public String showDeviceContactList(Context context,int offset) {

        mContentResolver = context.getContentResolver();

        // This unbounded query is only used for its row count, which gives the total independent
        // of the page.
        Cursor allContactCursor = mContentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        // One page of 20 contacts starting at the given offset
        Cursor contactCursor = mContentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC"+ " LIMIT "+offset+" ,20");
        // Column indexes are resolved once per page rather than once per row, and before the loop,
        // because getContactFromCursor reads them from the fields.
        if (contactCursor.getCount() > 0) {

            mNameColIdx = contactCursor.getColumnIndex(
                    ContactsContract.Contacts.DISPLAY_NAME);
            mIdColIdx = contactCursor.getColumnIndex(
                    ContactsContract.Contacts._ID);
            mHasPhoneColIdx = contactCursor
                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);


            mContactList = new ArrayList<>();
            // Each row can trigger up to three more queries (phones, emails, addresses), so one
            // page costs up to about 60 extra queries.
            while (contactCursor.moveToNext()) {
                mContactList.add(getContactFromCursor(contactCursor));

            }

            // An empty page, such as an offset past the last contact, skips rendering but still
            // returns the total count.
            if (mContactList != null && mContactList.size() > 0) {
                mView.renderContactList(mContactList);
            }
        }

        if (contactCursor != null) {
            contactCursor.close();
        }
        // Read after the page cursor is closed; this cursor is closed once counted.
        int totalContactCount = allContactCursor.getCount();
        allContactCursor.close();
        return String.valueOf(totalContactCount);
    }


    /**
     * Builds a Contact from the cursor's current row. HAS_PHONE_NUMBER is parsed as an integer and
     * phones are queried only when it is above 0. Emails and addresses are queried whenever the id
     * is non-null. Each list is stored as a JSON array string, such as "[]" when the contact has
     * no rows of that kind.
     */
    private Contact getContactFromCursor(Cursor contactCursor) {

        Contact contact = new Contact();
        String id = contactCursor.getString(mIdColIdx);
        contact.setId(id);
        contact.setName(contactCursor.getString(mNameColIdx));
        if (Integer.parseInt(contactCursor
                .getString(mHasPhoneColIdx)) > 0) {

            if(getPhoneNumbers(id) != null){
                contact.setPhones(getPhoneNumbers(id));
            }
        }

        if (id != null){
            if(getEmailsJsonString(id,"") != null){
                contact.setEmails(getEmailsJsonString(id,""));
            }
            if(getAddressesJsonString(id) != null){
                contact.setAddresses(getAddressesJsonString(id));
            }

        }

        return contact;
    }
    /**
     * Queries the phone table for rows whose CONTACT_ID equals the bound id, and turns each row
     * into an object via getPhoneJsonObject with the number, the action "add" and a label.
     */
    private String  getPhoneNumbers(String id){
        String phone_label = "";

        JSONArray phoneJsonArray = new JSONArray();
        Cursor pCursor = mContentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE}, // String[] projection
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",  // String selection
                new String[]{id}, // String[] selectionArgs
                null); // String sortOrder

        if (pCursor.getCount() > 0) {

            final int phoneCol = pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            final int phone_type = pCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            while (pCursor.moveToNext()) {
                // Rows with no TYPE value are left out of the array entirely.
                if(pCursor.getString(phone_type) != null){

                    // Phone.TYPE: 1 home, 2 mobile, 3 work, 7 other
                    switch (pCursor.getString(phone_type))
                    {
                        case "1":
                            phone_label = "Home";
                            break;
                        case "2":
                            phone_label = "Mobile";
                            break;
                        case "3":
                            phone_label = "Work";
                            break;
                        case "7":
                            phone_label = "Other";
                            break;
                        // Any type outside the four listed is also labelled Mobile. For example, a
                        // stored type "4" becomes "Mobile", the same label as type "2".
                        default:
                            phone_label = "Mobile";
                            break;
                    }
                    phoneJsonArray.put(HibeUtil.getPhoneJsonObject(pCursor.getString(phoneCol),"add",phone_label));
                }

            }

        }

        if (pCursor != null) {
            pCursor.close();
        }
        Log.i("phone", phoneJsonArray.toString());
        // Returns the array's text form, which is "[]" when no row qualified.
        return phoneJsonArray != null ? phoneJsonArray.toString():null;
    }

    /**
     * Follows the same pattern as getPhoneNumbers, but against the email table, with DATA holding
     * the address.
     */
    private String getEmailsJsonString(String id,String email) {
        Cursor emailCursor = null;
        JSONArray emailJsonArray = null;
        emailJsonArray = new JSONArray();
        emailCursor = mContentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Email.DATA,
                        ContactsContract.CommonDataKinds.Email.TYPE}, // String[] projection
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",  // String selection
                new String[]{id}, // String[] selectionArgs
                null); // String sortOrder
        if (emailCursor.getCount() > 0) {

            final int emailCol = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
            final int phone_type = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
            String phone_label = "";
            while (emailCursor.moveToNext()) {
                // TYPE is read as an int and no row is skipped, unlike the phone and address
                // readers. The mapping is 1 Home, 2 Work, 3 Other and 4 Mobile, and any other
                // value falls back to Home.
                switch (emailCursor.getInt(phone_type))
                {
                    case 1:
                        phone_label = "Home";
                        break;
                    case 2:
                        phone_label = "Work";
                        break;
                    case 3:
                        phone_label = "Other";
                        break;
                    case 4:
                        phone_label = "Mobile";
                        break;
                    default:
                        phone_label = "Home";
                        break;
                }

                emailJsonArray.put(HibeUtil.getEmailJsonObject(emailCursor.getString(emailCol),"add",phone_label));
            }

        }

        if (emailCursor != null) {
            emailCursor.close();
        }

        return emailJsonArray != null ? emailJsonArray.toString():null;

    }
    /**
     * Postal rows live in the generic Data table alongside every other kind of contact data, so
     * the MIMETYPE condition is what keeps only structured postal rows for this contact.
     */
    private String getAddressesJsonString(String contactId) {
        JSONArray addressJsonArray = new JSONArray();
        String where = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        String[] params = new String[]{contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
        Cursor addressCur = mContentResolver.query(ContactsContract.Data.CONTENT_URI, null, where, params, null);

        if (addressCur.getCount() > 0) {
            while (addressCur.moveToNext()) {
                StringBuffer buf = new StringBuffer("");

                // Column indexes are looked up by name on each row, and each part may come back
                // null.
                String street = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                if (street != null)
                    buf.append(street + " ");
                String city = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                if (city != null)
                    buf.append(city + ", ");
                String state = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                if (state != null)
                    buf.append(state + " ");
                String zip = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                if (zip != null)
                    buf.append(zip + " ");
                String country = addressCur.getString(addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                if (country != null)
                    buf.append(country);
                final int address_type = addressCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE);
                String phone_label = "";
                // As with phones, a row without a TYPE value is left out.
                if(addressCur.getString(address_type) != null){

                    switch (addressCur.getString(address_type))
                    {
                        case "1":
                            phone_label = "Home";
                            break;
                        case "2":
                            phone_label = "Work";
                            break;
                        case "3":
                            phone_label = "Other";
                            break;
                        default:
                            phone_label = "Home";
                            break;
                    }
                    // Street, region, city, postcode and country are passed as read, null or not,
                    // together with the action "add" and the label.
                    addressJsonArray.put(HibeUtil.getAddressJsonObject(street,state,city,zip,country,"add",phone_label));
                }
            }
        }
        if (addressCur != null) {
            addressCur.close();
        }
        return addressJsonArray != null ? addressJsonArray.toString() : null;
    }

    //import contacts
    public void importContacts(String selectedContactArrayJsonString,String personaId,String instanceOf) {
        String url = null;

        if(instanceOf.equalsIgnoreCase("Audience")){
            url = ApplicationUrls.PERSONA_PUT_ADD_CONTACT_TO_AUDIENCE+personaId;
        } else if(instanceOf.equalsIgnoreCase("DashboardContactActivity")){
            url = ApplicationUrls.PERSONA_POST_IMPORT_CONTACTS;
        }
        else{
            url = ApplicationUrls.PERSONA_PUT_ADD_CONTACT_TO_PERSONA+personaId;
        }

        if(url != null){
            Map<String, String> jsonParams = new HashMap<>();
            // The body has a single key, "contacts", whose value is the already-serialized JSON
            // array string chosen by the caller.
            jsonParams.put("contacts", selectedContactArrayJsonString);
            NetworkManager mNetworkManager = new NetworkManager();
            mNetworkManager.setRequestType(2);
            // 3500 is the only event type onSuccess acts on, so this ties the reply to the
            // handling below.
            mNetworkManager.setEventType(3500);
            mNetworkManager.setRequestBody(jsonParams);
            mNetworkManager.setUrl(url);
            mView.makeNetworkRequest(mNetworkManager,offset, true);
        }
    }

    @Override
    public void onSuccess(String respondStr, int eventtype,int offset) {
        CommonResponseBO commonParser;
        switch (eventtype){
            case 3500:
                if(respondStr != null && respondStr.trim().length()>0){
                    commonParser = new CommonResponseBO();
                    commonParser.parses(respondStr, ContactRelationshpBO.class);

                    // An error reply shows its message only when its result part is present;
                    // otherwise nothing is shown.
                    if (commonParser.getErrorResponses() != null) {

                        if (commonParser.getErrorResponses().getResult() != null) {
                            mView.showErrorAlertDialog(commonParser.getErrorResponses().getResponse().getMessage(),"Error");
                        }

                    } else {
                        // The view hears of success only when the parsed success object is a
                        // ContactRelationshpBO.
                        if (commonParser.getSuccesResponse() instanceof ContactRelationshpBO) {
                            mView.onSuccess();
                        }
                    }
                }

                break;

        }
    }

    @Override
    public void onFailed(IOException ex, int eventype) {
        mView.hideProgress();
    }
}
