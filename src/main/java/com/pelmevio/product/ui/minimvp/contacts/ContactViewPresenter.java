/*
 * Sends the contact-related server requests for a ContactView and turns the replies into view
 * callbacks. Two request styles exist side by side. getContactViewIcon and getContactViewEdit run
 * a blocking OkHttp call on a new thread and parse the reply right there. showRelationShipList,
 * sendContactRequest and getLabels build a NetworkManager tagged with an event type and pass it to
 * the view's makeNetworkRequest, and onSuccess or onFailed receive the result keyed by that type.
 * An error whose message is "Unauthorized operation" (ignoring case) opens SignInActivity and
 * finishes the current activity; any other error message goes to showErrorAlertDialog.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.objects.PhoneLabel;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.ContactRelationshpBO;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.DashboardResponseBO;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.RelationShipResponse;
import com.pelmevio.product.response.BO.RelationShipResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactViewPresenter extends BasePresenter implements OkHttpResponse {
    /**
     * Passed with every queued request; nothing here ever changes it, so it is always 0.
     */
    private int offset = 0;
    private ContactView mView;

    private Activity mActivity;

    public ContactViewPresenter(ContactView mView) {
        this.mView = mView;
        // The view must be an Activity, or this cast throws ClassCastException. The activity is
        // used for connectivity checks and to start sign-in.
        this.mActivity = (Activity) mView;
    }

    public void getContactViewIcon(final Activity activity, final String id) {
        // When offline, no thread starts and the view's showAlertDialog receives "Connection
        // error".
        if (NetworkConnectionDetector.isActive(activity)) {
            // Shown before the worker starts; the success, error-response and IOException paths
            // each hide it again.
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {


                        // Both auth headers are read from stored preferences through the given
                        // activity, and the id is appended directly to the URL constant.
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.PERSONA_GET_PERSONA_API + id)
                                .header("x-api-key", HibePreference.getApiKey(activity))
                                .header("x-auth-token", HibePreference.getAuthToken(activity))
                                .build();

                        Log.i("url", ApplicationUrls.PERSONA_GET_PERSONA_API + id);

                        // execute() blocks until the reply arrives, so the call runs on its own
                        // thread rather than the main thread, where Android rejects network
                        // access.
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        // A non-2xx status becomes an IOException, so it ends up in the catch
                        // block below, which only hides the progress dialog.
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        Log.i("resp", responseInString);
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, DashboardResponseBO.class);
                            if (commonResponseBO.getErrorResponses() == null) {
                                mView.hideProgress();
                                if (commonResponseBO.getSuccesResponse() instanceof DashboardResponseBO) {
                                    Log.i("url", "success");
                                    DashboardResponseBO obj = (DashboardResponseBO) commonResponseBO.getSuccesResponse();
                                    Dashboard mainResponse = null;
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                // The message is read only when getResult() is non-null; an error
                                // without a result is dropped silently.
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                            commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
                                        // existing SignInActivity in the task, and finish() then
                                        // closes the screen that made the request.
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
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
            thread.start();

        } else {
            mView.showAlertDialog("Connection error");
        }

    }

    void getContactViewEdit(final Activity activity, final String id, final boolean isFrom) {
        // Connectivity is checked through the presenter's own activity, while the auth headers
        // below are read through the activity argument.
        if (NetworkConnectionDetector.isActive(mActivity)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {


                        // The flag is appended as text: id "42" with isFrom true gives the
                        // constant followed by "42&includePersonaAudiences=true".
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.GET_CONTACT_VIEW_EDIT_API + id + "&includePersonaAudiences=" + isFrom)
                                .header("x-api-key", HibePreference.getApiKey(activity))
                                .header("x-auth-token", HibePreference.getAuthToken(activity))
                                .build();
                        Log.i("url", ApplicationUrls.GET_CONTACT_VIEW_EDIT_API + id + "&includePersonaAudiences=" + isFrom);

                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        Log.i("resp", responseInString);
                        if (responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, ContactRelationshpBO.class);
                            if (commonResponseBO.getErrorResponses() == null) {
                                // This method never calls showProgress, so hideProgress here only
                                // dismisses a dialog the caller may have opened.
                                mView.hideProgress();
                                if (commonResponseBO.getSuccesResponse() instanceof ContactRelationshpBO) {
                                    ContactRelationshpBO obj = (ContactRelationshpBO) commonResponseBO.getSuccesResponse();
                                    ContactRelationship mainResponse = null;
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();

                                    }

                                    if (mainResponse != null) {
                                        // Runs on the worker thread and passes isFrom back
                                        // unchanged along with the parsed relationship.
                                        mView.renderContactView(mainResponse, isFrom);
                                    }

                                }
                            } else {
                                mView.hideProgress();
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                            commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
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
            thread.start();

        } else {
            mView.showAlertDialog("Connection error");
        }

    }

    void showRelationShipList() {

        // Hides any open progress dialog before queuing the request; the reply is handled under
        // event type 3001 in onSuccess.
        mView.hideProgress();
        String url;
        url = ApplicationUrls.PERSONA_GET_PERSONA_LIST_WITH_OR_WITHOUT_AUDIENCES;
        Log.i("url", url);
        if (NetworkConnectionDetector.isActive(mActivity)) {
            // The URL is a constant with "true" appended to it.
            if (url != null) {
                NetworkManager mNetworkManager = new NetworkManager();
                mNetworkManager.setEventType(3001);
                mNetworkManager.setRequestType(1);
                mNetworkManager.setRequestBody(null);
                mNetworkManager.setUrl(url + "true");
                mView.makeNetworkRequest(mNetworkManager, offset, true);
            }
        } else {
            mView.showAlertDialog("Connection error");
        }


    }

    void sendContactRequest(String id) {

        if (NetworkConnectionDetector.isActive(mActivity)) {
            NetworkManager mNetworkManager = new NetworkManager();
            // Event type 4016 sends the reply to the onSuccess branch that calls
            // renderContactRequestButton; the id is appended to the URL constant.
            mNetworkManager.setEventType(4016);
            mNetworkManager.setRequestType(4);
            mNetworkManager.setRequestBody(null);
            mNetworkManager.setUrl(ApplicationUrls.SEND_CONTACT_REQUEST + id);
            mView.makeNetworkRequest(mNetworkManager, offset, true);
        } else {
            mView.showAlertDialog("Connection error");
        }

    }

    /**
     * Maps the label kind to its URL, ignoring case, so "Phones" selects the phone label API. A
     * null or other type leaves url null, so nothing is sent and the view gets no message.
     */
    void getLabels(String type) {
        String url = null;
        if (NetworkConnectionDetector.isActive(mActivity)) {
            if (type != null) {
                if (type.equalsIgnoreCase("phones")) {
                    url = ApplicationUrls.GET_PHONE_LABEL_API;
                } else if (type.equalsIgnoreCase("addresses")) {
                    url = ApplicationUrls.GET_ADDRESS_LABEL_API;
                } else if (type.equalsIgnoreCase("emails")) {
                    url = ApplicationUrls.GET_EMAIL_LABEL_API;
                }
            }
            if (url != null) {
                NetworkManager mNetworkManager = new NetworkManager();
                mNetworkManager.setEventType(1022);
                mNetworkManager.setRequestType(1);
                mNetworkManager.setUrl(url);
                // The reply comes back to onSuccess as event type 1022 and is passed to
                // parseLabelList.
                mView.makeNetworkRequest(mNetworkManager, offset, true);
            }
        } else {
            mView.showAlertDialog("Connection error");
        }

    }

    @Override
    public void onSuccess(String data, int eventType, int setOffset) {

        switch (eventType) {
            case 1022:
                parseLabelList(data);
                // Runs after parsing, so the dialog is dismissed whether labels were found, the
                // list was empty, or the JSON failed to parse.
                mView.hideProgress();

                break;
            case 3001:
                Log.i("data", data);
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, RelationShipResponseBO.class);
                    if (commonResponseBO.getErrorResponses() == null) {
                        if (commonResponseBO.getSuccesResponse() instanceof RelationShipResponseBO) {

                            RelationShipResponseBO obj = (RelationShipResponseBO) commonResponseBO.getSuccesResponse();
                            RelationShipResponse mainResponse = null;
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                                if (mainResponse != null) {

                                    // Reached only when the parsed reply holds a non-null
                                    // RelationShipResponse.
                                    StopProgressDialogAndRenderRelationShipList(mainResponse.getListOfPersonas());
                                }
                            }


                        }
                    } else {

                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    }
                }
                // Runs for every 3001 reply, including blank data and error responses.
                mView.hideProgress();
                break;
            case 4016:

                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, ContactRelationshpBO.class);
                    if (commonResponseBO.getErrorResponses() == null) {
                        if (commonResponseBO.getSuccesResponse() instanceof ContactRelationshpBO) {

                            // The success callback carries no data; only the type of the parsed
                            // object is checked.
                            mView.renderContactRequestButton();


                        }
                    } else {

                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    }
                }
                mView.hideProgress();
                break;
            default:
                break;
        }

    }

    /**
     * Despite its name, it does not touch the progress dialog. It forwards the list only when it
     * is non-empty, and onSuccess hides the dialog afterwards.
     */
    private void StopProgressDialogAndRenderRelationShipList(final ArrayList<ListOfPersonas> listOfPersonasList) {

        if (listOfPersonasList != null && listOfPersonasList.size() > 0) {

            mView.renderRelationship(listOfPersonasList);


        }

    }

    /**
     * Expects a JSON object whose "response" member maps label names to ids. For
     * {"response":{"Home":"3","Work":"7"}} it builds two PhoneLabel objects, each with the id
     * first and the name second, e.g. ("3","Home").
     */
    private void parseLabelList(String data) {
        if (data != null && data.trim().length() > 0) {
            Log.i("resp", data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getJSONObject throws JSONException when "response" is missing or is not an
                // object, which ends parsing with no callback.
                JSONObject result = jsonObject.getJSONObject("response");
                if (result != null) {
                    // each key of "response" is a label name mapped to its id
                    Iterator<String> labelIterator = result.keys();
                    ArrayList<PhoneLabel> phoneLabelList = new ArrayList<>();
                    while (labelIterator.hasNext()) {
                        String key = labelIterator.next();
                        // getString also accepts non-string values and converts them, so the
                        // number 3 becomes "3".
                        String value = result.getString(key);
                        phoneLabelList.add(new PhoneLabel(value,key));
                    }
                    // An empty "response" object leads to no renderLabel call, so the view's list
                    // stays as it was.
                    if (phoneLabelList.size() > 0) {
                        mView.renderLabel(phoneLabelList);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onFailed(IOException error, int eventType) {
        mView.hideProgress();
    }
}
