/*
 * Runs the persona screens' server calls and turns the replies into calls on a PersonaView.
 * Requests go out in one of two ways: some are packed into a NetworkManager and handed to the
 * view, whose network code answers through onSuccess or onFailed with the event code set here; the
 * rest are blocking OkHttp calls run on a new background thread, with the api key and auth token
 * read from HibePreference. Every reply is parsed by CommonResponseBO.parses into either an error
 * object or a success object of the expected class. In most paths an "Unauthorized operation"
 * error message sends the user to SignInActivity and finishes the current activity, while other
 * errors open an error dialog. The view and the activity are the same object, cast once in the
 * constructor and shared by all methods and worker threads.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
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
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.GetContactResponseBO;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.GetPersonaResponseBo;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.ListOfSystemMessgeMainBO;
import com.pelmevio.product.response.BO.ListOfSystemMssage;
import com.pelmevio.product.response.BO.NotificationResponse;
import com.pelmevio.product.response.BO.NotificationResponseBO;
import com.pelmevio.product.response.BO.NotificationViewResponse;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.facet.FacetCreatedActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements OkHttpResponse so that requests built with NetworkManager and sent through the view
 * return here; onSuccess tells them apart only by the event code each request method sets, so a
 * new request type needs both a code here and a matching case in the switch.
 */
public class PersonaPresentor extends BasePresenter implements OkHttpResponse {

    /**
     * Holds the pages last built from a dashboard reply in onSuccess case 9, right before they are
     * passed to renderPageList; a later dashboard reply replaces the list.
     */
    private ArrayList<PageCategory> mPageList;
    /**
     * Passed as the offset argument to every makeNetworkRequest call; nothing in this class
     * assigns it, so it stays 0. The offset parameter of onSuccess shadows this field inside that
     * method.
     */
    private int offset=0;
    /**
     * Receives every render, progress and dialog call; the worker threads below also call it
     * directly, so those calls run off the UI thread unless wrapped in runOnUiThread.
     */
    private PersonaView mView;
    /**
     * The same object as mView, seen as an Activity; it is used to open SignInActivity and to
     * finish the screen when the server reports an unauthorized operation.
     */
    private Activity mActivity;

    public PersonaPresentor(PersonaView mV)
    {
        this.mView=mV;
        // The cast throws ClassCastException when the view is not an Activity, so a PersonaView
        // must be implemented by an Activity for this presenter to be built.
        this.mActivity=(Activity)mV;
    }

    public void getNotificationItem(String id) {

        // The notification id is appended straight onto the base URL, so the caller passes it
        // ready for use in a URL; the reply returns to onSuccess under event 8013.
        String url=ApplicationUrls.PERSONA_GET_NOTIFICATION_ITEM+id;
        if (url != null) {
            NetworkManager networkManager = new NetworkManager();
            networkManager.setUrl(url);
            networkManager.setEventType(8013);
            networkManager.setRequestType(1);

            // Unlike the dashboard requests, this passes true as the third argument, as
            // getPersonaForOthers does; what that flag changes is decided inside the view's
            // makeNetworkRequest.
            mView.makeNetworkRequest(networkManager, offset, true);
        }
    }


    //*************************************API'S**********************************************\\
    void getDashboardResult()
    {

        // Asks for the dashboard with no request body; onSuccess case 9 parses the reply as
        // DashboardResponseBO, stores the facet list in PersonaConstants and builds the page list
        // through getPageCategory.
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(9);
        networkManager.setRequestType(1);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.DASHBOARD_API);
        mView.makeNetworkRequest(networkManager, offset, false);

    }
    void getSystemMessages()
    {
        // Fetches system messages under event 64; onSuccess passes the parsed message list to
        // showSystemMessages, and on an error that has a result it renders zero facet and contact
        // counts instead.
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(64);
        networkManager.setRequestType(1);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.DASHBOARD_SYSTEM_MESSAGES_API);
        mView.makeNetworkRequest(networkManager, offset, false);
    }
    void tryFacetCreation()
    {
        // Asks the server whether a new facet may be created; onSuccess case 2012 calls
        // navigateToHome when creation is allowed and otherwise hands the returned system messages
        // to facetCreationSystemMessages.
        NetworkManager networkManager = new NetworkManager();
        networkManager.setEventType(2012);
        networkManager.setRequestType(1);
        networkManager.setRequestBody(null);
        networkManager.setUrl(ApplicationUrls.CHECK_FACET_CREATION_API);
        mView.makeNetworkRequest(networkManager, offset, false);

    }
    /**
     * Splits the facets into at most two pages and adds one extra FacetList(true) item at the end.
     * totalFacetCount chooses the branch while facetList supplies the items. Traces: 0 gives one
     * page holding only the extra item; 3 gives one page of three facets plus the extra item; 4
     * gives a first page of four facets and a second page holding only the extra item; 6 gives
     * four facets, then a page of facets 4 and 5 plus the extra item. A negative count returns an
     * empty list.
     */
    ArrayList<PageCategory> getPageCategory(int totalFacetCount,ArrayList<FacetList> facetList)
    {
        ArrayList<PageCategory> returnObj=new ArrayList<>();
        PageCategory page1=new PageCategory();
        ArrayList<FacetList> item1=new ArrayList<>();
        PageCategory page2=new PageCategory();
        ArrayList<FacetList> item2=new ArrayList<>();

        // With no facets the list is not read at all, so facetList may be null here and the single
        // page still holds the extra item.
        if(totalFacetCount==0) {
            FacetList list = new FacetList(true);
            item1.add(list);
            page1.setCategoryItems(item1);
            returnObj.add(page1);

        }
        else if(totalFacetCount<=4)
        {

            // When the count is between 1 and 4 but the list is null or empty, no page is added
            // and an empty list is returned. Every entry in the list goes on the first page
            // whatever the count says.
            if(facetList!=null && facetList.size()>0)
            {
                for(int i=0;i<facetList.size();i++)
                {
                    item1.add(facetList.get(i));

                }
                // The extra item fits on the first page only while fewer than four facets fill it;
                // at exactly four the first page is full, so the next block puts the extra item on
                // a page of its own.
                if(totalFacetCount<4)
                {
                    FacetList list = new FacetList(true);
                    item1.add(list);
                }
                page1.setCategoryItems(item1);
                returnObj.add(page1);
                if(totalFacetCount==4)
                {FacetList list = new FacetList(true);
                    item2.add(list);
                    page2.setCategoryItems(item2);
                    returnObj.add(page2);

                }
            }

        }
        else if(totalFacetCount>4)
        {
            // For counts above four the list must be non-null and non-empty, or the method returns
            // an empty list just as in the branch above.
            if(facetList!=null && facetList.size()>0)
            {
                // Indexes 0 to 3 are read directly, so when the count is above four the list must
                // hold at least four entries or get throws IndexOutOfBoundsException.
                for(int i=0;i<4;i++)
                {
                    item1.add(facetList.get(i));

                }

                page1.setCategoryItems(item1);
                returnObj.add(page1);

                // The second page takes every remaining facet with no upper limit, so ten facets
                // give a second page of six facets plus the extra item.
                for(int i=4;i<facetList.size();i++)
                {
                    item2.add(facetList.get(i));

                }
                // The extra item always closes the second page when there are more than four
                // facets, since the first page is already full with four.
                FacetList list = new FacetList(true);
                item2.add(list);
                page2.setCategoryItems(item2);
                returnObj.add(page2);

            }

        }

        // The caller in onSuccess stores this list in mPageList and sends it to renderPageList;
        // the pages are new lists, while the FacetList items are the same objects found in
        // facetList.
        return returnObj;
    }
    void getContactsAndFacetsCount() {


            // Requests the contact and facet totals under event 1070; onSuccess reads
            // getTotalContacts and getTotalFacets from the parsed SignupResponseBO and passes them
            // to renderFacetAndContactCountText in that order.
            NetworkManager networkManager = new NetworkManager();
            networkManager.setEventType(1070);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(ApplicationUrls.DASHBOARD_FACET_COUNT_API);
            mView.makeNetworkRequest(networkManager, offset, false);

    }

    /**method to fetch new count
     *
     * @param act
     */
    void getYouMayKnowCount(final Activity act) {
        // Without a network connection no thread starts and the user only sees a "Connection
        // error" alert. The call runs on a new thread because execute() blocks until the server
        // answers, and Android throws NetworkOnMainThreadException for network access on the main
        // thread.
        if (NetworkConnectionDetector.isActive(act)) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {

                        // The headers are read from HibePreference when the thread runs, so a
                        // token saved after the call was made but before the thread starts is
                        // still picked up.
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.DASHBOARD_YOU_MAY_KNOW_COUNT_API)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        // execute() on the shared client from OKHttpManager blocks this worker
                        // thread until the reply arrives or an IOException is thrown.
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        // A non-2xx status is turned into an IOException so that it reaches the
                        // same catch block as connection failures.
                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        // string() reads the whole body into memory and closes it, so the body can
                        // be read only once and is not read again below.
                        String responseInString = response.body().string();
                        // A blank body leaves the count as it was: nothing is rendered and no
                        // error is shown.
                        if (responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // NotificationResponseBO is the success class the parser should build;
                            // the code then checks the error side first and reads the success side
                            // only when no error object exists.
                            commonResponseBO.parses(responseInString, NotificationResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                // Only an error that carries a result is acted on: an
                                // "Unauthorized operation" message (compared ignoring case)
                                // restarts sign-in with CLEAR_TOP and finishes the activity, and
                                // any other message resets the count to 0. An error without a
                                // result is silently dropped.
                                if(commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    }else{
                                        mView.renderYouMayKnowCount(0);
                                    }
                                }


                            } else {
                                // instanceof is also false for a null success response, so a reply
                                // that parsed into neither side renders nothing.
                                if (commonResponseBO.getSuccesResponse() instanceof NotificationResponseBO) {
                                    NotificationResponse mainResponse = null;
                                    NotificationResponseBO obj = (NotificationResponseBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        // This reads total new requests, while
                                        // getNewNotificationCount reads total new notifications
                                        // from the same NotificationResponseBO shape.
                                        final int newNotifications = mainResponse.getTotalNewRequests();
                                        mView.renderYouMayKnowCount(newNotifications);
                                    }
                                }

                            }
                        }
                    } catch (IOException e) {
                        // A failed or non-2xx request only hides the progress indicator here;
                        // unlike most methods below, no error dialog is shown.
                        mView.hideProgress();
                    }

                }
            });
            // start() returns at once; the count reaches the view later through
            // renderYouMayKnowCount, called from this worker thread.
            thread.start();
        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }
    /**method to fetch new count
     *
     * @param act
     */
    void getNewNotificationCount(final Activity act) {
        // Works like getYouMayKnowCount against the notification count URL, but shows progress
        // before the thread starts.
        if (NetworkConnectionDetector.isActive(act)) {
            // Progress is shown here; this method hides it only when the request fails.
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {

                        Request request = new Request.Builder()
                                .url(ApplicationUrls.DASHBOARD_NOTIFICATION_COUNT_API)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        if (responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // The same NotificationResponseBO class is used as for the
                            // you-may-know count, since both replies share that shape.
                            commonResponseBO.parses(responseInString, NotificationResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {

                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        // Non-unauthorized errors with a result reset the
                                        // notification badge to 0 rather than opening a dialog.
                                        mView.renderNotificationCount(0);
                                    }
                                }

                            } else {
                                if (commonResponseBO.getSuccesResponse() instanceof NotificationResponseBO) {
                                    NotificationResponse mainResponse = null;
                                    NotificationResponseBO obj = (NotificationResponseBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        // The value is passed through as the server sent it; zero
                                        // is rendered like any other count.
                                        final int newNotifications = mainResponse.getTotalNewNotifications();
                                        mView.renderNotificationCount(newNotifications);
                                    }
                                }

                            }
                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                    }

                }
            });
            thread.start();
        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * method to delete facet
     * @param facetId
     * @param act
     */
    void deleteFacet(final String facetId, final Activity act) {
        // Deletes a facet and then either restarts the dashboard of the current app flavor or
        // returns RESULT_OK to the caller, depending on which activity called it.
        if (NetworkConnectionDetector.isActive(act)) {
            // With a null or empty id no request is sent; progress has not been shown on this
            // path, so hideProgress only clears anything left from before.
            if (!StringUtil.isNullOrEmpty(facetId)) {
                mView.showProgress();
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), "");
                            Request request = new Request.Builder()
                                    .url(ApplicationUrls.DELETE_FACET_API+facetId)
                                    .header("x-api-key", HibePreference.getApiKey(act))
                                    .header("x-auth-token", HibePreference.getAuthToken(act))
                                    .delete(requestBody)
                                    .build();
                            Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                            // Logs the URL after the call has returned, so the log line appears
                            // only when no IOException was thrown by execute().
                            Log.i("url",ApplicationUrls.DELETE_FACET_API+facetId);

                            if (!response.isSuccessful())
                                throw new IOException("Unexpected code " + response);

                            String responseInString = response.body().string();
                            Log.i("resp",responseInString);


                            if (responseInString != null && responseInString.trim().length() > 0) {
                                CommonResponseBO commonResponseBO = new CommonResponseBO();
                                // The delete reply is parsed into SignupResponseBO, which serves
                                // here as the generic success class for calls that return no
                                // specific data.
                                commonResponseBO.parses(responseInString, SignupResponseBO.class);
                                // Progress is hidden before the error and success branches split,
                                // so both outcomes clear it; the success branch hides it again.
                                mView.hideProgress();

                                if (commonResponseBO.getErrorResponses() != null) {

                                    if (commonResponseBO.getErrorResponses().getResult() != null) {
                                        if (commonResponseBO.getErrorResponses().getResponse().getMessage()!=null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            mActivity.finish();
                                        }else{
                                            mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                        }
                                    }

                                } else {
                                    mView.hideProgress();
                                    if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                        // Starting activities and finishing this one are done on
                                        // the UI thread, so the success work is posted through
                                        // runOnUiThread.
                                        act.runOnUiThread(new Runnable() {
                                            public void run() {
                                                // From PersonaEditActivity the dashboard for the
                                                // flavor reported by FlavorHelper is started with
                                                // NEW_TASK and CLEAR_TASK, which replaces the whole
                                                // back stack; when the flavor is none of share,
                                                // persona or chat no dashboard starts, but the
                                                // activity still finishes.
                                                if (act instanceof PersonaEditActivity) {
                                                    Flavor mFlavor = FlavorHelper.whatFlavor();

                                                    if (mFlavor.equals(Flavor.share)) {
                                                        act.startActivity(new Intent(act, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                    } else if (mFlavor.equals(Flavor.persona)) {
                                                        act.startActivity(new Intent(act, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                    } else if (mFlavor.equals(Flavor.chat)) {
                                                        act.startActivity(new Intent(act, ChatDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                    }

                                                } else {
                                                    // Any other calling activity hands RESULT_OK back to
                                                    // whatever started it, so that screen can react to
                                                    // the deletion in onActivityResult.
                                                    act.setResult(Activity.RESULT_OK);
                                                }
                                                act.finish();
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (IOException e) {
                            mView.hideProgress();
                            // The exception message is shown, or the exception itself when it has
                            // no message.
                            mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
                        }

                    }
                });
                thread.start();
            }else{
                mView.hideProgress();
            }

        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * method to get persona otherinfo list
     * @param act
     * @param personaId
     */
    void getOtherInfoList(final Activity act, final String personaId) {
        // Loads a persona's profile details and fills the screen through populateUI, passing the
        // profile, the persona's biography and the persona itself.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {

                public void run() {
                    try {

                        // The persona id is appended to the URL as is; no check for null or empty
                        // is made here, unlike deleteFacet.
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.GET_MYINFO_API+personaId)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", ApplicationUrls.GET_MYINFO_API+personaId);


                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // GetContactResponseBO is the expected success class; its inner
                            // response carries both the Persona and its PersonaProfile.
                            commonResponseBO.parses(responseInString, GetContactResponseBO.class);

                            if (commonResponseBO.getErrorResponses() != null) {
                                // Passing null for the profile makes stopProgressDialogAndRenderUI
                                // only hide progress on the UI thread, so an error clears the
                                // spinner before the sign-in redirect or dialog.
                                stopProgressDialogAndRenderUI(act,null,null,null);
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }

                            } else {
                                if (commonResponseBO.getSuccesResponse() instanceof GetContactResponseBO) {

                                    GetContantWithIdResponseBO mainResponse = null;
                                    GetContactResponseBO obj = (GetContactResponseBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {

                                        // getPersona() is read twice from the same response, once
                                        // for the biography text and once as the Persona handed to
                                        // populateUI.
                                        String about=mainResponse.getPersona().getBiography();
                                        PersonaProfile profile=mainResponse.getPersonaProfile();
                                        // populateUI runs only when the profile is non-null; with
                                        // a null profile the progress is hidden and the screen is
                                        // left as it was.
                                        stopProgressDialogAndRenderUI(act,profile,about,mainResponse.getPersona());

                                    }
                                }

                            }
                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
                    }


                }
            });
            thread.start();
        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }
    /**
     * Marks or unmarks a contact persona as favorite with a PUT and reports success through
     * markContactFavorite.
     */
    void makePersonaContactAsFavorite(final Activity act, final String contactPersonaId, final String personaId, final boolean wantToFavorite) {
        if (NetworkConnectionDetector.isActive(act)) {
            // Both ids are required; if either is null or empty nothing happens at all: no
            // progress, no request and no message.
            if (!StringUtil.isNullOrEmpty(contactPersonaId) && !StringUtil.isNullOrEmpty(personaId)) {
                mView.showProgress();
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            String url = "";
                            // The flag selects one of two endpoints; both take the own persona id
                            // first and the contact's id as the personaId query parameter.
                            if (!wantToFavorite) {
                                url = ApplicationUrls.MARK_CONTACT_AS_FAVORITE_API + personaId + "&personaId=" + contactPersonaId;
                            } else {
                                url = ApplicationUrls.MARK_CONTACT_AS_UNFAVORITE_API + personaId + "&personaId=" + contactPersonaId;
                            }

                            // The log tag is the chosen URL and the message is built from the
                            // favorite endpoint, whichever endpoint the flag picked.
                            Log.i(url,ApplicationUrls.MARK_CONTACT_AS_FAVORITE_API + personaId + "&personaId=" + contactPersonaId);

                            // The PUT carries no data of its own; the action and ids travel in the
                            // URL, so an empty body is sent.
                            RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), "");
                            Request request = new Request.Builder()
                                    .url(url)
                                    .header("x-api-key", HibePreference.getApiKey(act))
                                    .header("x-auth-token", HibePreference.getAuthToken(act))
                                    .put(requestBody)
                                    .build();
                            Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                            if (!response.isSuccessful())
                                throw new IOException("Unexpected code " + response);

                            String responseInString = response.body().string();

                            if (responseInString != null && responseInString.trim().length() > 0) {
                                CommonResponseBO commonResponseBO = new CommonResponseBO();
                                commonResponseBO.parses(responseInString, SignupResponseBO.class);
                                // Errors hide progress on this worker thread before redirecting to
                                // sign-in or opening the error dialog.
                                if (commonResponseBO.getErrorResponses() != null) {

                                    mView.hideProgress();
                                    if (commonResponseBO.getErrorResponses().getResult() != null) {
                                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            mActivity.finish();
                                        } else {
                                            mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                        }
                                    }

                                } else {
                                    if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {

                                        act.runOnUiThread(new Runnable() {
                                            public void run() {
                                                mView.hideProgress();
                                                // Success reports the fixed type "Favorite" with
                                                // true, whichever way the flag pointed.
                                                mView.markContactFavorite("Favorite",true);
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (IOException e) {
                            mView.hideProgress();
                            mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
                        }

                    }
                });
                thread.start();
            }
        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * method for edit persona info
     * @param act
     * @param personaId
     * @param emails
     * @param phones
     * @param address
     */
    void editInfo(final Activity act, final String personaId, final String emails, final String phones, final String address) {
        // Saves a persona's e-mails, phones and addresses as a form PUT. No progress is shown when
        // it starts, though the result paths call hideProgress.
        if (NetworkConnectionDetector.isActive(act)) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {


                        // The three fields are sent under the names emails, phones and addresses,
                        // each holding the caller's string exactly as given.
                        RequestBody requestBody=new FormBody.Builder()
                                .add("emails",emails)
                                .add("phones",phones)
                                .add("addresses",address)
                                .build();

                        Request request = new Request.Builder()
                                .url(ApplicationUrls.EDIT_INFO_API+personaId)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .put(requestBody)
                                .build();
                        // The log message joins the URL and the three field values with no
                        // separators between the labels and the values before them.
                        Log.i("url", ApplicationUrls.EDIT_INFO_API+personaId+""+"email: "+emails+"phones: "+phones+"address: "+address);

                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        Log.i("resp",responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // A successful save is recognised by SignupResponseBO as the success
                            // class, as in the other update calls here.
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {

                                mView.hideProgress();

                                if(commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }

                            } else {
                                mView.hideProgress();
                                if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                    act.runOnUiThread(new Runnable() {
                                        public void run() {

                                            // In the persona flavor the feed screen is opened for
                                            // this persona with the "Info" source extra; other
                                            // flavors return RESULT_OK to the caller instead.
                                            if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                                                act.startActivity(new Intent(act, PersonaAppFeedActivity.class)
                                                        .putExtra("personaId", personaId)
                                                        .putExtra("intent.extra.from.where", "Info"));
                                            } else {
                                                act.setResult(Activity.RESULT_OK);
                                            }
                                            // The edit screen is finished in both cases, so the
                                            // feed screen or the calling screen is what the user
                                            // sees next.
                                            act.finish();
                                        }
                                    });
                                }
                            }
                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
                    }

                }
            });
            thread.start();

        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }

    /** method to get audience details to view Audience Tab Fragment
     *
     * @param act
     * @param persona
     */
    void getAudienceDetails(final Activity act, final Persona persona) {
        // Loads the audiences and contacts of the given persona and shows them in the audience
        // fragment.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {

                        // The persona id from the Persona object is appended, followed by a fixed
                        // max=50000 query parameter; persona must be non-null or getId throws
                        // before the request is built.
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.DASHBOARD_AUDIENCE_API + persona.getId() + "&max=50000")
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();


                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // AudienceResponseBO is expected; its inner response supplies both the
                            // audience list and the contact list.
                            commonResponseBO.parses(responseInString, AudienceResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                // On error the progress is cleared on the UI thread before the
                                // sign-in redirect or the dialog is shown.
                                stopProgressDialogAndRenderUI(act,null,null,null);
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }

                            } else {
                                if (commonResponseBO.getSuccesResponse() instanceof AudienceResponseBO) {

                                    AudienceResponse mainResponse = null;
                                    AudienceResponseBO obj = (AudienceResponseBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        // Progress is hidden on the worker thread, while the
                                        // fragment itself is shown on the UI thread just below.
                                        mView.hideProgress();
                                        final ArrayList<AddAudienceResponse> audiencesList = mainResponse.getListOfAudiences();
                                        final ArrayList<FavoriteContactItem> contacts=mainResponse.getListOfContacts();
                                        // The lists are captured in final locals so the UI-thread
                                        // runnable can pass them, together with the persona given
                                        // by the caller, to showAudienceFragment.
                                        act.runOnUiThread(new Runnable() {
                                            public void run() {
                                                mView.showAudienceFragment(audiencesList,contacts,persona);
                                            }
                                        });

                                    }

                                }
                            }

                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");

                    }


                }
            });
            thread.start();
        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }
    /**
     * method to stop progress dialog and  get the Persona data ,for UI filling
     * @param act
     * @param profile
     * @param about
     * @param per
     */
    private void stopProgressDialogAndRenderUI(Activity act,final PersonaProfile profile, final String about, final Persona per)
    {
        // Posts to the UI thread so hideProgress and populateUI run there even when called from a
        // worker. The error paths pass all nulls to use only the hide step.
        act.runOnUiThread(new Runnable() {
            public void run() {
                mView.hideProgress();
                if(profile!=null) {
                    mView.populateUI(profile,about,per);
                }
            }
        });
    }

    /**
     * method to show help text for sign in screen
     * @param act
     */
    void getSignInHelp(final Activity act) {
        // Fetches a help page from the ApplicationUrls.DELETE_PERSONA_HELP address and hands its
        // Pages object to the view's getHelpText.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {

                        Request request = new Request.Builder()
                                .url(ApplicationUrls.DELETE_PERSONA_HELP)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();

                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        Log.i("responseInString", responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // Help replies are parsed as AboutUsResponseBO, whose inner AboutUs
                            // carries the page to display.
                            commonResponseBO.parses(responseInString, AboutUsResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {

                                mView.hideProgress();
                                // These "first" and "second" log lines mark which branch a help
                                // reply took.
                                Log.i("first", "not null & error");

                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }

                            } else {
                                mView.hideProgress();
                                if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                                    Log.i("second", "not null & success");
                                    AboutUs mainResponse = null;
                                    AboutUsResponseBO obj = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        Pages page=mainResponse.getPage();
                                        // getHelpText is called from this worker thread with the
                                        // parsed page; a null page is passed on unchanged.
                                        mView.getHelpText(page);
                                    }
                                }
                            }

                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
                    }

                }
            });
            thread.start();

        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * method to follow and unfollow person
     * @param act
     * @param followedPersonaId
     * @param ownPersonaId
     * @param needToFollow
     * @param type
     */
    void sendFollowUnfollow(final Activity act, final String followedPersonaId, final String ownPersonaId, final boolean needToFollow, final String type) {
        // Sends a follow or unfollow PUT for another persona and reports success through
        // markContactFavorite with the caller's type.
        if (NetworkConnectionDetector.isActive(act)) {

            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        String url="";
                        // The flag picks between two reporting endpoints; both take the own
                        // persona id first and the followed persona's id as the personaId query
                        // parameter.
                        if(!needToFollow)
                        {
                             url=ApplicationUrls.REPORT_FOLLOWED+ownPersonaId+"&personaId="+followedPersonaId;
                        }
                        else
                        {
                             url=ApplicationUrls.REPORT_UNFOLLOWED+ownPersonaId+"&personaId="+followedPersonaId;
                        }
                        RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), "");
                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .put(requestBody)
                                .build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        // The URL is logged as both the tag and the message, after the call has
                        // returned.
                        Log.i(url, url);

                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {

                                mView.hideProgress();
                                if(commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }

                            } else {
                                // hideProgress is called here on the worker thread and again
                                // inside the UI runnable, so it may be called twice on success.
                                mView.hideProgress();
                                if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {

                                    act.runOnUiThread(new Runnable() {
                                        public void run() {
                                            mView.hideProgress();
                                            // The caller's type string is passed through
                                            // unchanged, so the view decides which label to update
                                            // from it.
                                            mView.markContactFavorite(type,true);
                                        }
                                    });

                                }
                            }
                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
                    }


                }
            });
            thread.start();

        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }
    /**
     * method to fetch another user's persona
     * @param act
     * @param personaId
     */
    void getPersonaForOthers(Activity act,String personaId)
    {
        // Asks for another user's persona under event 3003; onSuccess parses it as
        // GetPersonaResponseBo and passes the Persona to renderOthersPersona.
        if (NetworkConnectionDetector.isActive(act)) {
            String url=ApplicationUrls.PERSONA_GET_PERSONA_API+personaId;
            if (url != null) {
                NetworkManager networkManager = new NetworkManager();
                networkManager.setEventType(3003);
                networkManager.setUrl(url);
                networkManager.setRequestType(1);
                mView.makeNetworkRequest(networkManager, offset, true);
            }
        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * method to update persona name, title, description and images
     * @param act
     * @param personaId
     * @param name
     * @param title
     * @param description
     * @param avatarBitmap
     * @param bannerBitmap
     * @param fromFacetCreation
     * @param facetType
     */
    void sharePost(final Activity act , final String personaId, final String name, final String title, final String description, final Bitmap avatarBitmap, final Bitmap bannerBitmap, final boolean fromFacetCreation, final String facetType) {
        // Updates a persona's name, title and description, and uploads avatar and banner images
        // when given, as a multipart POST. On success it either opens FacetCreatedActivity or
        // returns RESULT_OK, then finishes the activity.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {

                        RequestBody requestBody;
                        // Image parts are labelled image/jpg, matching the JPEG bytes getbyteArray
                        // produces.
                        MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The four branches cover each combination of avatar and banner being
                        // present; name, description and title are sent in all of them, and an
                        // image part is added only when its bitmap is non-null.
                        if(avatarBitmap!=null && bannerBitmap!=null){
                            // getbyteArray re-encodes the bitmap as JPEG at quality 30 on every
                            // call, so the uploaded images are recompressed copies, not the
                            // original files.
                            byte[] byteArrayBanner = getbyteArray(bannerBitmap);
                            avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                            byte[] byteArrayAvtar = getbyteArray(avatarBitmap);
                            requestBody = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "name" + "\""),
                                            RequestBody.create(null, name))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "description" + "\""),
                                            RequestBody.create(null, description))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "title" + "\""),
                                            RequestBody.create(null, title))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "banner" + "\""),
                                            RequestBody.create(MEDIA_TYPE_JPG, byteArrayBanner))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "avatar" + "\""),
                                            RequestBody.create(MEDIA_TYPE_JPG, byteArrayAvtar))
                                    .build();
                        }
                        else if(avatarBitmap!=null && bannerBitmap==null){
                            avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                            byte[] byteArrayAvtar = getbyteArray(avatarBitmap);
                            requestBody = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "name" + "\""),
                                            RequestBody.create(null, name))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "description" + "\""),
                                            RequestBody.create(null, description))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "title" + "\""),
                                            RequestBody.create(null, title))

                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "avatar" + "\""),
                                            RequestBody.create(MEDIA_TYPE_JPG, byteArrayAvtar))
                                    .build();
                        }
                        else if(avatarBitmap==null && bannerBitmap!=null){
                            byte[] byteArrayBanner = getbyteArray(bannerBitmap);
                            requestBody = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "name" + "\""),
                                            RequestBody.create(null, name))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "description" + "\""),
                                            RequestBody.create(null, description))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "title" + "\""),
                                            RequestBody.create(null, title))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "banner" + "\""),
                                            RequestBody.create(MEDIA_TYPE_JPG, byteArrayBanner))
                                    .build();
                        }else{
                            // With neither image, only the three text parts are sent, so the
                            // server keeps whatever avatar and banner it already holds.
                            requestBody = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "name" + "\""),
                                            RequestBody.create(null, name))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "description" + "\""),
                                            RequestBody.create(null, description))
                                    .addPart(
                                            Headers.of("Content-Disposition", "form-data; name=\"" + "title" + "\""),
                                            RequestBody.create(null, title))
                                    .build();
                        }


                        // The request goes out as POST to the edit URL with the persona id
                        // appended.
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.EDIT_PERSONA_API+personaId)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .post(requestBody)
                                .build();
                        Log.i("url", ApplicationUrls.EDIT_PERSONA_API+personaId);

                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        Log.i("response", response.toString());


                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        Log.i("resp",responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // FeedsBO is the success class expected from the edit endpoint.
                            commonResponseBO.parses(responseInString, FeedsBO.class);
                            // Progress is hidden before the branch, so it is cleared for both
                            // error and success replies.
                            mView.hideProgress();
                            if (commonResponseBO.getErrorResponses() != null) {

                                if(commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }

                            } else {
                                if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                    mView.hideProgress();
                                    act.runOnUiThread(new Runnable() {
                                        public void run() {

                                            // After facet creation the avatar bitmap, not the
                                            // banner, is encoded as a full-quality PNG and sent
                                            // under the "banner_img" extra; without an avatar that
                                            // extra is null.
                                            if (fromFacetCreation) {
                                                byte[] byteArray = null;
                                                if (avatarBitmap != null) {
                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                    avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                                    byteArray = stream.toByteArray();
                                                }
                                                // The facet type given by the caller is passed on
                                                // under the "facet_type" extra.
                                                act.startActivity(new Intent(act, FacetCreatedActivity.class).putExtra("banner_img", byteArray).putExtra("facet_type", facetType));
                                            } else {
                                                act.setResult(Activity.RESULT_OK);
                                            }
                                            // The edit screen finishes in both cases, after the
                                            // new screen has been started or the result has been
                                            // set.
                                            act.finish();
                                        }
                                    });
                                }
                            }
                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
                        Log.i("catch", e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                }
            });
            thread.start();
        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * method to get the report persona details
     * @param act
     * @param type
     * @param id
     * @param boolFollowStatus
     */
    void getReportPersonaDetails(final Activity act, final String type, final String id, final boolean boolFollowStatus) {
        // Loads the list of personas involved in a report, favorite or follow action and hands it
        // to renderREportPersona together with the type and follow status.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                       String url=null;
                        // The type is matched ignoring case; "Follow" and "Unfollow" share one
                        // endpoint, so the boolean passed on to the view is what tells them apart.
                        if(type.equalsIgnoreCase("Report"))
                        {
                             url=ApplicationUrls.GET_CHAT_REPORT_PERSONA+id;
                        }
                        else if(type.equalsIgnoreCase("Favorite"))
                        {
                             url=ApplicationUrls.GET_CHAT_FAVORITE_PERSONA+id;
                        }
                        else if(type.equalsIgnoreCase("Unfollow")|| type.equalsIgnoreCase("Follow"))
                        {
                             url=ApplicationUrls.GET_CHAT_FOLLOW_PERSONA+id;
                        }

                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        Log.i("Url", url);
                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // FeedsBO is expected; its inner Feeds response carries the persona
                            // list.
                            commonResponseBO.parses(responseInString, FeedsBO.class);
                            mView.hideProgress();
                            if (commonResponseBO.getErrorResponses() != null) {

                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }

                            } else {
                                if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                    mView.hideProgress();
                                    Feeds mainResponse = null;
                                    FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        final  ArrayList<ListOfPersonas> personas = mainResponse.getListOfPersonas();
                                        // The type and follow status are passed through unchanged
                                        // so the view can label the list; this call runs on the
                                        // worker thread.
                                        mView.renderREportPersona(personas,type,boolFollowStatus);
                                    }
                                }
                            }

                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
                    }

                }
            });
            thread.start();
        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }
    //*************************************Overriding method*********************************//

    @Override
    public void onSuccess(String data, int event, int offset) {
        // Dispatches on the event code set when the request was built; a code with no case is
        // ignored. The offset parameter shadows the field and is not read.
        switch(event)
        {
            // Dashboard reply: builds the facet pages and passes them with the new-request and
            // facet totals to renderPageList.
            case 9:
                if(data!=null && data.trim().length()>0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, DashboardResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if(commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                // Unlike the other cases, an unauthorized reply here only shows
                                // the message in an alert; the user is not sent to sign-in.
                                mView.showAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage());
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    }
                    else
                    {
                        if(commonResponseBO.getSuccesResponse()instanceof DashboardResponseBO)
                        {
                            mView.hideProgress();
                            DashboardResponseBO obj=(DashboardResponseBO)commonResponseBO.getSuccesResponse();
                            if(obj!=null)
                            { Dashboard mainResponse=obj.getResponse();
                                ArrayList<Feeds> listOFFeeds=new ArrayList<>();
                                int totalFacet=mainResponse.getTotalFacets();
                                int totalNewRequest=mainResponse.getTotalNewPeopleRequests();
                                ArrayList<FacetList> facetList=mainResponse.getListOfFacets();
                                // The facet list is saved in the PersonaConstants singleton so it
                                // stays available after this reply has been handled.
                                PersonaConstants.getInstance().setFacetList(facetList);
                                // The server's total, not the list size, chooses the page layout
                                // in getPageCategory.
                                mPageList=getPageCategory(totalFacet,facetList);
                                mView.renderPageList(mPageList,totalNewRequest,totalFacet,-1);

                            }
                        }
                    }
                }

                break;
            // System messages reply: errors render zero facet and contact counts, and this case
            // has no unauthorized check.
            case  64:
                if(data!=null && data.trim().length()>0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, ListOfSystemMessgeMainBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if(commonResponseBO.getErrorResponses().getResult() != null) {
                            mView.renderFacetAndContactCountText(0, 0);
                        }

                    }
                    else
                    {
                        mView.hideProgress();
                        if(commonResponseBO.getSuccesResponse()instanceof ListOfSystemMessgeMainBO)
                        {
                            ListOfSystemMssage mainResponse=null;
                            ListOfSystemMessgeMainBO obj=(ListOfSystemMessgeMainBO)commonResponseBO.getSuccesResponse();
                            if(obj!=null)
                            { mainResponse=obj.getResponse();
                            }
                            if(mainResponse!=null)
                            {
                                List<ListOfSystemMessage> message=mainResponse.getListOfSystemMessages();
                                // The list is passed on as parsed; null or empty lists go to
                                // showSystemMessages unchanged.
                                mView.showSystemMessages(message);

                            }
                        }

                    }
                }
                break;
            // Counts reply: a successful parse renders the contact and facet totals.
            case 1070:

                if(data!=null && data.trim().length()>0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, SignupResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if(commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }

                    }
                    else
                    {
                        if(commonResponseBO.getSuccesResponse()instanceof SignupResponseBO)
                        {
                            mView.hideProgress();
                            com.pelmevio.product.response.BO.Response mainResponse=null;
                            SignupResponseBO obj=(SignupResponseBO)commonResponseBO.getSuccesResponse();
                            if(obj!=null)
                            { mainResponse=obj.getResponse();
                            }
                            if(mainResponse!=null)
                            {
                        int contactCount = mainResponse.getTotalContacts();
                        int facetCount = mainResponse.getTotalFacets();
                                // The argument order is contact count then facet count, matching
                                // the zero-filled calls in cases 64 and 2012.
                                mView.renderFacetAndContactCountText(contactCount, facetCount);
                            }
                        }

                    }
                }
                break;
            // Facet-creation check: progress is shown when the reply arrives and hidden again at
            // the end of the case.
            case 2012:
                mView.showProgress();

                if(data!=null && data.trim().length()>0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, FacetCreationValidationBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if(commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                // Any non-unauthorized error here renders zero counts instead of a
                                // dialog.
                                mView.renderFacetAndContactCountText(0, 0);
                            }
                        }
                    }
                    else
                    {
                        mView.hideProgress();
                        if(commonResponseBO.getSuccesResponse()instanceof FacetCreationValidationBO)
                        {

                            FacetCreatinValidation mainResponse=null;
                            FacetCreationValidationBO obj=(FacetCreationValidationBO)commonResponseBO.getSuccesResponse();
                            if(obj!=null) {
                                mainResponse=obj.getResponse();
                            }
                            if(mainResponse!=null)
                            {
                                // Allowed creation goes straight to navigateToHome; otherwise the
                                // server's system messages explain the refusal through
                                // facetCreationSystemMessages.
                                if(mainResponse.getAllowFacetCreation())
                                {
                                    mView.navigateToHome();
                                }
                                else
                                {
                                   List<ListOfSystemMessage> message=mainResponse.getListOfSystemMessages();
                                    mView.facetCreationSystemMessages(message);
                                }
                            }


                        }

                    }
                }
                // This last hideProgress runs for every path through the case, including a blank
                // reply.
                mView.hideProgress();
                break;
            // Another user's persona: a successful parse goes to renderOthersPersona, and progress
            // is hidden at the end of every path.
            case 3003:
                if(data!=null && data.trim().length()>0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, GetPersonaResponseBo.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if(commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }

                    }
                    else
                    {
                        if(commonResponseBO.getSuccesResponse()instanceof GetPersonaResponseBo)
                        {
                            mView.hideProgress();
                            Persona mainResponse=null;
                            GetPersonaResponseBo obj=(GetPersonaResponseBo)commonResponseBO.getSuccesResponse();
                            if(obj!=null) {
                             mainResponse=obj.getResponse();
                            }
                            if(mainResponse!=null)
                            {
                                mView.renderOthersPersona(mainResponse);
                            }
                        }

                    }
                }
                mView.hideProgress();
                break;
            // Notification item reply: errors go to sign-in or a dialog; a successful reply leads
            // to no view call here.
            case 8013:
                if(data!=null && data.trim().length()>0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, NotificationViewResponse.class);
                    if (commonResponseBO.getErrorResponses() != null) {

                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    }

                    else
                    {
                        if(commonResponseBO.getSuccesResponse()instanceof NotificationViewResponse)
                        {      NotificationViewResponse obj=(NotificationViewResponse)commonResponseBO.getSuccesResponse();
                            if(obj!=null && obj.getResponse()!=null) {
                            }
                        }

                    }
                }
                break;
        }



    }

    /**method to convert bitmap into bytearray
     *
     * @param image
     * @return
     */
    private byte[] getbyteArray(Bitmap image) {
        // Compresses into a fresh stream on each call, so earlier calls leave no bytes behind; the
        // bitmap itself is not changed and the JPEG quality of 30 trades image quality for upload
        // size.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 30, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Receives failures for the NetworkManager requests; the event code is ignored, so all of them
     * share the same error dialog.
     */
    @Override
    public void onFailed(IOException e, int event) {
        // Failures from requests made through the view show the exception message. An IOException
        // with a null message shows the exception itself.
        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
    }

    /**
     * method to get other help text
     * @param act
     * @param fromWhere
     */
    void getPersonaHelp(final Activity act, final String fromWhere) {
        // Loads the help page that fits the action named by fromWhere and hands it to getHelpText,
        // in the same way as getSignInHelp.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                      String url="";
                        // fromWhere is matched ignoring case; "Follow" and "Unfollow" share the
                        // following-help page.
                        if(fromWhere.equalsIgnoreCase("Report"))
                            url=ApplicationUrls.PERSONA_REPORTING_HELP;
                        else  if(fromWhere.equalsIgnoreCase("Favorite"))
                            url=ApplicationUrls.PERSONA_FAVOURING_HELP;
                        else  if(fromWhere.equalsIgnoreCase("Follow")||fromWhere.equalsIgnoreCase("Unfollow"))
                            url=ApplicationUrls.PERSONA_FOLLOWING_HELP;
                        Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();

                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        Log.i("responseInString", responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // The help reply has the same AboutUsResponseBO shape as the sign-in
                            // help.
                            commonResponseBO.parses(responseInString, AboutUsResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {

                                mView.hideProgress();
                                Log.i("first", "not null & error");

                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }

                            } else {
                                mView.hideProgress();
                                if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                                    Log.i("second", "not null & success");
                                    AboutUs mainResponse = null;
                                    AboutUsResponseBO obj = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        Pages page=mainResponse.getPage();
                                        // The page is passed to the view from this worker thread.
                                        mView.getHelpText(page);
                                    }
                                }
                            }

                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString(), "Error");
                    }

                }
            });
            thread.start();

        }
        else {
            mView.showAlertDialog("Connection error");
        }
    }
}
