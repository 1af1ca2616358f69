/*
 * Lists the device's contacts page by page and sends the ones the user selects to a server
 * endpoint picked from the fragment's arguments. onResume either requests READ_CONTACTS (request
 * code 200) or starts getDeviceContacts, which asks the presenter for a page at the current offset
 * and keeps the returned total. renderContactList receives each page, creates the adapter on the
 * first non-empty page and appends to the same list after that. Scrolling near the end asks for
 * another page while the total is larger than the loaded count. A debounced tap on the edit view
 * runs importDeviceContacts, which calls importContacts on a background thread. importContacts
 * sets mImportFailed, and onPostExecute reads it to decide whether to keep the screen open or
 * finish with RESULT_OK.
 */
package com.pelmevio.product.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Contact;
import com.pelmevio.product.response.BO.ContactRelationshpBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.ImportContactAdapter;
import com.pelmevio.product.ui.minimvp.contacts.AddContactPresenter;
import com.pelmevio.product.ui.minimvp.contacts.AddContactView;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * Implements AddContactView so the presenter can report progress, pages, errors and success back
 * here; these callbacks post to the UI thread because importContacts calls them from an AsyncTask
 * background thread.
 */
public class ImportContactFragment extends BaseFragment implements AddContactView {
    private Activity mContext;
    private RecyclerView mContactListView;
    private ArrayList<Contact> mContactList;
    private ImportContactAdapter mAdapter;
    private CheckBox cbSelectAll;
    /**
     * Set just before the adapter's resetSelectAll callback unchecks the select-all box, so the
     * checkbox listener skips that one change instead of deselecting every row.
     */
    private boolean mIsSelectAllReset;
    private AddContactPresenter addContactPresenter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the string returned by the presenter's showDeviceContactList; onLoadMore parses it as
     * the total number of contacts.
     */
    private String totalContacts;
    /**
     * Starts at 0 and grows by 20 for each extra page, so the third page request reads from offset
     * 40.
     */
    private int offset = 0;
    private static final String[] PROJECTION = new String[]{ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME};
    private static final String SELECTION = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
    /**
     * Minimum gap between accepted import taps, compared against SystemClock.elapsedRealtime().
     */
    private static final long THRESHOLD_MILLIS = 4000;
    private String mSearchString = "@hotmail.com";
    private String[] mSelectionArgs = {mSearchString};
    /**
     * Records that the permission request has already been made once, so the next resume without
     * the permission finishes the host activity instead of asking again.
     */
    boolean flag = false;
    /**
     * Updated on every import tap that has a selection, including taps that were ignored.
     */
    private long lastClickMillis;
    /**
     * Set on a background thread when the import request fails, read in onPostExecute.
     */
    private boolean mImportFailed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.import_contact_fragment, container, false);
        mContactListView = (RecyclerView) root.findViewById(R.id.contact_recycler_view);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity is kept because the cancel, edit and select-all views are looked up in
        // its layout, not in this fragment's view.
        mContext = getActivity();
        addContactPresenter = new AddContactPresenter(this);
        addContactPresenter.onCreate(savedInstanceState);
        mPresentor = addContactPresenter;
    }

    /**
     * Initializes the UI views of the class
     */
    private void initUI() {
        // The fragment itself is the click listener; onClick below tells the two views apart by
        // id.
        mContext.findViewById(R.id.cancel_txt).setOnClickListener(this);
        mContext.findViewById(R.id.edit_txt).setOnClickListener(this);
        cbSelectAll = (CheckBox) mContext.findViewById(R.id.cb_select_all);
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts only after a list and adapter exist; a change caused by resetSelectAll just
                // clears the flag, so the rows the user chose stay selected.
                if (mContactList != null && mAdapter != null && mContactList.size() >= 0) {
                    if (!mIsSelectAllReset) {
                        mAdapter.selectAll(isChecked);
                    } else  {
                        mIsSelectAllReset = false;
                    }
                }
            }
        });
    }

    /**
     * Walks the adapter's sparse selection and uses each key as an index into mContactList,
     * skipping keys whose value is false; for example {0:true, 3:false, 5:true} yields the JSON of
     * contacts 0 and 5. It is called from the import task's background thread.
     */
    private JSONArray getSelectedContactJsonList() {
        JSONArray selectedContactJsonArray = new JSONArray();
        SparseBooleanArray selectedContactPosition = mAdapter.getSelectedPositions();
        for (int i = 0; i < selectedContactPosition.size(); i++) {
            int pos = selectedContactPosition.keyAt(i);
            if (selectedContactPosition.get(pos)) {
                selectedContactJsonArray.put(mContactList.get(pos).getJson());
            }
        }
        Log.i("array", selectedContactJsonArray.toString());
        return selectedContactJsonArray;
    }

    @Override
    public void showProgress() {
        // The presenter can call back after the fragment has detached, so nothing runs without an
        // activity.
        if (getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoader();
                }
            });
        }

    }

    @Override
    public void hideProgress() {
        if (getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                }
            });

        }

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The select-all listener and the scroll listener are set up on every resume, not only the
        // first.
        initUI();
        mLayoutManager = new LinearLayoutManager(mContext);
        mContactListView.setLayoutManager(mLayoutManager);
        mContactListView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Compares the reported total with the rows loaded so far; with a total of 45 and
                // 20 rows loaded, offset moves to 20 and the next page is fetched.
                int totalContactCount = Integer.parseInt(totalContacts);
                if (totalContactCount > totalItemsCount){
                    offset = offset + 20;
                    new getDeviceContacts().execute();
                }
            }
        });

        // Without the permission, the first resume requests it with code 200, which
        // onRequestPermissionsResult checks. With the permission, the first page loads only while
        // there is no adapter, so resuming over a built list does not load it again.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (!flag){
                flag = true;
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CONTACTS}, 200);
            } else {
                getActivity().finish();
            }

        } else if (mAdapter == null) {
            new getDeviceContacts().execute();
        }



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_txt:

                    if (mContactList != null && mAdapter != null && mContactList.size() >= 0) {
                        // An empty selection only shows a toast and makes no request.
                        if (mAdapter.getSelectedPositions().size() <= 0) {
                            Toast.makeText(getActivity(), "Please Select", Toast.LENGTH_SHORT).show();

                        } else {
                            long now = SystemClock.elapsedRealtime();
                            // A tap within 4000 ms of the previous one is ignored; taps at 10000
                            // ms and 12000 ms send only the first, and lastClickMillis becomes
                            // 12000 either way.
                            if (now - lastClickMillis > THRESHOLD_MILLIS) {
                                // Stays unclickable while the import runs; onPostExecute makes it
                                // clickable again after a failure, and so does
                                // getDeviceContacts.onPreExecute.
                                mContext.findViewById(R.id.edit_txt).setClickable(false);
                                new importDeviceContacts().execute();
                            }

                            lastClickMillis = now;

                        }
                    }
                break;
            case R.id.cancel_txt:
                finish();
                break;
            default:
                break;
        }
    }




    @Override
    public void renderContactList(final ArrayList<Contact> contactList) {
        // Returns before posting anything when the fragment is no longer attached.
        if (getActivity()==null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty page changes nothing. The first non-empty page becomes mContactList
                // itself, and later pages are appended to that same list, which is then handed to
                // the adapter again.
                if (contactList.size() > 0) {

                    if (mAdapter == null)
                    {
                        mContactList = contactList;
                        mAdapter = new ImportContactAdapter(mContext, mContactList,
                                new ImportContactAdapter.ImportContactCallback() {
                                    @Override
                                    public void resetSelectAll() {
                                        // The flag is set before setChecked(false) so that the
                                        // checkbox listener this triggers skips its selectAll
                                        // call.
                                        mIsSelectAllReset = true;
                                        cbSelectAll.setChecked(false);
                                    }
                                });
                        mContactListView.setItemAnimator(new DefaultItemAnimator());
                        mContactListView.setAdapter(mAdapter);
                    } else {
                        mContactList.addAll(contactList);
                        mAdapter.updateList(mContactList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        if (getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // RESULT_OK lets the calling screen know the import finished before this
                    // screen closes.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });

        }



    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        if (getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HibeDialogManager.showErrorAlertDialog(getActivity(), errorMessage, title);
                }
            });

        }

    }

    @Override
    public void renderAudienceList(final ArrayList<AddAudienceResponse> contactList) {
    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Same request code that onResume passes to requestPermissions; a grant loads the
            // first page, and a denial is passed to the base class.
            case 200: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new getDeviceContacts().execute();
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                return;
            }

        }
    }

    /**
     * Loads one page of device contacts off the main thread while a blocking progress dialog is
     * shown.
     */
    private class getDeviceContacts extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each page load makes the edit view clickable again.
            mContext.findViewById(R.id.edit_txt).setClickable(true);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            } else {
                // Non-cancelable wait dialog, dismissed in onPostExecute once the page request
                // returns.
                mProgressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.please_wait), false);
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // Uses the current offset, so onLoadMore must move offset before it starts this task.
            String status = addContactPresenter.showDeviceContactList(mContext,offset);
            totalContacts = status;
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
        }
    }

    private class importDeviceContacts extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before each run so a failure from an earlier import does not carry over.
            mImportFailed = false;
            mProgressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.please_wait), false);
        }

        @Override
        protected String doInBackground(String... urls) {

            // Picks the target in this order: the audiences id when coming from Audience, an empty
            // id for DashboardContactActivity, the personaId argument, then the PersonaConstants
            // persona, then the ShareConstants persona.
            if (getArguments()!=null && getArguments().getString("audiences")!=null && getArguments().getString("intent.extra.from.where").equalsIgnoreCase("Audience")){
                importContacts(getSelectedContactJsonList(),getArguments().getString("audiences"),getArguments().getString("intent.extra.from.where"));
            } else
            if (getArguments()!=null && getArguments().getString("intent.extra.from.where").equalsIgnoreCase("DashboardContactActivity")){
                importContacts(getSelectedContactJsonList(),"",getArguments().getString("intent.extra.from.where"));
            }else if (getArguments().getString("personaId")!=null){
                importContacts(getSelectedContactJsonList(),getArguments().getString("personaId"),getArguments().getString("intent.extra.from.where"));
            }else
            if (PersonaConstants.getInstance().getPersona() != null) {
                importContacts(getSelectedContactJsonList(),PersonaConstants.getInstance().getPersona().getId(),getArguments().getString("intent.extra.from.where"));
            } else if (ShareConstants.getInstance().getPersona() != null) {
                importContacts(getSelectedContactJsonList(),ShareConstants.getInstance().getPersona().getId(),getArguments().getString("intent.extra.from.where"));
            }
            return null;
        }

        /**
         * The activity finishes with RESULT_OK even when no branch ran; a failed request leaves
         * the screen open.
         */
        @Override
        protected void onPostExecute(String result) {
            // After a failure the edit view is made clickable again and the screen stays open so
            // the user can retry.
            mProgressDialog.dismiss();
            if (mImportFailed) {
                if (getActivity() != null) {
                    mContext.findViewById(R.id.edit_txt).setClickable(true);
                }
                return;
            }
            if (getActivity()!=null){
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

        }
    }
    /**
     * Blocks on the network, so it must run off the main thread, as doInBackground does. The
     * source string picks the URL, ignoring case: "Audience" appends personaId to the audience
     * endpoint, "DashboardContactActivity" uses the import endpoint without an id, and any other
     * value appends personaId to the persona endpoint.
     */
    public void importContacts(JSONArray selectedContactArrayJsonString,String personaId,String instanceOf) {
        String response;
        if (NetworkConnectionDetector.isActive(getActivity())) {
            String url = null;

            if (instanceOf.equalsIgnoreCase("Audience")) {
                url = ApplicationUrls.PERSONA_PUT_ADD_CONTACT_TO_AUDIENCE + personaId;
            } else if (instanceOf.equalsIgnoreCase("DashboardContactActivity")){
                url = ApplicationUrls.PERSONA_POST_IMPORT_CONTACTS;
            }else {
                url = ApplicationUrls.PERSONA_PUT_ADD_CONTACT_TO_PERSONA + personaId;
            }


            if (url != null) {
                try {
                    OkHttpClient client = OKHttpManager.getOkHttpClientInstance();

                    // The selection is sent as one form field, "contacts", holding the JSON array
                    // as text, with the API key and auth token read from preferences.
                    RequestBody formBody = new FormBody.Builder().add("contacts", selectedContactArrayJsonString.toString())
                            .build();
                    Request request = new Request.Builder().url(url).post(formBody)
                            .header("x-api-key", HibePreference.getApiKey(getActivity()))
                            .header("x-auth-token", HibePreference.getAuthToken(getActivity()))
                            .build();

                    Log.i("url", url);
                    // Synchronous OkHttp call; network failures surface as IOException and reach
                    // the catch below.
                    Response response1 = client.newCall(request).execute();

                    // A non-2xx status is turned into an IOException, which the catch below
                    // reports to the user.
                    if (!response1.isSuccessful()) {
                        throw new IOException("Unexpected code " + response1);
                    }

                    response = response1.body().string();


                    // A blank body counts as success, since mImportFailed stays false.
                    if (response != null && response.trim().length()>0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(response, ContactRelationshpBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            if (commonResponseBO.getErrorResponses().getResult() != null) {

                                // An "Unauthorized operation" message sends the user to
                                // SignInActivity with CLEAR_TOP and finishes the host activity;
                                // mImportFailed is not set on this path.
                                if (commonResponseBO.getErrorResponses().getResponse()
                                        .getMessage() != null && commonResponseBO.getErrorResponses().getResponse()
                                        .getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    mContext.startActivity(
                                            new Intent(mContext, SignInActivity.class)
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    );
                                    mContext.finish();
                                } else {
                                    // Any other error message marks the import as failed and is
                                    // shown through the UI-thread dialog helper.
                                    mImportFailed = true;
                                    showErrorAlertDialog(commonResponseBO.getErrorResponses()
                                            .getResponse()
                                            .getMessage(), "Error");
                                }
                            }
                        } else if (commonResponseBO.getSuccesResponse()instanceof ContactRelationshpBO) {

                        }
                    }

                } catch(IOException e){
                    // Covers both network failures and the non-2xx statuses turned into
                    // IOException above.
                    mImportFailed = true;
                    showErrorAlertDialog("Could not import contacts", "Error");
                }
            }

        } else if (getActivity() != null) {
            // Offline is also a failure, so onPostExecute keeps the screen open.
            mImportFailed = true;
            // Called from a background thread, so the toast is posted to the UI thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
