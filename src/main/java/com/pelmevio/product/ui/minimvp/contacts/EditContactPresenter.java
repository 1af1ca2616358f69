/*
 * Drives a contact screen that lists personas, creates, edits, connects and invites contacts,
 * loads audiences and shows invite help: each action checks connectivity, calls a backend
 * endpoint, parses the reply through CommonResponseBO and hands the result to an EditContactView.
 * The relationship list, create and update requests go through the view's makeNetworkRequest with
 * a NetworkManager. Their event type comes back to onSuccess, which picks the parser by that
 * number and then hides the progress indicator. The other actions each run a synchronous OkHttp
 * call on a new Thread and call the view from that worker thread. All of those except addContact
 * send the stored x-api-key and x-auth-token headers. Most replies whose message is "Unauthorized
 * operation" start SignInActivity and finish the current activity.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.AudienceResponse;
import com.pelmevio.product.response.BO.AudienceResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.ContactRelationshpBO;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.PhoneLabelResponseBO;
import com.pelmevio.product.response.BO.PhoneResponse;
import com.pelmevio.product.response.BO.RelationShipResponse;
import com.pelmevio.product.response.BO.RelationShipResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Extends BasePresenter and overrides its onSuccess and onFailed to receive the results of
 * requests started through mView.makeNetworkRequest. The view passed in must also be a Context,
 * and for the sign-in redirect and finish calls it must be an Activity.
 */
public class EditContactPresenter extends BasePresenter {

    /**
     * The screen this presenter reports to; every result, progress change and error dialog goes
     * through it, from onSuccess as well as from the worker threads.
     */
    private EditContactView mView;
    /**
     * Never changed in this class, so every makeNetworkRequest call passes 0; onSuccess has its
     * own offset parameter that shadows this field and does not read it.
     */
    private int offset = 0;
    /**
     * The same object as mView, viewed as a Context; the unauthorized branches start
     * SignInActivity from it and cast it to Activity to finish it.
     */
    private Context mContext;

    public EditContactPresenter(EditContactView view) {
        mView = view;
        // The cast throws ClassCastException at construction time if the view is not a Context, so
        // a view that is not an Android component fails here rather than later.
        mContext = (Context) view;

    }

    //to get RelationshipList
    public void showRelationShipList() {

        // Requests the persona list through the view's shared request path. The reply arrives in
        // onSuccess under event 3001, which parses it as RelationShipResponseBO and renders the
        // list only if it is not empty. Without a connection it only shows a Connection error
        // alert and sends nothing.
        String url = ApplicationUrls.PERSONA_GET_PERSONA_LIST_WITH_OR_WITHOUT_AUDIENCES;
        Log.i("url", url);
        if (NetworkConnectionDetector.isActive(mContext)) {

            if (url != null) {

                NetworkManager networkmanager = new NetworkManager();
                // 3001 is the onSuccess case that parses this reply; if the number changes here
                // but not there, the reply is ignored apart from the progress indicator being
                // hidden.
                networkmanager.setEventType(3001);
                networkmanager.setRequestType(1);
                networkmanager.setRequestBody(null);
                // The text true is appended directly to the constant with no separator, so the
                // full URL is exactly the constant followed by true.
                networkmanager.setUrl(url + "true");
                mView.makeNetworkRequest(networkmanager, offset, true);
            }
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    //to add new contact
    void addNewContact(String name, String email, String phones, String address, String audiences, String personId) {
        // Sends a new contact through the shared request path with event type 4001; onSuccess then
        // parses the reply as ContactRelationshpBO and calls
        // renderUiOnCreateOrUpdateContact(true). Unlike showRelationShipList, it makes no
        // connectivity check first. Emails, phones, addresses and audiences travel in the body
        // map.
        String url;
        // The name is encoded and concatenated into the URL, so the create endpoint constant has
        // to end with the name parameter. When personId is given, it is added as a second query
        // parameter, contactPersonaId.
        if (personId != null) {
            // Uri.encode escapes the name, so a name of Ann Lee is sent as Ann%20Lee, while
            // personId is appended exactly as given.
            url = ApplicationUrls.PERSONA_POST_CREATE_CONTACT_API + Uri.encode(name)
                    + "&contactPersonaId=" + personId;
        } else {
            url = ApplicationUrls.PERSONA_POST_CREATE_CONTACT_API + Uri.encode(name);
        }
        if (url != null) {
            // Values are stored as passed, including null; the keys are the field names handed to
            // NetworkManager along with the URL.
            Map<String, String> params = new HashMap<>();
            params.put("emails", email);
            params.put("phones", phones);
            params.put("addresses", address);
            params.put("audiences", audiences);
            NetworkManager manager = new NetworkManager();
            manager.setRequestType(2);
            manager.setUrl(url);
            manager.setRequestBody(params);
            // 4001 selects the create-contact case in onSuccess.
            manager.setEventType(4001);
            mView.makeNetworkRequest(manager, offset, true);
        }
    }

    //to edit contacts
    void updateContact(String contactId, String name, String email, String phones, String address, String audiences) {
        // Edits an existing contact. The id goes at the end of the URL and, unlike addNewContact,
        // the name goes into the body map with the other fields. Event type 4015 routes the reply
        // to its own onSuccess case, which handles it the same way as 4001. No connectivity check
        // is made here; a null contactId becomes the text null in the URL.
        String url = ApplicationUrls.PERSONA_PUT_UPDATE_CONTACT_API + contactId;
        if (url != null) {

            Map<String, String> params = new HashMap<>();
            params.put("name", name);
            params.put("emails", email);
            params.put("phones", phones);
            params.put("addresses", address);
            params.put("audiences", audiences);
            NetworkManager manager = new NetworkManager();
            manager.setRequestType(4);
            manager.setUrl(url);
            manager.setRequestBody(params);
            manager.setEventType(4015);
            mView.makeNetworkRequest(manager, offset, true);
        }
    }

    //to get phonelabels
    public void getPhoneNumber(final Activity act) {
        // Fetches phone labels on a worker thread with the stored API key and auth token and
        // parses the reply as PhoneLabelResponseBO. An error body either redirects to sign-in or
        // shows its message in a dialog. A success body hides the progress indicator.
        if (NetworkConnectionDetector.isActive(act)) {
            // Progress is shown on the calling thread before the worker starts; the worker hides
            // it on an error body, on a success body, or in the IOException catch.
            mView.showProgress();

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = ApplicationUrls.GET_PHONE_LABEL_API;
                        // Both headers are read from HibePreference when the worker builds the
                        // request, not when this method is called.
                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key",
                                        HibePreference.getApiKey(act))
                                .header("x-auth-token",
                                        HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", url);
                        // execute() blocks until the response arrives, which is why the call runs
                        // on its own Thread: Android rejects network I/O on the main thread.
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        // isSuccessful is false for any status outside 200 to 299, and such a
                        // reply becomes an IOException handled by the catch block, so its body is
                        // never parsed and any server message in it is not shown.
                        if (!response.isSuccessful()) {

                            throw new IOException("Unexpected code " + response);
                        }

                        // string() reads the whole body into memory and closes it, which releases
                        // the response.
                        String responseInString = response.body().string();

                        // A blank body skips parsing entirely, so neither the error branch nor the
                        // success branch runs.
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO responseBO = new CommonResponseBO();
                            responseBO.parses(responseInString, PhoneLabelResponseBO.class);
                            // A non-null getErrorResponses() is treated as failure here even
                            // though the HTTP status was already 2xx.
                            if (responseBO.getErrorResponses() != null) {

                                mView.hideProgress();
                                // The dialog and the redirect both require getResult() to be
                                // non-null; otherwise the error ends with only the progress
                                // indicator hidden.
                                if (responseBO.getErrorResponses().getResult() != null) {
                                    // The comparison ignores case, so a message of unauthorized
                                    // OPERATION also triggers the redirect, while any other text
                                    // goes to the error dialog.
                                    if (responseBO.getErrorResponses().getResponse().getMessage() != null
                                            && responseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                        // SignInActivity in the task to the front and closes the
                                        // activities above it. Finishing mContext then removes
                                        // this screen. Both calls run on the worker thread here.
                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity) mContext).finish();
                                    } else {
                                        mView.showErrorAlertDialog(
                                                responseBO.getErrorResponses().getResponse()
                                                        .getMessage(),
                                                "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                // instanceof is also false for null, so a missing success object
                                // skips this block without a NullPointerException.
                                if (responseBO.getSuccesResponse() instanceof PhoneLabelResponseBO) {

                                    PhoneLabelResponseBO obj = (PhoneLabelResponseBO) responseBO
                                            .getSuccesResponse();
                                    PhoneResponse phoneResponse = null;
                                    if (obj != null) {
                                        phoneResponse = obj.getResponse();

                                    }
                                    if (phoneResponse != null) {
                                        phoneResponse.getMobile();

                                        mView.hideProgress();
                                        act.runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                            }
                                        });

                                    }

                                }

                            }


                        }


                    } catch (IOException e) {
                        Log.i("catch", "error");
                        // Covers network failures and the non-2xx statuses thrown above alike; the
                        // user sees no dialog, and the progress indicator just disappears.
                        mView.hideProgress();
                    }

                }

            });
            t.start();
        } else {

            mView.showAlertDialog(
                    "Connection error");

        }
    }

    // to add contact
    void addContact(final String name, final Activity act) {
        // Creates a contact from just a name, using a form POST to SETTING_CREATE_CONTACT_API on a
        // worker thread. This request carries no x-api-key or x-auth-token header. An error body
        // always shows its message, with no sign-in redirect. On success it finishes the given
        // activity instead of notifying the view.
        if (NetworkConnectionDetector.isActive(act)) {
            // The name is checked before anything is shown or sent; a null or empty name gets a
            // toast instead.
            if (!StringUtil.isNullOrEmpty(name)) {
                mView.showProgress();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // FormBody is sent as application/x-www-form-urlencoded, so OkHttp
                            // escapes the name, whereas addNewContact puts the name into the URL.
                            RequestBody formBody = new FormBody.Builder().add("name", name).build();

                            Request request = new Request.Builder()
                                    .url(ApplicationUrls.SETTING_CREATE_CONTACT_API)
                                    .post(formBody)
                                    .build();

                            // Uses the shared client from OKHttpManager, as every direct call in
                            // this class does.
                            Response response = OKHttpManager.getOkHttpClientInstance()
                                    .newCall(request).execute();

                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }

                            String responseInString = response.body().string();

                            if (responseInString != null && responseInString.trim().length() > 0) {
                                CommonResponseBO responseBO = new CommonResponseBO();
                                // Parsed as ContactRelationshpBO, the same wrapper that the
                                // connect, invite, invitation and update replies use.
                                responseBO.parses(responseInString, ContactRelationshpBO.class);
                                if (responseBO.getErrorResponses() != null) {

                                    mView.hideProgress();
                                    // There is no unauthorized check here, so even an Unauthorized
                                    // operation message appears as a plain error dialog.
                                    if (responseBO.getErrorResponses().getResult() != null) {
                                        mView.showErrorAlertDialog(
                                                responseBO.getErrorResponses().getResponse()
                                                        .getMessage(),
                                                "Error");
                                    }
                                } else {
                                    mView.hideProgress();
                                    if (responseBO.getSuccesResponse() instanceof ContactRelationshpBO) {

                                        ContactRelationshpBO obj = (ContactRelationshpBO) responseBO
                                                .getSuccesResponse();

                                        if (obj != null && obj.getResponse() != null) {
                                            // The screen closes only when the parsed wrapper
                                            // carries a non-null getResponse(); otherwise it stays
                                            // open with progress hidden.
                                            act.finish();

                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // This catch takes any Exception, not only IOException, so a failure
                            // while parsing on this path also just hides progress.
                            mView.hideProgress();
                        }
                    }
                });
                thread.start();
            } else {
                mView.hideProgress();
                // A Toast needs a thread with a Looper, so addContact has to be called from one,
                // normally the main thread.
                Toast.makeText(act, "Please provide name", Toast.LENGTH_LONG).show();
            }
        } else {

            mView.showAlertDialog(
                    "Connection error");

        }
    }

    //to get conatact details to connect
    void ConnectContact(final String contactId, final Activity act) {
        // Loads a contact by id for the connect flow: a GET to GET_CONTACT_FOR_CONNECT_API with
        // the id appended, parsed as ContactRelationshpBO. On success it passes the
        // ContactRelationship to renderContactForConnect. getContactPersonas and inviteContact
        // follow the same steps against other endpoints and render through the same view method.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // contactId is appended as it stands with no encoding; a null id becomes
                        // the text null in the URL.
                        String url = ApplicationUrls.GET_CONTACT_FOR_CONNECT_API + contactId;
                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key",
                                        HibePreference.getApiKey(act))
                                .header("x-auth-token",
                                        HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", url);
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {

                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            ContactRelationship contactRelationship;
                            CommonResponseBO responseBO = new CommonResponseBO();
                            responseBO.parses(responseInString, ContactRelationshpBO.class);
                            if (responseBO.getErrorResponses() != null) {

                                mView.hideProgress();
                                if (responseBO.getErrorResponses().getResult() != null) {
                                    if (responseBO.getErrorResponses().getResponse().getMessage() != null
                                            && responseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity) mContext).finish();
                                    } else {
                                        mView.showErrorAlertDialog(
                                                responseBO.getErrorResponses().getResponse()
                                                        .getMessage(),
                                                "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                if (responseBO.getSuccesResponse() instanceof ContactRelationshpBO) {

                                    ContactRelationshpBO obj = (ContactRelationshpBO) responseBO
                                            .getSuccesResponse();
                                    if (obj != null) {
                                        contactRelationship = obj.getResponse();
                                        if (contactRelationship != null) {
                                            // Rendering happens only when both the wrapper and its
                                            // getResponse() are non-null; otherwise the screen
                                            // just loses its progress indicator.
                                            mView.renderContactForConnect(contactRelationship);

                                        }
                                    }
                                }

                            }


                        }


                    } catch (IOException e) {
                        Log.i("catch", "error");
                        mView.hideProgress();
                    }

                }

            });
            t.start();
        } else {

            mView.showAlertDialog(
                    "Connection error");

        }
    }

    //to get contact personas
    public void getContactPersonas(final Activity act, final String id) {
        // Fetches a persona by id from PERSONA_GET_PERSONA_API and, like ConnectContact, hands the
        // parsed ContactRelationship to renderContactForConnect. Its parameters come in the order
        // activity then id, the reverse of ConnectContact and inviteContact.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = ApplicationUrls.PERSONA_GET_PERSONA_API + id;
                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key",
                                        HibePreference.getApiKey(act))
                                .header("x-auth-token",
                                        HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", url);
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {

                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();

                        // The full body is logged before the blank check, so it appears in the log
                        // even when it is empty.
                        Log.i("resp", responseInString);
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            ContactRelationship contactRelationship;
                            CommonResponseBO responseBO = new CommonResponseBO();
                            responseBO.parses(responseInString, ContactRelationshpBO.class);
                            if (responseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                if (responseBO.getErrorResponses().getResult() != null) {
                                    if (responseBO.getErrorResponses().getResponse().getMessage() != null
                                            && responseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity) mContext).finish();
                                    } else {
                                        mView.showErrorAlertDialog(
                                                responseBO.getErrorResponses().getResponse()
                                                        .getMessage(),
                                                "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                if (responseBO.getSuccesResponse() instanceof ContactRelationshpBO) {

                                    ContactRelationshpBO obj = (ContactRelationshpBO) responseBO
                                            .getSuccesResponse();
                                    if (obj != null) {
                                        contactRelationship = obj.getResponse();
                                        if (contactRelationship != null) {
                                            // This is the same view call that ConnectContact and
                                            // inviteContact make, so a persona is shown by the
                                            // same rendering as a contact.
                                            mView.renderContactForConnect(contactRelationship);

                                        }
                                    }
                                }

                            }


                        }


                    } catch (IOException e) {
                        Log.i("catch", "error");
                        mView.hideProgress();
                    }

                }

            });
            t.start();
        } else {

            mView.showAlertDialog(
                    "Connection error");

        }
    }

    //to get contact for invite
    void inviteContact(final String contactId, final Activity act) {
        // Loads the contact for the invite flow from GET_CONTACT_FOR_INVITE_API with the id
        // appended. The result goes to renderContactForConnect, the same view method the connect
        // flow uses. Its error handling, including the sign-in redirect, matches ConnectContact.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = ApplicationUrls.GET_CONTACT_FOR_INVITE_API + contactId;
                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key",
                                        HibePreference.getApiKey(act))
                                .header("x-auth-token",
                                        HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", url);
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {

                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            ContactRelationship contactRelationship;
                            CommonResponseBO responseBO = new CommonResponseBO();
                            responseBO.parses(responseInString, ContactRelationshpBO.class);
                            if (responseBO.getErrorResponses() != null) {
                                mView.hideProgress();

                                if (responseBO.getErrorResponses().getResult() != null) {
                                    if (responseBO.getErrorResponses().getResponse().getMessage() != null
                                            && responseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity) mContext).finish();
                                    } else {
                                        mView.showErrorAlertDialog(
                                                responseBO.getErrorResponses().getResponse()
                                                        .getMessage(),
                                                "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                if (responseBO.getSuccesResponse() instanceof ContactRelationshpBO) {

                                    ContactRelationshpBO obj = (ContactRelationshpBO) responseBO
                                            .getSuccesResponse();
                                    if (obj != null) {
                                        contactRelationship = obj.getResponse();
                                        if (contactRelationship != null) {
                                            mView.renderContactForConnect(contactRelationship);

                                        }
                                    }

                                }


                            }


                        }


                    } catch (IOException e) {
                        Log.i("catch", "error");
                        mView.hideProgress();
                    }

                }

            });
            t.start();
        } else {

            mView.showAlertDialog(
                    "Connection error");

        }
    }

    //to send the invitation to the contact
    void invitationSend(final String contactId, final String email, final String message, final Activity act) {
        // Posts the invitation as a form to GET_CONTACT_FOR_INVITATION_SEND_API with the stored
        // key and token headers. Any reply without an error object closes the screen through
        // mView.finish(), whatever it contains. An error body either redirects to sign-in on an
        // unauthorized message or shows its message.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RequestBody requestBody;
                        // All three values go into the form body, so OkHttp escapes them; nothing
                        // is added to the URL, unlike the GET calls in this class.
                        requestBody = new FormBody.Builder()
                                .add("contactId", contactId)
                                .add("contactEmail", email)
                                .add("inviteMessage", message)
                                .build();
                        String url = ApplicationUrls.GET_CONTACT_FOR_INVITATION_SEND_API;
                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key",
                                        HibePreference.getApiKey(act))
                                .header("x-auth-token",
                                        HibePreference.getAuthToken(act))
                                .post(requestBody)
                                .build();
                        Log.i("url", url);
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {

                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO responseBO = new CommonResponseBO();
                            // The reply is parsed as ContactRelationshpBO only to tell an error
                            // from a success.
                            responseBO.parses(responseInString, ContactRelationshpBO.class);
                            if (responseBO.getErrorResponses() != null) {
                                mView.hideProgress();

                                if (responseBO.getErrorResponses().getResult() != null) {
                                    if (responseBO.getErrorResponses().getResponse().getMessage() != null
                                            && responseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity) mContext).finish();
                                    } else {
                                        mView.showErrorAlertDialog(
                                                responseBO.getErrorResponses().getResponse()
                                                        .getMessage(),
                                                "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                // The success object is never inspected; the absence of an error
                                // object alone counts as a sent invitation.
                                mView.finish();

                            }


                        }


                    } catch (IOException e) {
                        Log.i("catch", "error");
                        mView.hideProgress();
                    }

                }

            });
            t.start();
        } else {

            mView.showAlertDialog(
                    "Connection error");

        }
    }

    /**
     * Receives replies to requests started through mView.makeNetworkRequest and picks the parser
     * by event type: 3001 uses RelationShipResponseBO, while 4001 and 4015 use
     * ContactRelationshpBO. The offset argument is not read. Every path ends at the hideProgress
     * call after the switch, including an unknown event type and a null or blank body.
     */
    @Override
    public void onSuccess(String data, int eventtype, int offset) {

        switch (eventtype) {
            // The reply to showRelationShipList.
            case 3001:
                Log.i("data", data);
                if (data != null) {
                    if (data.trim().length() > 0) {
                        ArrayList<ListOfPersonas> listOfPersonas;
                        CommonResponseBO responseBo = new CommonResponseBO();
                        responseBo.parses(data, RelationShipResponseBO.class);
                        // Unlike the thread-based methods, no hideProgress call comes before the
                        // dialog or the redirect; the single call after the switch covers every
                        // branch.
                        if (responseBo.getErrorResponses() != null) {
                            if (responseBo.getErrorResponses().getResult() != null) {
                                // The same case-insensitive sign-in redirect as in the thread
                                // paths, here run from whichever thread calls onSuccess.
                                if (responseBo.getErrorResponses().getResponse().getMessage() != null
                                        && responseBo.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                    mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    ((Activity) mContext).finish();
                                } else {
                                    mView.showErrorAlertDialog(
                                            responseBo.getErrorResponses().getResponse()
                                                    .getMessage(),
                                            "Error");
                                }
                            }
                        } else {

                            if (responseBo.getSuccesResponse() instanceof RelationShipResponseBO) {

                                RelationShipResponseBO obj = (RelationShipResponseBO) responseBo
                                        .getSuccesResponse();

                                RelationShipResponse response = null;
                                if (obj != null) {
                                    response = obj.getResponse();

                                    if (response != null) {
                                        listOfPersonas = response.getListOfPersonas();
                                        // A null list from getListOfPersonas is passed on and
                                        // filtered out in the helper.
                                        StopProgressDialogAndRenderRelationShipList(listOfPersonas);
                                    }
                                }

                            }


                        }
                    }
                }
                break;
            // The reply to addNewContact.
            case 4001:

                if (data != null) {
                    if (data.trim().length() > 0) {
                        CommonResponseBO responseBO = new CommonResponseBO();
                        responseBO.parses(data, ContactRelationshpBO.class);
                        if (responseBO.getErrorResponses() != null) {
                            if (responseBO.getErrorResponses().getResult() != null) {
                                if (responseBO.getErrorResponses().getResponse().getMessage() != null
                                        && responseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                    mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    ((Activity) mContext).finish();
                                } else {
                                    mView.showErrorAlertDialog(
                                            responseBO.getErrorResponses().getResponse()
                                                    .getMessage(),
                                            "Error");
                                }
                            }
                        } else {

                            if (responseBO.getSuccesResponse() instanceof ContactRelationshpBO) {

                                ContactRelationshpBO obj = (ContactRelationshpBO) responseBO
                                        .getSuccesResponse();

                                if (obj != null) {
                                    // Only a non-null success object reaches this call, and the
                                    // view is always told true from here; an error body produces a
                                    // dialog or redirect instead of a false call.
                                    mView.renderUiOnCreateOrUpdateContact(true);

                                }
                            }


                        }
                    }
                }
                break;
            // The reply to updateContact; it is handled exactly like 4001, so this callback does
            // not tell the view whether a create or an update succeeded.
            case 4015:

                if (data != null) {
                    if (data.trim().length() > 0) {
                        CommonResponseBO responseBO = new CommonResponseBO();
                        responseBO.parses(data, ContactRelationshpBO.class);
                        if (responseBO.getErrorResponses() != null) {
                            if (responseBO.getErrorResponses().getResult() != null) {
                                if (responseBO.getErrorResponses().getResponse().getMessage() != null
                                        && responseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                    mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    ((Activity) mContext).finish();
                                } else {
                                    mView.showErrorAlertDialog(
                                            responseBO.getErrorResponses().getResponse()
                                                    .getMessage(),
                                            "Error");
                                }
                            }
                        } else {

                            if (responseBO.getSuccesResponse() instanceof ContactRelationshpBO) {

                                ContactRelationshpBO obj = (ContactRelationshpBO) responseBO
                                        .getSuccesResponse();

                                if (obj != null) {
                                    mView.renderUiOnCreateOrUpdateContact(true);

                                }
                            }


                        }
                    }
                }
                break;
        }
        //stop progress here
        mView.hideProgress();

    }

    /**
     * The failure callback for the shared request path. It only hides progress and ignores the
     * exception and event type, so a failed list load, create or update shows the user no message.
     */
    @Override
    public void onFailed(IOException e, int eventype) {
        mView.hideProgress();
    }

    /**
     * The name mentions progress, but this helper does not touch the indicator, which onSuccess
     * hides after the switch. It renders only a non-null list with at least one element, so an
     * empty list leaves the existing UI unchanged.
     */
    private void StopProgressDialogAndRenderRelationShipList(ArrayList<ListOfPersonas> listOfPersonas) {

        if (listOfPersonas != null && listOfPersonas.size() > 0) {

            mView.renderRelationShipListUI(listOfPersonas);

        }
    }

    /**
     * Loads the audiences of a persona on a worker thread, parses them as AudienceResponseBO and
     * passes getListOfAudiences() to renderAudienceRelationShip. On an IOException it also shows
     * the exception text in an error dialog.
     */
    void getAudienceDetails(final Activity act, final String personaId) {
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The id is appended directly and &max=20 follows, so the & separator
                        // expects the constant to have already opened a query string; with id p7,
                        // the URL ends in p7&max=20.
                        String url = ApplicationUrls.DASHBOARD_AUDIENCE_API + personaId + "&max=20";
                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key",
                                        HibePreference.getApiKey(act))
                                .header("x-auth-token",
                                        HibePreference.getAuthToken(act))
                                .build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {

                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            ArrayList<AddAudienceResponse> audiencesList;
                            CommonResponseBO responseBO = new CommonResponseBO();
                            responseBO.parses(responseInString, AudienceResponseBO.class);
                            // Unlike the other requests, an error body here does not check for
                            // "Unauthorized operation"; it hides the progress indicator and
                            // shows the message.
                            if (responseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                if (responseBO.getErrorResponses().getResult() != null) {

                                    mView.showErrorAlertDialog(
                                            responseBO.getErrorResponses().getResponse()
                                                    .getMessage(),
                                            "Error");
                                }
                            } else {
                                // Progress is not hidden before this type check; on the success
                                // path it is hidden together with the rendering below.
                                if (responseBO.getSuccesResponse() instanceof AudienceResponseBO) {

                                    AudienceResponseBO obj = (AudienceResponseBO) responseBO
                                            .getSuccesResponse();
                                    AudienceResponse audienceResponse = null;
                                    if (obj != null) {
                                        audienceResponse = obj.getResponse();

                                    }
                                    if (audienceResponse != null) {
                                        mView.hideProgress();
                                        audiencesList = audienceResponse.getListOfAudiences();
                                        // The list is passed to the view as returned, with no null
                                        // or empty check.
                                        mView.renderAudienceRelationShip(audiencesList);
                                    }
                                }

                            }


                        }


                    } catch (IOException e) {
                        mView.hideProgress();
                        // This path shows the exception message to the user, while the other
                        // requests only log it. getMessage() can return null for an IOException,
                        // and the exception's own description is shown in that case.
                        mView.showErrorAlertDialog(
                                e.getMessage() != null ? e.getMessage() : e.toString(),
                                "Error");
                    }

                }

            });
            t.start();
        } else {
            mView.showAlertDialog(
                    "Connection error");
        }
    }

    //to get invite help
    void getInviteContactHelp(final Activity act) {
        // Fetches the invite help content from INVITE_CONTACT_HELP, parses it as AboutUsResponseBO
        // and passes the contained Pages object to renderHelp. Its error handling, including the
        // case-insensitive sign-in redirect, matches the other thread paths.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = ApplicationUrls.INVITE_CONTACT_HELP;
                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key",
                                        HibePreference.getApiKey(act))
                                .header("x-auth-token",
                                        HibePreference.getAuthToken(act))
                                .build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {

                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();
                        // Logs the body before the blank check, like getContactPersonas does.
                        Log.i("responseInString", responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO responseBO = new CommonResponseBO();
                            // The help reply uses the AboutUsResponseBO wrapper, whose inner
                            // AboutUs holds the page to show.
                            responseBO.parses(responseInString, AboutUsResponseBO.class);
                            if (responseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                Log.i("first", "not null & error");
                                if (responseBO.getErrorResponses().getResult() != null) {
                                    if (responseBO.getErrorResponses().getResponse().getMessage() != null
                                            && responseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {

                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity) mContext).finish();
                                    } else {
                                        mView.showErrorAlertDialog(
                                                responseBO.getErrorResponses().getResponse()
                                                        .getMessage(),
                                                "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                if (responseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                                    Log.i("second", "not null & success");
                                    AboutUs aboutUs = null;
                                    AboutUsResponseBO obj = (AboutUsResponseBO) responseBO
                                            .getSuccesResponse();

                                    if (obj != null) {
                                        aboutUs = obj.getResponse();

                                    }
                                    if (aboutUs != null) {

                                        Pages page = aboutUs.getPage();
                                        // page is whatever getPage() returns, and it is passed on
                                        // unchecked, so the view receives null if the reply has no
                                        // page.
                                        mView.renderHelp(page);

                                    }


                                }
                            }


                        }


                    } catch (IOException e) {
                        // As in the other thread paths, a non-2xx status or network failure ends
                        // here with no dialog, only the progress indicator hidden.
                        Log.i("catch", "error");
                        mView.hideProgress();
                    }

                }

            });
            t.start();
        } else {

            mView.showAlertDialog(
                    "Connection error");

        }
    }
}
