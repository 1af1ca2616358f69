/*
 * Runs two HTTP calls for the contact screen, each on a new background thread. getRequest fetches
 * a request by id and passes the parsed NotificationItem to renderUI. ignoreRequest sends a PUT
 * for a persona id and finishes the activity on success. Both check connectivity first, show
 * progress, send the API key and auth token from HibePreference, and parse the body through
 * CommonResponseBO. An error whose message is "Unauthorized operation" sends the user to
 * SignInActivity and finishes the activity. Other errors reach showErrorAlertDialog. View
 * callbacks run on the worker thread, so the view must move UI work onto the main thread itself.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.PeopleYouMayKnowResponseBO;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Presenter class for getting the details of the other users
 */

public class PeopleYouKnowContactPresenter extends BasePresenter {
    /**
     * The view that receives progress, error and render callbacks. It is called directly from the
     * worker threads.
     */
    private PeopleYouKnowContactView mView;

    public PeopleYouKnowContactPresenter(PeopleYouKnowContactView view) {
        mView = view;
    }

    /**
     * act supplies the network check, the stored credentials and navigation on sign-out. id is
     * appended to the request URL.
     */
    public void getRequest(final Activity act, final String id) {
        // When offline, no thread starts and the view only gets showAlertDialog("Connection
        // error").
        if (NetworkConnectionDetector.isActive(act)) {
            // Progress is shown on the calling thread before the worker starts. Each path below
            // that reaches a callback hides it again.
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The id is concatenated straight onto GET_REQUEST_API, so an id of 42
                        // requests GET_REQUEST_API followed by "42".
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.GET_REQUEST_API + id)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();
                        Log.i("url", ApplicationUrls.GET_REQUEST_API + id);
                        // execute() blocks until the response arrives, which is why the call runs
                        // on its own thread rather than the caller's.
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        // A non-2xx status is turned into an IOException. The catch below only
                        // hides progress, so the user gets no message.
                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);
                        String responseInString = response.body().string();
                        // A null or all-whitespace body triggers no view callback at all.
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // The body is parsed with PeopleYouMayKnowResponseBO as the success
                            // type. Afterwards either getErrorResponses or getSuccesResponse is
                            // examined.
                            commonResponseBO.parses(responseInString, PeopleYouMayKnowResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                // The message is examined only when the error has a result.
                                // Otherwise only hideProgress has run.
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        // FLAG_ACTIVITY_CLEAR_TOP is set on the sign-in intent,
                                        // and the current screen is finished.
                                        act.startActivity(new Intent(act, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        act.finish();
                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                // The instanceof check guards the cast. It is also false when the
                                // success response is null.
                                if (commonResponseBO.getSuccesResponse() instanceof PeopleYouMayKnowResponseBO) {
                                    PeopleYouMayKnowResponseBO responseBody = (PeopleYouMayKnowResponseBO) commonResponseBO.getSuccesResponse();
                                    if (responseBody != null) {
                                        NotificationItem response1 = responseBody.getResponse();
                                        // The item may be null here. renderUI checks it before
                                        // touching any field.
                                        mView.renderUI(response1);
                                    }
                                }
                            }
                        }
                    } catch (IOException ex) {
                        mView.hideProgress();
                    }
                }
            });
            thread.start();
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * Ignores the request tied to personaId, then closes act. personaId is concatenated onto
     * IGNORE_REQUEST just as in getRequest.
     */
    void ignoreRequest(final Activity act, final String personaId) {
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.IGNORE_REQUEST + personaId)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .put(body)
                                .build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);
                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // Parsed with SignupResponseBO as the success type. Only that type
                            // leads to finishing the activity.
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        act.startActivity(new Intent(act, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        act.finish();
                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                    // finish() is posted to the activity's UI thread from the
                                    // worker.
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            act.finish();
                                        }
                                    });
                                }
                            }
                        }
                    } catch (IOException ex) {
                        mView.hideProgress();
                    }
                }
            });
            thread.start();
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * Left empty. Both calls above read their responses inline instead of through these
     * BasePresenter callbacks.
     */
    @Override
    public void onSuccess(String data, int eventtype, int offset) {

    }

    @Override
    public void onFailed(IOException e, int eventype) {

    }
}
