/*
 * Backs the dashboard screens. Each public method either fetches data itself on a new background
 * thread with OkHttp, or wraps a GET in a NetworkManager for the view to run, with contact results
 * handled in onSuccess and onFailed. Direct requests all send the x-api-key and x-auth-token
 * headers read from HibePreference, and parse the body with CommonResponseBO into an error side or
 * a typed success object. Results go to the CommonDashboardView, mostly posted with runOnUiThread.
 * An "Unauthorized operation" error sends the user to SignInActivity and finishes the activity
 * held in mActivity. The view passed to the constructor doubles as that activity, and private
 * helpers build the paging URLs from max and offset query parameters.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.DashboardContactResponseBO;
import com.pelmevio.product.response.BO.DashboardContacts;
import com.pelmevio.product.response.BO.DashboardResponseBO;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.NotificationResponse;
import com.pelmevio.product.response.BO.NotificationResponseBO;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.PostsFiltersResponse;
import com.pelmevio.product.response.BO.PostsFiltersResponseBO;
import com.pelmevio.product.response.BO.RequestList;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * This is presenter class use as common for persona and shares dashboard
 */
public class CommonDashboardPresenter extends BasePresenter {
    /**
     * The single view that receives progress, error and list callbacks. Every worker thread
     * started here shares it.
     */
    CommonDashboardView mView;
    /**
     * The same object as mView, cast once in the constructor. It is used to start SignInActivity
     * and finish this screen when the server reports an unauthorized operation.
     */
    private Activity mActivity;

    public CommonDashboardPresenter(CommonDashboardView view) {
        mView = view;
        // The cast requires the view implementation to be an Activity subclass; any other
        // implementation fails here with ClassCastException.
        mActivity = (Activity) mView;
    }

    ArrayList<PageCategory> getDummyPageCategory() {
        // Each call returns a fresh list, and nothing is added to it, so callers always get an
        // empty list.
        ArrayList<PageCategory> pageList = new ArrayList<>();
        return pageList;
    }

    /**
     * Maps the tapped category button to its contacts endpoint and event type, then asks for the
     * first page, at offset 0, through fetchContactList. The event type chosen here is the number
     * getContactListToRender later uses to pick the matching list out of the response.
     */
    public void showSpecificContactList(View view) {
        // null and -1 act as sentinels. A view id that matches no case leaves both unchanged, so
        // fetchContactList sends no request for it.
        String url = null;
        int eventType = -1;
        int offset = 0;

        // Six button ids are recognised. For example, tapping the favourites button selects the
        // favourite endpoint and 4003, and onSuccess then reads getListOfFavoriteContacts for that
        // event type.
        switch (view.getId()) {
            case R.id.fav_button:
                url = ApplicationUrls.PERSONA_DASHBOARD_CONTACT_FAVORITE_API;
                eventType = 4003;
                break;
            case R.id.personal_button:
                url = ApplicationUrls.PERSONA_DASHBOARD_CONTACT_PERSONAL_API;
                eventType = 4004;
                break;
            case R.id.professional_button:
                url = ApplicationUrls.PERSONA_DASHBOARD_CONTACT_PROFESSIONAL_API;
                eventType = 4005;
                break;
            case R.id.academic_button:
                url = ApplicationUrls.PERSONA_DASHBOARD_CONTACT_ACADEMIC_API;
                eventType = 4006;
                break;
            case R.id.anonymous_button:
                url = ApplicationUrls.PERSONA_DASHBOARD_CONTACT_ANONYMOUS_API;
                eventType = 4007;
                break;
            case R.id.unclassified_button:
                // The unclassified button shares its endpoint and event type 4102 with the
                // "unclassified" branch of showAllContacts, but sends no offset parameter of its
                // own.
                url = ApplicationUrls.PERSONA_GET_UNCLASSIFIED_CONTACTS;
                eventType = 4102;
                break;
        }
        fetchContactList(url, eventType, offset);
    }

    /**
     * Fetches one persona by appending id to the persona endpoint. The work runs on a new thread
     * because OkHttp's execute() blocks. showProgress runs first on the caller's thread; every
     * path below except a blank body reaches a hideProgress call.
     */
    public void getPersona(final Activity act, final int id) {
        mView.showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both auth headers are read from stored preferences on the worker thread at
                    // the moment the request is built.
                    final Request request = new Request.Builder()
                            .url(ApplicationUrls.PERSONA_GET_PERSONA_API + id)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", ApplicationUrls.PERSONA_GET_PERSONA_API + id);
                    // execute() runs synchronously on this worker thread. A transport failure
                    // throws IOException, which is handled by the catch at the end.
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // A non-2xx status is turned into an IOException so it takes the same catch
                    // path as a network failure: progress is hidden and no error dialog is shown.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }

                    // string() reads the whole body into memory. An OkHttp response body can be
                    // consumed only once, so the text is kept in this local.
                    String responseInString = response.body().string();
                    // A null or whitespace-only body falls through without any view call, so the
                    // progress indicator is left as it was.
                    if (responseInString != null && responseInString.trim().length() > 0) {

                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        // After parsing, a non-null getErrorResponses() is treated as a server
                        // error and handled first. The success object is read only when there is
                        // no error side.
                        commonResponseBO.parses(responseInString, DashboardResponseBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            mView.hideProgress();
                            // The message is read only when getResult() is non-null. An error with
                            // a null result just hides progress and shows the user nothing.
                            if (commonResponseBO.getErrorResponses().getResult() != null) {

                                // The message "Unauthorized operation", compared ignoring case, is
                                // the one server error that ends the session. It sends the user to
                                // sign in instead of showing a dialog.
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                        && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                        .equalsIgnoreCase("Unauthorized operation")) {

                                    // FLAG_ACTIVITY_CLEAR_TOP reuses a SignInActivity already in
                                    // the task and closes the activities above it. Finishing
                                    // mActivity afterwards also removes this screen.
                                    mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    mActivity.finish();

                                } else {
                                    // Any other server message is shown as is, in an alert titled
                                    // "Error".
                                    mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                }
                            }
                        } else {
                            mView.hideProgress();
                            // The instanceof test also rejects a null success object, so the cast
                            // on the next lines cannot throw.
                            if (commonResponseBO.getSuccesResponse() instanceof DashboardResponseBO) {

                                Dashboard mainResponse = null;
                                DashboardResponseBO obj = (DashboardResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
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
                } catch (IOException error) {
                    Log.i("catch", "error");
                    mView.hideProgress();
                }
            }
        });
        thread.start();
    }

    /**
     * Loads one page of notifications for the given scope and filter. The URL is built on the
     * caller's thread before the worker starts, so getNotificationUrl's preconditions, such as a
     * non-null fromWhere, apply there. Server errors and request failures render a null list with
     * count 0 for the same offset, so the view still gets a notification callback for that page.
     */
    public void getNotifcation(final Activity act, final String fromWhere, final String fromApplicationId, final String personaId, final String filterPosition,
                               final String audienceId, final int offset, final int maxLimit) {

        final String url = getNotificationUrl(fromWhere, fromApplicationId, personaId, filterPosition, audienceId, offset, maxLimit);
        if (url != null) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", url);
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {

                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, NotificationResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();


                                // renderList runs before the unauthorized check. The view
                                // therefore receives the null page even when the user is then
                                // redirected to sign in.
                                renderList(act, null, offset, 0);
                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                            && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                            .equalsIgnoreCase("Unauthorized operation")) {

                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();

                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {

                                // The success branch does not hide progress here. It is hidden
                                // inside the posted runnable, together with the render.
                                if (commonResponseBO.getSuccesResponse() instanceof NotificationResponseBO) {

                                    NotificationResponse mainResponse = null;
                                    NotificationResponseBO obj = (NotificationResponseBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        // The list and total are copied into finals so the
                                        // UI-thread runnable can capture them, and both are passed
                                        // unchanged to renderNotificationList.
                                        final ArrayList<NotificationItem> notifications = mainResponse.getListOfNotifications();
                                        final int notificationCount = mainResponse.getTotalNotifications();
                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On success, hideProgress and the render run on the
                                                // UI thread. The error branches call hideProgress
                                                // from the worker thread instead.
                                                mView.hideProgress();
                                                renderList(act, notifications, offset, notificationCount);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } catch (IOException error) {
                        Log.i("catch", "error");
                        mView.hideProgress();
                        // A failed or non-2xx request still renders a null list with count 0 for
                        // the requested offset.
                        renderList(act, null, offset, 0);
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Requests the fixed notification-filter endpoint, then passes getListOfNotificationsFilters()
     * to renderPostsFilterList on the UI thread. Error handling matches getPersona.
     */
    public void getNotifcationFilter(final Activity act, final String fromWhere, final String fromApplicationId) {
        final String url = ApplicationUrls.PERSONA_GET_NOTIFICATION_FILTERS;
        if (url != null) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", url);
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {

                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, PostsFiltersResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                            && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                            .equalsIgnoreCase("Unauthorized operation")) {

                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();

                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {
                                // On success, progress is hidden here and again in the posted
                                // runnable, so the view's hideProgress is called twice.
                                mView.hideProgress();

                                PostsFiltersResponse mainResponse = null;
                                // No instanceof test precedes this cast, so the success object
                                // must be a PostsFiltersResponseBO or null. A null object skips
                                // the render.
                                PostsFiltersResponseBO obj = (PostsFiltersResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
                                    // All three filter fetches parse the same PostsFiltersResponse
                                    // type. This one reads the notification filters, the
                                    // contact-filter fetch reads getListOfContactsFilters, and the
                                    // you-may-know fetch reads getListOfRequestsFilters.
                                    final ArrayList<PostsFilters> notifications = mainResponse.getListOfNotificationsFilters();
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.hideProgress();
                                            mView.renderPostsFilterList(notifications);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (IOException error) {
                        Log.i("catch", "error");
                        mView.hideProgress();

                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Same request and parse pattern as the notification filters, but against the dashboard
     * contact-filter endpoint. The list goes to the same renderPostsFilterList callback.
     */
    public void getDashBoardContactFilter(final Activity act) {
        final String url = ApplicationUrls.PERSONA_GET_DASHBOARD_CONTACT_FILTERS;
        if (url != null) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", url);
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        // The response is logged before the status check, so non-2xx codes also
                        // appear in the log.
                        Log.i("resp", response.toString());
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {

                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, PostsFiltersResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                            && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                            .equalsIgnoreCase("Unauthorized operation")) {

                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();

                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();

                                PostsFiltersResponse mainResponse = null;
                                PostsFiltersResponseBO obj = (PostsFiltersResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
                                    final ArrayList<PostsFilters> contactFilters = mainResponse.getListOfContactsFilters();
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
                    } catch (IOException error) {
                        // Unlike the other filter fetches, a failure here is shown to the user:
                        // the exception message, or its toString() when the message is null. Both
                        // the dialog and hideProgress are called from the worker thread.
                        mView.showErrorAlertDialog(error.getMessage() != null ? error.getMessage() : error.toString(), "Error");
                        mView.hideProgress();

                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Fetches the people-you-may-know filter options from a fixed endpoint and renders them
     * through renderPostsFilterList, with the same error handling as the other filter fetches.
     */
    public void getYouMayKnowFilter(final Activity act) {
        final String url = ApplicationUrls.PERSONA_GET_YOU_MAY_KNOW_FILTERS;
        if (url != null) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Request request = new Request.Builder()
                                .url(url)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", url);
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {

                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, PostsFiltersResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                            && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                            .equalsIgnoreCase("Unauthorized operation")) {

                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();

                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();

                                PostsFiltersResponse mainResponse = null;
                                PostsFiltersResponseBO obj = (PostsFiltersResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
                                    final ArrayList<PostsFilters> notifications = mainResponse.getListOfRequestsFilters();
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.hideProgress();
                                            mView.renderPostsFilterList(notifications);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (IOException error) {
                        Log.i("catch", "error");
                        mView.hideProgress();

                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Posts the notification render to the UI thread, so it can be called from worker threads. The
     * list, offset and count pass through unchanged, and a null list is forwarded as is.
     */
    private void renderList(Activity act, final ArrayList<NotificationItem> notifications, final int offset, final int notificationCount) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.renderNotificationList(notifications, offset, notificationCount);
            }
        });
    }

    /**
     * Requests the notification-count endpoint and parses the reply as a DashboardResponseBO, with
     * the same error and unauthorized handling as getPersona. getNewActivityCount calls the same
     * endpoint but parses it as a SignupResponseBO.
     */
    public void getNoticationCount(final Activity act) {
        mView.showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Request request = new Request.Builder()
                            .url(ApplicationUrls.GET_NOTIFICATION_COUNT)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", ApplicationUrls.GET_NOTIFICATION_COUNT);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }

                    String responseInString = response.body().string();
                    if (responseInString != null && responseInString.trim().length() > 0) {

                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, DashboardResponseBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            mView.hideProgress();
                            if (commonResponseBO.getErrorResponses().getResult() != null) {

                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                        && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                        .equalsIgnoreCase("Unauthorized operation")) {

                                    mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    mActivity.finish();

                                } else {
                                    mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                }
                            }
                        } else {
                            mView.hideProgress();
                            if (commonResponseBO.getSuccesResponse() instanceof DashboardResponseBO) {

                                Dashboard mainResponse = null;
                                DashboardResponseBO obj = (DashboardResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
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
                } catch (IOException error) {
                    Log.i("catch", "error");
                    mView.hideProgress();
                }
            }
        });
        thread.start();
    }

    /**
     * Loads a page of people-you-may-know entries. name is used as the filter key in
     * getYouMayKnowUrl, and the URL is built on the worker thread inside the try. The entries and
     * their total go to youMayKnowList on the UI thread.
     */
    public void getPersonaRequest(final Activity act, final String name, final int offset) {
        mView.showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = getYouMayKnowUrl(name, offset);
                    final Request request = new Request.Builder()
                            .url(url)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", url);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }

                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString != null && responseInString.trim().length() > 0) {

                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, DashboardResponseBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            mView.hideProgress();
                            if (commonResponseBO.getErrorResponses().getResult() != null) {

                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                        && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                        .equalsIgnoreCase("Unauthorized operation")) {

                                    mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    mActivity.finish();

                                } else {
                                    mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                }
                            }
                        } else {
                            mView.hideProgress();
                            if (commonResponseBO.getSuccesResponse() instanceof DashboardResponseBO) {
                                Log.i("url", "success");

                                Dashboard mainResponse = null;
                                DashboardResponseBO obj = (DashboardResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
                                    // getListOfRequests supplies the entries and
                                    // getTotalActivities the total passed with them. Both are
                                    // captured as finals for the runnable.
                                    final ArrayList<RequestList> list = mainResponse.getListOfRequests();
                                    final int totalCount = mainResponse.getTotalActivities();
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.hideProgress();
                                            mView.youMayKnowList(list, totalCount);
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (IOException error) {
                    Log.i("catch", "error");
                    mView.hideProgress();

                }
            }

        });
        thread.start();
    }

    /**
     * Builds the notification query by appending to PERSONA_GET_NOTIFICATION_API. Outside the
     * dashboard it scopes by fromApplicationId, except for PersonaOthersActivity, and by
     * fromPersonaId when one is given. A non-null filterName adds filterName=audienceId, or
     * filterName=true when there is no audience. For example, fromWhere "X", application "7",
     * persona "3", filter "mutual", no audience, offset 40 and max 20 append
     * "fromApplicationId=7&fromPersonaId=3&mutual=true&max=20&offset=40".
     */
    private String getNotificationUrl(String fromWhere, String fromApplicationId, String personaId, String filterName, String audienceId, int offsets, int maxLimit) {
        StringBuffer url = new StringBuffer(ApplicationUrls.PERSONA_GET_NOTIFICATION_API);

        // contains is called on fromWhere, so fromWhere must not be null. Both checks are
        // substring matches, so any value containing "DASHBOARD" skips all scoping parameters.
        if (!fromWhere.contains("DASHBOARD")) {
            if (!fromWhere.contains("PersonaOthersActivity")) {
                // This is the only parameter appended without a leading "&"; every later parameter
                // starts with "&".
                url.append("fromApplicationId=" + fromApplicationId);
            }
            if (!StringUtil.isNullOrEmpty(personaId)) {
                url.append("&fromPersonaId=" + personaId);
            }

        }

        if (filterName != null) {
            String type;
            if (audienceId != null) {
                type = "&" + filterName + "=" + audienceId;
            } else {
                type = "&" + filterName + "=true";
            }
            url.append(type);
        }
        // max and offset are appended last, whichever branches ran. A dashboard call with no
        // filter, max 20 and offset 0 gives the base plus "&max=20&offset=0".
        url.append("&max=" + maxLimit);
        url.append("&offset=" + offsets);
        return url.toString();
    }

    /**
     * For example, filterPosition "mutual" and offset 20 give GET_PERSONA_REQUEST_API +
     * "mutual=true&max=20&offset=20". A null filterPosition gives the base + "&max=20&offset=20".
     */
    private String getYouMayKnowUrl(String filterPosition, int offset) {
        StringBuffer url;
        if (filterPosition != null) {
            url = new StringBuffer(ApplicationUrls.GET_PERSONA_REQUEST_API + filterPosition + "=true");
        } else {
            url = new StringBuffer(ApplicationUrls.GET_PERSONA_REQUEST_API);
        }
        url.append("&max=20");
        url.append(ApplicationUrls.OFFSET + offset);
        return url.toString();
    }

    /**
     * Requests a page of all contacts through fetchContactList, choosing the URL from paramsName
     * and keywordSearch. A keyword search takes precedence over the other branches and always asks
     * for 20. The value "unclassified", in any case, switches to the unclassified endpoint and
     * event 4102. Every other branch uses event 4, which getContactListToRender maps to
     * getListOfContacts.
     */
    public void showAllContacts(int offset, String keywordSearch, String paramsName, int maxLimit) {
        if (paramsName != null) {
            if (keywordSearch != null) {
                // Uri.encode percent-escapes the search text so it travels as a single query
                // value. For example, "ann lee" with paramsName "work" and offset 0 appends
                // "&searchQuery=ann%20lee&work=true&max=20&offset=0".
                fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST + "&searchQuery=" + Uri.encode(keywordSearch)
                        + "&" + paramsName + "=true&max=20&offset=" + offset, 4, offset);
                return;
            }

            if (paramsName.equalsIgnoreCase("unclassified")) {
                // This branch sends no max parameter, so the page size is whatever the server
                // applies.
                fetchContactList(ApplicationUrls.PERSONA_GET_UNCLASSIFIED_CONTACTS + "&offset=" + offset,
                        4102, offset);
            } else {
                // A non-zero maxLimit asks for maxLimit items from offset 0 in the URL, while the
                // caller's offset is still passed on with the request. For example, paramsName
                // "personal", maxLimit 60 and offset 40 request "personal=true&max=60&offset=0".
                if (maxLimit != 0) {
                    fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST + paramsName + "=true&max=" +
                            maxLimit + "&offset=" + 0, 4, offset);
                } else {
                    // With maxLimit 0 the page size is 20 from the given offset. For example,
                    // paramsName "personal" and offset 40 give the base followed directly by
                    // "personal=true&max=20&offset=40", with no "&" between them.
                    fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST + paramsName + "=true&max=20&offset=" +
                            offset, 4, offset);
                }
            }

        } else {
            if (keywordSearch != null) {
                // Without a paramsName, a search puts the offset before the encoded query and the
                // fixed max of 20 after it.
                fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST + "&offset=" + offset +
                        "&searchQuery=" + Uri.encode(keywordSearch) + "&max=20", 4, offset);
                return;
            }
            // The same maxLimit rule as the paramsName branch applies. For example, maxLimit 60
            // gives the base plus "&max=60&offset=0", whatever the caller's offset.
            if (maxLimit != 0) {
                fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST + "&max=" + maxLimit +
                        "&offset=" + 0, 4, offset);
            } else {
                fetchContactList(ApplicationUrls.PERSONA_GET_ALL_EXISTING_CONTACT_LIST + "&max=20&offset=" + offset, 4, offset);
            }
        }
    }

    /**
     * Wraps a GET for the URL in a NetworkManager and hands it to the view with the offset. The
     * eventType set here is the number getContactListToRender expects in onSuccess. A null URL, or
     * the -1 sentinel from showSpecificContactList, means nothing is sent.
     */
    private void fetchContactList(String url, int eventType, int offset) {
        if (url != null && eventType != -1) {
            NetworkManager manager = new NetworkManager();
            manager.setEventType(eventType);
            // 1 = GET request
            manager.setRequestType(1);
            manager.setRequestBody(null);
            manager.setUrl(url);
            mView.makeNetworkRequest(manager, offset, true);
        }
    }

    /**
     * Event types 4 and 4102 select the all-contacts and unclassified lists, and the category
     * types 4003 to 4007 that category's list. Any other type yields null, as does a null response.
     */
    private ArrayList<FavoriteContactItem> getContactListToRender(DashboardContacts dashboardContacts, int eventType) {
        ArrayList<FavoriteContactItem> contactList = null;
        if (dashboardContacts != null) {

            switch (eventType) {
                case 4:
                    contactList = dashboardContacts.getListOfContacts();
                    break;
                case 4102:
                    contactList = dashboardContacts.getListOfUnclassifiedContacts();
                    break;
                case 4003:
                    contactList = dashboardContacts.getListOfFavoriteContacts();
                    break;
                case 4004:
                    contactList = dashboardContacts.getListOfPersonalContacts();
                    break;
                case 4005:
                    contactList = dashboardContacts.getListOfProfessionalContacts();
                    break;
                case 4006:
                    contactList = dashboardContacts.getListOfAcademicContacts();
                    break;
                case 4007:
                    contactList = dashboardContacts.getListOfAnonymousContacts();
                    break;
            }

        }
        return contactList;
    }

    /**
     * Hides progress and then hands the list and its total to the view. It is called from
     * onSuccess, on whichever thread delivers that callback.
     */
    private void StopProgressDialogAndRenderUI(ArrayList<FavoriteContactItem> contactList, int totalContact) {
        mView.hideProgress();
        mView.renderContactList(contactList, totalContact);

    }

    /**
     * Handles contact-list responses, parsing data as a DashboardContactResponseBO. eventtype
     * chooses which list is rendered, using the numbers set by showSpecificContactList and
     * showAllContacts. A null or whitespace-only data string renders nothing. Every path ends with
     * the final hideProgress, including after a redirect to sign-in.
     */
    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        if (data != null && data.trim().length() > 0) {
            CommonResponseBO commonResponseBO = new CommonResponseBO();
            commonResponseBO.parses(data, DashboardContactResponseBO.class);
            if (commonResponseBO.getErrorResponses() != null) {
                if (commonResponseBO.getErrorResponses().getResult() != null) {

                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                            && commonResponseBO.getErrorResponses().getResponse().getMessage()
                            .equalsIgnoreCase("Unauthorized operation")) {

                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        mActivity.finish();

                    } else {
                        // A server error other than an unauthorized one renders a null list and
                        // passes offset where the total normally goes.
                        StopProgressDialogAndRenderUI(null, (offset));
                    }
                }
            } else {
                // A success object of another type, or a null DashboardContacts, renders nothing
                // and only reaches the final hideProgress.
                if (commonResponseBO.getSuccesResponse() instanceof DashboardContactResponseBO) {

                    DashboardContacts mainResponse = null;
                    DashboardContactResponseBO obj = (DashboardContactResponseBO) commonResponseBO.getSuccesResponse();
                    if (obj != null) {
                        mainResponse = obj.getResponse();
                    }
                    if (mainResponse != null) {
                        // For an event type getContactListToRender does not match, the list is
                        // null but getTotalContacts() is still passed as the total.
                        StopProgressDialogAndRenderUI(getContactListToRender(mainResponse, eventtype), mainResponse.getTotalContacts());
                    }
                }

            }

        }
        mView.hideProgress();

    }

    /**
     * Fetches the post-filter options for one persona by appending perosonaId directly to the
     * endpoint. Each outcome that renders anything goes through
     * StopProgressDialogAndRenderFilterUI, which hides progress and renders only a non-empty list.
     */
    public void getPostsFilterList(final Activity act, final String perosonaId) {
        mView.showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Request request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_GET_POSTS_FILTER_LIST + perosonaId)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_GET_POSTS_FILTER_LIST + perosonaId);
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }

                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);
                    if (responseInString != null && responseInString.trim().length() > 0) {

                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, PostsFiltersResponseBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            // An error response only hides progress. This method has no sign-in
                            // redirect or error dialog for server errors.
                            StopProgressDialogAndRenderFilterUI(act, null);
                            if (commonResponseBO.getErrorResponses().getResult() != null) {

                            }
                        } else {
                            if (commonResponseBO.getSuccesResponse() instanceof PostsFiltersResponseBO) {
                                Log.i("url", "success");

                                PostsFiltersResponse mainResponse = null;
                                PostsFiltersResponseBO obj = (PostsFiltersResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
                                    ArrayList<PostsFilters> list = mainResponse.getListOfPostsFilters();
                                    // The list is handed over from the worker thread, and the
                                    // helper posts the render itself.
                                    StopProgressDialogAndRenderFilterUI(act, list);
                                }
                            }
                        }
                    }
                } catch (IOException error) {
                    Log.i("catch", "error");
                    StopProgressDialogAndRenderFilterUI(act, null);

                }

            }


        });
        thread.start();

    }

    /**
     * Fetches the count of new activities without showing progress first. The count endpoint is
     * parsed here as a SignupResponseBO. getTotalNewActivities() is passed to notificationCount
     * directly from this worker thread, not through runOnUiThread.
     */
    void getNewActivityCount(final Activity act) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.GET_NOTIFICATION_COUNT)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }
                    String responseInString = response.body().string();
                    if (!StringUtil.isNullOrEmpty(responseInString)) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, SignupResponseBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            if (commonResponseBO.getErrorResponses().getResult() != null) {

                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                        && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                        .equalsIgnoreCase("Unauthorized operation")) {

                                    mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    mActivity.finish();

                                } else {
                                    // Server errors here use the same handling as the other
                                    // fetches: a sign-in redirect for "Unauthorized operation",
                                    // otherwise an alert with the message.
                                    mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                }
                            }
                        } else {
                            if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                com.pelmevio.product.response.BO.Response mainResponse = null;
                                SignupResponseBO obj = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                }
                                if (mainResponse != null) {
                                    int count = mainResponse.getTotalNewActivities();
                                    mView.notificationCount(count);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // On a network failure or non-2xx status, only hideProgress is called and no
                    // count is delivered to the view.
                    mView.hideProgress();
                }
            }
        });
        thread.start();
    }

    /**
     * Hides progress on the calling thread, then posts the render to the UI thread. A null or
     * empty list renders nothing, so the view gets no filter callback for an empty result.
     */
    private void StopProgressDialogAndRenderFilterUI(Activity act, final ArrayList<PostsFilters> list) {
        mView.hideProgress();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    mView.renderPostsFilterList(list);
                }
            }

        });
    }

    /**
     * Failure callback inherited from BasePresenter. It shows the exception message in an alert
     * and does not hide progress. e must be non-null, since getMessage is called on it.
     */
    @Override
    public void onFailed(IOException e, int eventype) {
        mView.showAlertDialog(e.getMessage());

    }
}
