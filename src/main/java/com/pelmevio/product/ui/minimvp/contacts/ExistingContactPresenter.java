/*
 * Presenter for the existing-contacts screen. It fetches the contact filter list itself on a
 * background thread with OkHttp. It builds paged contact-list requests and contact-submission
 * requests as NetworkManager objects that the view runs through makeNetworkRequest. onSuccess and
 * onFailed then handle the replies by event type: 4002 and 4102 for contact pages, 3501 for the
 * submission. In every parser, an error response whose message is "Unauthorized operation" opens
 * SignInActivity with clear-top and finishes the current activity, and other error messages go to
 * showErrorAlertDialog.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.ContactRelationshpBO;
import com.pelmevio.product.response.BO.DashboardContactResponseBO;
import com.pelmevio.product.response.BO.DashboardContacts;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.PostsFiltersResponse;
import com.pelmevio.product.response.BO.PostsFiltersResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ExistingContactPresenter extends BasePresenter {
    private final ExistingContactView mView;
    /**
     * Only read by sendSelectedContacts, which passes it as the offset argument; nothing in this
     * class changes it from 0.
     */
    private int offset=0;
    private final Context mContext;

    public ExistingContactPresenter(ExistingContactView view) {
        mView = view;
        // The view must also be a Context, and an Activity for the unauthorized path, which casts
        // mContext to Activity and finishes it.
        mContext = (Context) view;
    }

    /**
     * When NetworkConnectionDetector reports no active connection this method does nothing at all.
     * Otherwise it shows progress and does the request and parsing on a new thread, so the view's
     * hideProgress and showErrorAlertDialog are called off the UI thread.
     */
    public void getDashBoardContactFilter(final Activity act) {
        final String  url = ApplicationUrls.PERSONA_GET_DASHBOARD_CONTACT_FILTERS;
        if (NetworkConnectionDetector.isActive(act)) {
            if (url != null) {
                mView.showProgress();
                // A separate thread is needed because execute() below blocks until the reply
                // arrives.
                Thread thread = new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            // The API key and auth token are read from HibePreference on each
                            // request, so a token saved after sign-in is used on the next call.
                            Request request = new Request.Builder().url(url)
                                    .header("x-api-key", HibePreference.getApiKey(act))
                                    .header("x-auth-token",HibePreference.getAuthToken(act))
                                    .build();
                            Log.i("url", url);

                            Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                            // A non-2xx status becomes an IOException and ends in the catch below,
                            // which only hides progress.
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            } else {
                                String responseInString = response.body().string();
                                if (responseInString != null && responseInString.trim().length() > 0) {
                                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                                    // parses fills either the error responses or a success
                                    // response of type PostsFiltersResponseBO; the branches below
                                    // test the error side first.
                                    commonResponseBO.parses(responseInString, PostsFiltersResponseBO.class);
                                    if (commonResponseBO.getErrorResponses() != null) {
                                        mView.hideProgress();
                                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                                            if(commonResponseBO.getErrorResponses().getResponse().getMessage()!= null &&
                                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")){
                                                // CLEAR_TOP removes activities above an existing
                                                // SignInActivity in the task before it is shown.
                                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                ((Activity) mContext).finish();
                                            }else{
                                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                            }
                                        }
                                    } else {
                                        mView.hideProgress();
                                        PostsFiltersResponseBO responseBO = (PostsFiltersResponseBO) commonResponseBO.getSuccesResponse();
                                        PostsFiltersResponse mainResponse = null;
                                        if (responseBO != null)
                                            mainResponse = responseBO.getResponse();
                                        if (mainResponse != null) {
                                            final ArrayList<PostsFilters> contactFilters = mainResponse.getListOfContactsFilters();
                                            // Rendering is posted through act because
                                            // renderPostsFilterList updates views and this code is
                                            // still on the worker thread.
                                            act.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mView.hideProgress();
                                                    mView.renderPostsFilterList(contactFilters);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // Failures from execute(), reading the body or a non-success status
                            // all land here and show no message to the user.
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
    }

    /**
     * Chooses the endpoint and query from the two nullable arguments. Only a null keyword with
     * filterName "unclassified" (any case) uses the unclassified endpoint, with event 4102 and no
     * max. Every other case uses the general list with max=20 and event 4002. For example,
     * filterName "favorite", no keyword and offset 20 give "&favorite=true&max=20&offset=20". The
     * keyword is escaped with Uri.encode; filterName is inserted as given.
     */
    public void loadSpecificContactList(String searchKeyword,String filterName,int offset
                                                    ) {
        if(filterName!=null){
            if(searchKeyword!=null){
                // With a keyword, "unclassified" is not treated specially and is sent as
                // "&unclassified=true" on the general list.
                fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST+"&searchQuery="+Uri.encode(searchKeyword)+"&"+filterName+"=true&max=20&offset="+offset, 4002, offset);
            }else{
                    if(filterName.equalsIgnoreCase("unclassified")){
                        fetchContactList(ApplicationUrls.PERSONA_GET_UNCLASSIFIED_CONTACTS+"&offset="+offset, 4102, offset);
                    }else{
                        fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST+"&"+filterName+"=true&max=20&offset="+offset, 4002, offset);
                    }

                     }
        }else{
            if(searchKeyword!=null){
                fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST+"&searchQuery="+Uri.encode(searchKeyword)+"&max=20&offset="+offset, 4002, offset);
            }else{
                fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST+"&max=20&offset="+offset, 4002, offset);
            }
        }
    }

    /**
     * The event type set here is what onSuccess switches on, and offsets is passed through so the
     * view can tell which page a reply belongs to. With no connection the user sees "Connection
     * error" and no request is made.
     */
    private void fetchContactList(String url, int eventType, int offsets) {
        if (NetworkConnectionDetector.isActive(mContext)) {
            if (url != null) {
                NetworkManager manager = new NetworkManager();
                manager.setEventType(eventType);
                manager.setRequestType(1);
                manager.setRequestBody(null);
                manager.setUrl(url);
                mView.makeNetworkRequest(manager, offsets, true);
            }
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * Event 4102 selects the unclassified list and any other event selects the general list. A
     * null dashboardContacts gives null.
     */
    private ArrayList<FavoriteContactItem> getContactListToRender(DashboardContacts dashboardContacts,
                                                                  int eventType) {
        ArrayList<FavoriteContactItem> contactList = null;
        if (dashboardContacts != null) {
            if (eventType == 4102)
                contactList = dashboardContacts.getListOfUnclassifiedContacts();
            else
                contactList = dashboardContacts.getListOfContacts();
        }
        return contactList;
    }

    private void StopProgressDialogAndRenderUI(ArrayList<FavoriteContactItem> contactList,
                                               int eventType,int offsets,int totalContact) {
        mView.hideProgress();
        // An event type of -1 marks the error path, where only the progress dialog is dismissed
        // and nothing is rendered.
        if (eventType != -1)
            mView.renderContactList(contactList, eventType,totalContact,offsets);
    }

    /**
     * Failures hide the progress dialog.
     */
    @Override
    public void onFailed(IOException exception, int eventttype) {
        mView.hideProgress();
    }

    @Override
    public void onSuccess(String response, int eventtype,int offsets) {
        // Event types other than 4002, 4102 and 3501 are ignored.
        switch (eventtype) {
            case 4002:
            case 4102:
                parseContactList(response,
                        eventtype,offsets);
                break;
            // The reply to sendSelectedContacts.
            case 3501:
                if (response != null && response.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(response, ContactRelationshpBO.class);

                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if(commonResponseBO.getErrorResponses().getResponse().getMessage()!= null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")){
                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity) mContext).finish();
                            }else{
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    } else {
                        // success() is called only when the parsed success object really is a
                        // ContactRelationshpBO; any other parse result ends silently.
                        if(commonResponseBO.getSuccesResponse() instanceof ContactRelationshpBO){
                            mView.success();
                        }
                    }

                }
                // Progress is hidden for every 3501 reply, including an empty body.
                mView.hideProgress();
                break;
        }
    }
    /**
     * instanceOf must not be null because equalsIgnoreCase is called on it. "Audience" in any case
     * picks the audience endpoint, and anything else picks the persona endpoint. personaId is
     * appended to the URL unescaped.
     */
    public void sendSelectedContacts(String selectedContactJSonList,String personaId,String instanceOf) {
        String url;
        if(instanceOf.equalsIgnoreCase("Audience")) {
            url = ApplicationUrls.PERSONA_PUT_ADD_CONTACT_TO_AUDIENCE+personaId;
        }else{
            url = ApplicationUrls.PERSONA_PUT_ADD_CONTACT_TO_PERSONA+personaId;
        }

        if (NetworkConnectionDetector.isActive(mContext)) {
            if (url != null) {
                Map<String, String> map = new HashMap<>();
                // The selected contacts travel as one JSON string under the single body key
                // "contacts", sent with request type 2, unlike the type-1 list requests that carry
                // no body.
                map.put("contacts", selectedContactJSonList);
                NetworkManager manager = new NetworkManager();
                manager.setEventType(3501);
                manager.setRequestType(2);
                manager.setRequestBody(map);
                manager.setUrl(url);
                mView.makeNetworkRequest(manager, offset, true);
            }
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * On an error, progress is stopped first through the -1 sentinel. On success, the total passed
     * to the view depends on the event: 4102 uses getTotalUnclassifiedContacts and the rest use
     * getTotalContacts.
     */
    private void parseContactList(String response, int eventType, int offsets) {
        if (response != null && response.trim().length() > 0) {
            CommonResponseBO commonResponseBO = new CommonResponseBO();
            commonResponseBO.parses(response, DashboardContactResponseBO.class);
            if (commonResponseBO.getErrorResponses() != null) {
                StopProgressDialogAndRenderUI(null, -1,-1,-1);
                if (commonResponseBO.getErrorResponses().getResult() != null) {
                    if(commonResponseBO.getErrorResponses().getResponse().getMessage()!= null &&
                            commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")){
                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        ((Activity) mContext).finish();
                    }else{
                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                    }
                }
            } else {
                DashboardContactResponseBO responseBO = null;
                if (commonResponseBO.getSuccesResponse() instanceof DashboardContactResponseBO)
                    responseBO = ((DashboardContactResponseBO) commonResponseBO.getSuccesResponse());
                DashboardContacts mainResponse = null;
                if (responseBO != null) {
                    mainResponse = responseBO.getResponse();
                    if (mainResponse != null) {
                        if (eventType == 4102) {
                            StopProgressDialogAndRenderUI(getContactListToRender(mainResponse, eventType), eventType,offsets,
                                    mainResponse.getTotalUnclassifiedContacts());
                        } else {
                            StopProgressDialogAndRenderUI(getContactListToRender(mainResponse, eventType), eventType,offsets,
                                    mainResponse.getTotalContacts());
                        }
                    }
                }
            }
        }
        // Runs on every path, so a blank body or a null response object still dismisses the
        // dialog.
        mView.hideProgress();
    }
}
