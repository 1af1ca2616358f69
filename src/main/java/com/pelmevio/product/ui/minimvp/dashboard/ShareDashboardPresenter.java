/*
 * Drives a dashboard screen. Most request methods build a NetworkManager descriptor holding an
 * event type, a request type and a URL, then hand it to the view's makeNetworkRequest. Replies
 * come back through onSuccess, which switches on the same event type to parse the body and call
 * the matching view callback. Every reply handler treats an "Unauthorized operation" error by
 * opening SignInActivity and finishing the current screen. The notification and you-may-know
 * counts skip the view's request path and call OkHttp directly on a new thread. The view doubles
 * as the Activity, and the persona and page list are kept between a request and its reply.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.AudienceResponse;
import com.pelmevio.product.response.BO.AudienceResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.DashboardResponseBO;
import com.pelmevio.product.response.BO.FacetCreatinValidation;
import com.pelmevio.product.response.BO.FacetCreationValidationBO;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.ListOfSystemMessgeMainBO;
import com.pelmevio.product.response.BO.ListOfSystemMssage;
import com.pelmevio.product.response.BO.NotificationResponse;
import com.pelmevio.product.response.BO.NotificationResponseBO;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements OkHttpResponse. The event-type numbers set in the request methods (26, 64, 2012,
 * 2015, 2018, 3020) are the same ones onSuccess switches on, so a new request needs a matching
 * case there.
 */
public class ShareDashboardPresenter extends BasePresenter implements OkHttpResponse {

    private ShareDashboardView mView;
    /**
     * Page grouping built from the most recent dashboard (event 26) reply.
     */
    private ArrayList<PageCategory> mPageList;
    /**
     * Only ever set here, so every request passes 0 as its offset. The offset parameter of
     * onSuccess shadows this field.
     */
    private int offset = 0;
    /**
     * Written by getAudienceDetails and read when the 3020 reply arrives. A second audience
     * request sent before the first reply comes back makes the first reply show with the later
     * persona.
     */
    private Persona mPersona;
    /**
     * Same object as mView, cast in the constructor. It is used to start SignInActivity, to finish
     * the screen and to post work to the UI thread.
     */
    private Activity mActivity;

    public ShareDashboardPresenter(ShareDashboardView view) {
        this.mView = view;
        // The view implementation must itself be an Activity, otherwise this cast throws
        // ClassCastException at construction.
        mActivity = (Activity) view;
    }

    /**
     * get dashboard system messages
     */
    void getSystemMessages() {
        // Unlike getDashboardResult, this makes no connectivity check. Event 64 leads to the
        // system-message case in onSuccess, which passes the server's list to showSystemMessages.
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(64);
        networkManager.setRequestType(1);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.DASHBOARD_SYSTEM_MESSAGES_API);
        mView.makeNetworkRequest(networkManager, offset, true);
    }

    /**
     * Call facet creation validation api
     */
    void tryFacetCreation() {
        // Event 2012's reply either calls navigateToHome when facet creation is allowed, or passes
        // the server's system messages to facetCreationSystemMessages.
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(2012);
        networkManager.setRequestType(1);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.CHECK_FACET_CREATION_API);
        mView.makeNetworkRequest(networkManager, offset, false);
    }

    /**
     * Get Dashboard result
     */
    void getDashboardResult(Activity act) {
        // When offline, no request is made and a "Connection error" dialog is shown instead.
        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager networkManager = new NetworkManager();
            // Event 26's reply is grouped into pages by getPageCategory, then sent to
            // renderPageList together with the new-people-request count and the facet total.
            networkManager.setEventType(26);
            networkManager.setRequestType(1);
            networkManager.setUrl(ApplicationUrls.DASHBOARD_API);
            mView.makeNetworkRequest(networkManager, offset, false);

        } else {
            mView.showErrorAlertDialog("Connection error", "");
        }
    }


    /**
     * Create page list according to facet count
     * @param totalFacet total facets
     * @param facetLists facet lists
     * @return facet list category
     */
    ArrayList<PageCategory> getPageCategory(int totalFacet, ArrayList<FacetList> facetLists) {
        ArrayList<PageCategory> pageList = new ArrayList<>();
        PageCategory pageCat1 = new PageCategory();
        ArrayList<FacetList> catList1 = new ArrayList<FacetList>();
        PageCategory pageCat2 = new PageCategory();
        ArrayList<FacetList> catList2 = new ArrayList<FacetList>();
        // With a count of zero the list is never read, so facetLists may be null on this path.
        if (totalFacet == 0) {
            FacetList v = new FacetList(true);
            catList1.add(v);
            pageCat1.setCategoryItems(catList1);
            pageList.add(pageCat1);
        } else if (totalFacet <= 4) {
            // A positive count with a null or empty list skips all filling, and the method returns
            // an empty page list.
            if (facetLists != null && facetLists.size() > 0) {
                for (int i = 0; i < facetLists.size(); i++)
                    catList1.add(facetLists.get(i));
                // Below four, the extra entry still fits on page one, so no second page is made.
                if (totalFacet < 4) {
                    FacetList v = new FacetList(true);
                    catList1.add(v);
                }
                pageCat1.setCategoryItems(catList1);
                pageList.add(pageCat1);
                // Exactly four facets fill page one, so the extra entry moves to a page of its
                // own.
                if (totalFacet == 4) {
                    FacetList v = new FacetList(true);
                    catList2.add(v);
                    pageCat2.setCategoryItems(catList2);
                    pageList.add(pageCat2);
                }
            }
        } else if (totalFacet > 4) {
            if (facetLists != null && facetLists.size() > 0) {
                // Page one takes indices 0-3. The next loop starts at index 4, so no facet appears
                // on both pages.
                for (int i = 0; i < 4; i++)
                    catList1.add(facetLists.get(i));
                pageCat1.setCategoryItems(catList1);
                pageList.add(pageCat1);
                for (int j = 4; j < facetLists.size(); j++)
                    catList2.add(facetLists.get(j));
                // The extra entry always closes page two in this branch, after any facets beyond
                // the fourth.
                FacetList v = new FacetList(true);
                catList2.add(v);
                pageCat2.setCategoryItems(catList2);
                pageList.add(pageCat2);
            }
        }
        return pageList;
    }

    /**
     * Get audience details lists
     * @param act activity
     * @param per persona
     */
    void getAudienceDetails(Activity act, Persona per) {
        if (NetworkConnectionDetector.isActive(act)) {
            // The persona is stored only when a request is actually sent. The 3020 case in
            // onSuccess passes it to showAudienceFragment along with the returned lists.
            mPersona = per;
            NetworkManager networkManager = new NetworkManager();
            networkManager.setEventType(3020);
            networkManager.setRequestType(1);
            // The persona id is appended straight onto the base URL, followed by a max=20
            // parameter. per must be non-null here.
            networkManager.setUrl(ApplicationUrls.DASHBOARD_AUDIENCE_API + per.getId() + "&max=20");
            mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            // Offline, the persona is not stored and only the "Connection error" dialog appears.
            mView.showErrorAlertDialog("Connection error", "");
        }
    }

    /**
     * Enable or disable facet
     * @param facetId Facet id
     * @param act act
     * @param needToEnableFacet boolean value whether need to enabled or disable
     */
    void enableDisableFacet(String facetId, Activity act, boolean needToEnableFacet) {
        // A null or empty facet id sends nothing and shows the "Connection error" dialog. A valid
        // id while offline only hides progress.
        if (!StringUtil.isNullOrEmpty(facetId)) {
            String url;
            // The flag only chooses between the enable and disable base URLs; the facet id is
            // appended to either one.
            if (needToEnableFacet) {
                url = ApplicationUrls.GET_ENABLE_FACET_API + facetId;
            } else {
                url = ApplicationUrls.GET_DISABLE_FACET_API + facetId;
            }

            if (NetworkConnectionDetector.isActive(act)) {
                NetworkManager networkManager = new NetworkManager();
                networkManager.setEventType(2015);
                // This request uses request type 4, where the other requests here use 1. The 2015
                // reply only hides progress on success.
                networkManager.setRequestType(4);
                networkManager.setUrl(url);
                Log.d("enableDisableFacet", "URL:" + url);
                mView.makeNetworkRequest(networkManager, offset, true);
            } else {
                mView.hideProgress();
            }
        } else {
            mView.showErrorAlertDialog("Connection error", "");
        }
    }

    /**
     * Requests the facet's activity count under event 2018. When offline it does nothing at all,
     * not even an alert.
     */
    void getActivitiesCountForFacet(Activity act, String facetId) {
        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager networkManager = new NetworkManager();
            networkManager.setEventType(2018);
            networkManager.setRequestType(1);
            networkManager.setUrl(ApplicationUrls.SHARE_FACET_ACTIVITIES_COUNT_API + facetId);
            mView.makeNetworkRequest(networkManager, offset, true);
        }
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        if (data != null && data.trim().length() > 0) {
            CommonResponseBO commonResponseBO = new CommonResponseBO();
            switch (eventtype) {
                case 26:
                    commonResponseBO.parses(data, DashboardResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                    .equalsIgnoreCase("Unauthorized operation")) {
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                                // SignInActivity on the back stack, and finish() closes this
                                // dashboard screen.
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage());
                            }
                        }
                    } else {
                        // Successfull Response goes here ....
                        mView.hideProgress();
                        // The instanceof check guards the cast; a success object of another type
                        // is dropped silently once progress is hidden.
                        if (commonResponseBO.getSuccesResponse() instanceof DashboardResponseBO) {
                            mView.hideProgress();
                            DashboardResponseBO obj = (DashboardResponseBO) commonResponseBO.getSuccesResponse();
                            Dashboard mainResponse = null;
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                                ArrayList<FacetList> facetLists = new ArrayList<>();
                                // The facet total from the Dashboard picks the paging branch,
                                // while the facet list supplies the items.
                                int totalFacet = mainResponse.getTotalFacets();
                                int totalNewPeopleREquest = mainResponse.getTotalNewPeopleRequests();
                                facetLists = mainResponse.getListOfFacets();
                                // Stored in the ShareConstants singleton before paging, so other
                                // code can read the same facet list.
                                ShareConstants.getInstance().setFacetList(facetLists);
                                mPageList = getPageCategory(totalFacet, facetLists);
                                // The third argument is the facet total, which lands in the view
                                // parameter named activities.
                                mView.renderPageList(mPageList, totalNewPeopleREquest, totalFacet);
                            }
                        }
                    }
                    break;
                case 3020:
                    commonResponseBO.parses(data, AudienceResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                    .equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage());
                            }
                        }
                    } else {
                        // Successfull Response goes here ....
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof AudienceResponseBO) {
                            AudienceResponseBO obj = (AudienceResponseBO) commonResponseBO.getSuccesResponse();
                            AudienceResponse mainResponse = null;
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                            }
                            // Both the success object and its inner response are null-checked, so
                            // a missing response only hides progress.
                            if (mainResponse != null) {
                                final ArrayList<AddAudienceResponse> audiencesList = mainResponse.getListOfAudiences();
                                final ArrayList<FavoriteContactItem> contacts = mainResponse.getListOfContacts();
                                // The two lists are captured as finals, and the view update is
                                // posted with runOnUiThread together with the persona stored by
                                // getAudienceDetails.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.showAudienceFragment(audiencesList, contacts, mPersona);

                                    }
                                });

                            }
                        }
                    }
                    break;
                case 2018:
                    // Event 2018 reuses DashboardResponseBO parsing; its success path only hides
                    // progress.
                    commonResponseBO.parses(data, DashboardResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                    .equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage());
                            }
                        }
                    } else {
                        // Successfull Response goes here ....
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof DashboardResponseBO) {
                            DashboardResponseBO obj = (DashboardResponseBO) commonResponseBO.getSuccesResponse();
                            Dashboard mainResponse = null;
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                                int totalActivities = mainResponse.getTotalActivities();
                            }
                        }
                    }
                    break;
                case 64:
                    commonResponseBO.parses(data, ListOfSystemMessgeMainBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                    .equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                // Unlike the other cases, the error message goes to
                                // showErrorAlertDialog, with "Error" as its second argument,
                                // rather than to renderErrorAlertDialog.
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    } else {
                        //Successfull Response goes here ....
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof ListOfSystemMessgeMainBO) {
                            ListOfSystemMessgeMainBO obj = (ListOfSystemMessgeMainBO) commonResponseBO.getSuccesResponse();
                            ListOfSystemMssage mainResponse = null;
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                            }
                            if (mainResponse != null) {
                                // The server's message list is passed to the view as it arrives,
                                // without filtering.
                                List<ListOfSystemMessage> message = mainResponse.getListOfSystemMessages();
                                mView.showSystemMessages(message);
                            }
                        }
                    }
                    break;
                case 2012:
                    if (data != null && data.trim().length() > 0) {
                        CommonResponseBO commonResponseBOs = new CommonResponseBO();
                        // This case parses into its own CommonResponseBO, commonResponseBOs,
                        // rather than the one created before the switch.
                        commonResponseBOs.parses(data, FacetCreationValidationBO.class);
                        if (commonResponseBOs.getErrorResponses() != null) {
                            mView.hideProgress();
                            if (commonResponseBOs.getErrorResponses().getResult() != null) {
                                if (commonResponseBOs.getErrorResponses().getResponse().getMessage() != null && commonResponseBOs.getErrorResponses().getResponse().getMessage()
                                        .equalsIgnoreCase("Unauthorized operation")) {
                                    mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    mActivity.finish();
                                } else {
                                    mView.renderErrorAlertDialog(commonResponseBOs.getErrorResponses().getResponse().getMessage());
                                }
                            }
                        } else {
                            //Successfull Response goes here ....
                            mView.hideProgress();
                            if (commonResponseBOs.getSuccesResponse() instanceof FacetCreationValidationBO) {
                                FacetCreationValidationBO obj = (FacetCreationValidationBO) commonResponseBOs.getSuccesResponse();
                                FacetCreatinValidation mainResponse = null;
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
                                    // allowFacetCreation decides the path: true moves to home, and
                                    // false shows the returned system messages instead.
                                    if (mainResponse.getAllowFacetCreation()) {
                                        mView.navigateToHome();
                                    } else {
                                        List<ListOfSystemMessage> message = mainResponse.getListOfSystemMessages();
                                        mView.facetCreationSystemMessages(message);
                                    }

                                }
                            }
                        }
                    }
                    // Progress is hidden once more after either path, so this case always ends
                    // with it hidden.
                    mView.hideProgress();
                    break;
                case 2015: {
                    commonResponseBO.parses(data, SignupResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                    .equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage());
                            }
                        }
                    } else {
                        // Successfull Response goes here ....
                        mView.hideProgress();
                        // A successful 2015 reply gets no handling beyond the hideProgress call
                        // above.
                        if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                        }
                    }
                    break;
                }

            }
        }
    }

    /**
     * Transport failures hide the progress indicator.
     */
    @Override
    public void onFailed(IOException e, int eventype) {
        // No retry or message is shown, and the event type is ignored.
        mView.hideProgress();
    }

    /**
     * Shows progress, then fetches the new-notification count on a background thread with a
     * blocking OkHttp call. The api key and auth token from HibePreference are sent as headers. A
     * non-2xx status is turned into an IOException and, like network failures, swallowed without
     * feedback. The finally block posts hideProgress to the UI thread, so progress is hidden after
     * success, server error and failure alike.
     */
    void getNewNotificationCount(final Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.DASHBOARD_NOTIFICATION_COUNT_API)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        // execute() blocks until the reply arrives, which is why this runs on the
                        // new thread rather than the caller's.
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {
                            // Throwing here jumps to the empty catch, so a failed status leaves
                            // the displayed count unchanged.
                            throw new IOException("Unexpected code " + response);
                        }
                        String responseInString = response.body().string();

                        // A blank body skips parsing, and only the finally block's hideProgress
                        // runs.
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, NotificationResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {

                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                            .equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        // A server error other than unauthorized shows a count of
                                        // 0 rather than an alert.
                                        mView.renderNotificationCount(0);
                                    }
                                }
                            } else {
                                //Successfull Response goes here ....
                                if (commonResponseBO.getSuccesResponse() instanceof NotificationResponseBO) {
                                    NotificationResponseBO obj = (NotificationResponseBO) commonResponseBO.getSuccesResponse();
                                    NotificationResponse mainResponse = null;
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        int newNotifications = mainResponse.getTotalNewNotifications();
                                        // This view call is made from the worker thread directly,
                                        // while hideProgress below goes through runOnUiThread.
                                        mView.renderNotificationCount(newNotifications);
                                    }
                                }
                            }

                        }

                    } catch (final IOException e) {

                    } finally {
                        // Posted to the UI thread in finally, so it runs whether the call
                        // succeeded, returned an error or threw.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.hideProgress();
                            }
                        });
                    }
                }

            });
            thread.start();
        } else {
            // Offline, no thread is started and progress is never shown.
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * Follows the same pattern as getNewNotificationCount against the you-may-know count URL, but
     * neither shows nor hides progress. The reply is parsed as NotificationResponseBO.
     */
    void getYouMayPeopleCount(final Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.DASHBOARD_YOU_MAY_KNOW_COUNT_API)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }
                        String responseInString = response.body().string();

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, NotificationResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {

                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                            .equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        // A non-unauthorized server error shows 0 for this count.
                                        mView.renderYouMayKnowCount(0);
                                    }
                                }
                            } else {
                                //Successfull Response goes here ....
                                if (commonResponseBO.getSuccesResponse() instanceof NotificationResponseBO) {
                                    NotificationResponseBO obj = (NotificationResponseBO) commonResponseBO.getSuccesResponse();
                                    NotificationResponse mainResponse = null;
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        // Reads getTotalNewRequests from the shared
                                        // NotificationResponse type, not the notification total.
                                        int newNotifications = mainResponse.getTotalNewRequests();
                                        mView.renderYouMayKnowCount(newNotifications);
                                    }
                                }
                            }

                        }
                    } catch (final IOException e) {

                    }
                }

            });
            thread.start();
        } else {
            // Offline, only an alert with "Connection error" appears and no thread starts.
            mView.showAlertDialog("Connection error");
        }
    }

}
