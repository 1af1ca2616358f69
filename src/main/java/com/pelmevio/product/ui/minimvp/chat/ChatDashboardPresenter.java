package com.pelmevio.product.ui.minimvp.chat;

import android.app.Activity;
import android.content.Intent;

import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.AudienceResponse;
import com.pelmevio.product.response.BO.AudienceResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.DashboardResponseBO;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.ListOfSystemMessgeMainBO;
import com.pelmevio.product.response.BO.ListOfSystemMssage;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * This is the Presenter class of ChatDashboard.
 *
 */

public class ChatDashboardPresenter extends BasePresenter {

    /**
     * Taken from the view in the constructor, so the presenter only works when the view passed in
     * is itself an Activity; a view that is not throws ClassCastException there.
     */
    private Activity mActivity;
    ChatDashboardView mView;
    private ArrayList<PageCategory> mPageList;
    /**
     * Passed through to the network layer with each system message request and never changed here,
     * so every request goes out with zero.
     */
    private int offset = 0;

    /**
     * The view doubles as the Activity used for sign-in navigation, so both fields always point at
     * the same object.
     */
    public ChatDashboardPresenter(ChatDashboardView view) {
        this.mActivity = (Activity) view;
        this.mView = view;
    }

    /**
     * Request the system messages
     */
    void getSystemMessages(){
        NetworkManager manager = new NetworkManager();
        // Event type 64 is the key that onSuccess switches on; the two numbers must stay equal or
        // the reply is silently dropped.
        manager.setEventType(64);
        manager.setRequestType(1);
        manager.setRequestBody(null);
        manager.setUrl(ApplicationUrls.DASHBOARD_SYSTEM_MESSAGES_API);
        // The reply comes back through onSuccess with this event type, not through a return value.
        mView.makeNetworkRequest(manager, offset, true);
    }

    /**********FOR DASHBOARD***************************/
    /**
     * It will be used to Load Dashboard Data
     * <p/>
     * <br/> List Of Facets
     * Total New People Requests
     *
     * @param act Context Of Activity
     */
    void getDashboardResult(final Activity act) {
        //show progress
        mView.showProgress();

        // The OkHttp call below is a blocking execute, so it has to run off the main thread; view
        // callbacks from here run on this worker thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    //Create Request To API
                    final Request request = new Request.Builder()
                            .url(ApplicationUrls.DASHBOARD_API)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    //Execute API And Get Response
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    //Check Response Status
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    //Parse  The Response To String
                    String responseInString = response.body().string();
                    // An empty or blank body is neither an error nor a success, so the progress is
                    // closed only by the unconditional hide at the end of run.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        //Parse Response Into Dashboard Response
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, DashboardResponseBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            //Hide Progress
                            mView.hideProgress();
                            //Check For Error Message
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                // The session expiry message is matched case-insensitively; only
                                // here does it show an alert instead of sending the user to
                                // sign-in as the other calls do.
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    mView.showAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage());
                                } else {
                                    // The message is passed as it is and may be null when the
                                    // error carries no message.
                                    mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage());
                                }
                            }
                        } else if (commonResponseBO.getSuccesResponse() instanceof DashboardResponseBO) {
                            //Hide Progress
                            mView.hideProgress();
                            //Get Response From Common Response Business Object
                            DashboardResponseBO obj = (DashboardResponseBO) commonResponseBO.getSuccesResponse();
                            //Get Main Response From DashboardResponseBO
                            if (obj != null) {
                                // A success without a nested response throws here; the null check
                                // above covers only the outer object.
                                Dashboard mainResponse = obj.getResponse();
                                //Get Facet BO Object Which Are In Response
                                int totalFacet = mainResponse.getTotalFacets();
                                //Get New People Request BO Object Which Are In Response
                                int totalNewPeopleREquest = mainResponse.getTotalNewPeopleRequests();
                                //Get Facet List Which Are In Response
                                ArrayList<FacetList> facetList = mainResponse.getListOfFacets();
                                //Set Facet List To ChatContsant
                                ChatConstant.getInstance().setFacetList(facetList);

                                //get Categories from various faacets
                                mPageList = getPageCategory(totalFacet, facetList);
                                //Set Page List On DashBoard
                                mView.renderPageList(mPageList, totalNewPeopleREquest, totalFacet);
                            }
                        }
                    }
                } catch (IOException e) {
                    mView.hideProgress();
                    // getMessage may be null for some IOExceptions; the exception itself is shown
                    // then.
                    mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString());
                }
                // Runs after every path, including ones that already hid progress, so the view
                // must tolerate a second hide.
                mView.hideProgress();
            }
        });
        thread.start();
    }

    /**
     * It will be used to Get Page Categroy From Facet List
     *
     * @param totalFacet Total No Of Facets
     * @param facetLists Facet List
     * @return ArrayList Of Page Category
     */
    ArrayList<PageCategory> getPageCategory(int totalFacet, ArrayList<FacetList> facetLists) {
        // Splits facets into pages of at most four, with an "add" placeholder (FacetList(true))
        // after the real ones. For example, 0 gives one page [add]; 3 gives [f1,f2,f3,add]; 4
        // gives [f1..f4] and [add]; 6 gives [f1..f4] and [f5,f6,add].
        ArrayList<PageCategory> pageList = new ArrayList<PageCategory>();
        PageCategory pageCat1 = new PageCategory();
        ArrayList<FacetList> catList1 = new ArrayList<FacetList>();

        PageCategory pageCat2 = new PageCategory();
        ArrayList<FacetList> catList2 = new ArrayList<FacetList>();

        // Decisions use totalFacet from the server, while items come from facetLists, so the two
        // counts are assumed to agree.
        if (totalFacet == 0) {

            FacetList v = new FacetList(true);
            catList1.add(v);
            pageCat1.setCategoryItems(catList1);
            pageList.add(pageCat1);

        } else if (totalFacet <= 4) {
            // With a positive count but a null or empty list, the result is an empty page list and
            // no add button.
            if (facetLists != null && facetLists.size() > 0) {
                for (int i = 0; i < facetLists.size(); i++) {
                    catList1.add(facetLists.get(i));
                }
                /*add add button*/
                if (totalFacet < 4) {
                    FacetList v = new FacetList(true);
                    catList1.add(v);
                }
                pageCat1.setCategoryItems(catList1);
                pageList.add(pageCat1);

                if (totalFacet == 4) {
                    FacetList v = new FacetList(true);
                    catList2.add(v);
                    pageCat2.setCategoryItems(catList2);
                    pageList.add(pageCat2);
                }
            }
        } else if (totalFacet > 4) {
            if (facetLists != null && facetLists.size() > 0) {

                // Always reads four items; a list shorter than four while totalFacet is above four
                // throws IndexOutOfBoundsException.
                for (int i = 0; i < 4; i++) {
                    catList1.add(facetLists.get(i));
                }

                pageCat1.setCategoryItems(catList1);
                pageList.add(pageCat1);


                for (int j = 4; j < facetLists.size(); j++) {
                    catList2.add(facetLists.get(j));
                }
                FacetList v = new FacetList(true);
                catList2.add(v);
                pageCat2.setCategoryItems(catList2);
                pageList.add(pageCat2);
            }
        }
        return pageList;
    }

    /**********FOR DASHBOARD FacetAdapter***************************/

    /**
     * It will be used to Enable Or Disable Grid Facet
     *
     * @param facetId           Paramiter For Facet ID
     * @param act               Context Of Activity
     * @param needToEnableFacet Parameter Of Enable Or Disable
     */
    void enableDisableFacet(final String facetId, final Activity act, final boolean needToEnableFacet) {
        // A null or empty id sends no request and only hides progress.
        if (!StringUtil.isNullOrEmpty(facetId)) {
            mView.showProgress();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {//Create String For The URL
                        String url;
                        //Get The Url Based On The Enable And Disable Parameter
                        if (needToEnableFacet) {
                            url = ApplicationUrls.GET_ENABLE_FACET_API + facetId;
                        } else {
                            url = ApplicationUrls.GET_DISABLE_FACET_API + facetId;
                        }
                        //Create Body For The API
                        RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                        //Create Object For Request Which Will Take All Data About API
                        final Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .put(body)
                                .build();
                        //Creating Object For Response
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        //Check For The Repsone Status
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                        //Storing string of Response Body
                        String responseInString = response.body().string();
                        //Check If String Value Of Response Body Is Null Or Not
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // The reply is parsed as SignupResponseBO; a success causes no view
                            // update beyond hiding progress.
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                //Hide Progress
                                mView.hideProgress();
                                //Check For Response Result
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        //Show That Start The Activity For Login
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }

                            } else {
                                //Hide Progress
                                mView.hideProgress();
                                //Check For The Response Is Instance Of SignUp Response Business Object Or Not
                                if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                }
                            }
                        }
                    } catch (IOException e) {
                        // As in the dashboard call, an exception without a message is shown
                        // itself.
                        mView.hideProgress();
                        mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                }
            });
            thread.start();
        } else {
            mView.hideProgress();
        }
    }

    /**
     * It will Be Used to get audience details
     *
     * @param act       Context Of Activity
     * @param personaId Parameter For The Persona ID
     */
    void getAudienceDetails(final Activity act, final String personaId) {
        mView.showProgress();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //Create Request And Add Headers
                    final Request request = new Request.Builder()
                            .url(ApplicationUrls.DASHBOARD_AUDIENCE_API + personaId + "&max=20")
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    //Execute Request And Get The Response
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    //Check For Response Status
                    if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                    //Get Response Body String Value
                    String responseInString = response.body().string();
                    //Check For The Response String Is Null Or Not
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, AudienceResponseBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            //Hide Progress
                            mView.hideProgress();
                            //Check For The Response Result
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    //Show That Start Activity For Login Process
                                    mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    mActivity.finish();
                                } else {
                                    mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                }
                            }

                        } else {
                            //Check For The Response Is Instance Of Audience Response Or Not
                            if (commonResponseBO.getSuccesResponse() instanceof AudienceResponseBO) {
                                AudienceResponse mainResponse = null;
                                AudienceResponseBO obj = (AudienceResponseBO) commonResponseBO.getSuccesResponse();

                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }

                                // Progress is hidden only when a full response arrives; a success
                                // without a nested response leaves the progress showing.
                                if (mainResponse != null) {
                                    //Hide Progress
                                    mView.hideProgress();
                                    final ArrayList<AddAudienceResponse> audiencesList = mainResponse.getListOfAudiences();
                                    final ArrayList<FavoriteContactItem> contacts = mainResponse.getListOfContacts();

                                    // The fragment transaction must happen on the UI thread, so it
                                    // is posted there from the worker.
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.showAudienceFragment(audiencesList, contacts, personaId);
                                        }
                                    });

                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    mView.hideProgress();
                    mView.renderErrorAlertDialog(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        });
        thread.start();
    }

    /**
     * Only event 64 is handled; replies for any other event type are ignored.
     */
    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        switch (eventtype) {
            case 64:
                // Runs on whatever thread the network layer calls back on; showSystemMessages gets
                // the list as-is, possibly null.
                if (data != null && data.trim().length() > 0) {
                    //Parse Response Into System Message Response
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, ListOfSystemMessgeMainBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        //Hide Progress
                        mView.hideProgress();
                        //Check For Error Message
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    } else if (commonResponseBO.getSuccesResponse() instanceof ListOfSystemMessgeMainBO) {
                        ListOfSystemMssage mainResponse = null;
                        ListOfSystemMessgeMainBO obj = (ListOfSystemMessgeMainBO) commonResponseBO.getSuccesResponse();
                        if (obj != null) {
                            //Get Main Response From ListOfSystemMessgeMainBO
                            mainResponse = obj.getResponse();
                        }

                        if (mainResponse != null) {
                            List<ListOfSystemMessage> message = mainResponse.getListOfSystemMessages();
                            mView.showSystemMessages(message);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Failures of the system message request only hide the progress dialog; nothing is shown to
     * the user.
     */
    @Override
    public void onFailed(IOException e, int eventype) {
        mView.hideProgress();
    }


}
