/*
 * Sends block or unblock requests for a contact through the view's network helper and fetches the
 * matching help page on its own thread. Both entry points first check connectivity and show a
 * "Connection error" alert when offline. onSuccess handles the block or unblock reply without
 * telling the two event types apart and reports completion to the view. The help call parses its
 * own response inline and does one of three things: hands a Pages object to the view, shows the
 * server's error message, or opens sign-in on an unauthorized reply. The view passed in must be an
 * Activity, because the constructor casts it.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BlockContactPresenter extends BasePresenter {

    private BlockContactView mView;
    private Activity mActivity;
    /**
     * Never reassigned here, so blockContact always passes 0 to makeNetworkRequest.
     */
    private int offset= 0;

    public BlockContactPresenter(BlockContactView mView) {
        this.mView = mView;
        this.mActivity = (Activity) mView;
    }

    /**
     * BLOCK (case-insensitive) pairs the block URL with event type 4037; any other type pairs the
     * unblock URL with 4038. The contact id is appended when present, otherwise the bare URL is
     * used. For example, id "55" with type "unblock" gives the unblock URL followed by "55" and
     * event 4038.
     */
    void blockContact(String contactId, String type) {
        if (NetworkConnectionDetector.isActive(mActivity)) {
            String blockUrl = null;
            int eventType = -1;
            if (contactId != null) {
                if (type.equalsIgnoreCase("BLOCK")) {
                    blockUrl = ApplicationUrls.PERSONA_BLOCK_CONTACT_API + contactId;
                    eventType = 4037;
                } else {
                    blockUrl = ApplicationUrls.PERSONA_UNBLOCK_CONTACT_API + contactId;
                    eventType = 4038;
                }
            } else {
                if (type.equalsIgnoreCase("BLOCK")) {
                    blockUrl = ApplicationUrls.PERSONA_BLOCK_CONTACT_API;
                    eventType = 4037;
                } else {
                    blockUrl = ApplicationUrls.PERSONA_UNBLOCK_CONTACT_API;
                    eventType = 4038;
                }
            }
            if (blockUrl != null && eventType != -1) {
                NetworkManager mNetworkManager = new NetworkManager();
                mNetworkManager
                        .setEventType(eventType);
                mNetworkManager.setRequestType(4);
                // No request body is sent; the contact is identified only through the URL.
                mNetworkManager.setRequestBody(null);
                mNetworkManager.setUrl(blockUrl);
                mView.makeNetworkRequest(mNetworkManager, this.offset, true);
            }
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    void getBlockHelp(final Activity act, final String type) {
        if (NetworkConnectionDetector.isActive(mActivity)) {
            mView.showProgress();
            // The OkHttp call is made with the blocking execute(), so it runs on a new thread
            // rather than the main thread, where Android rejects network access.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String requestUrl = null;
                        if (type.equalsIgnoreCase("BLOCK")) {
                            requestUrl = ApplicationUrls.BLOCK_CONTACT_HELP;
                        } else {
                            requestUrl = ApplicationUrls.UNBLOCK_CONTACT_HELP;
                        }
                        // Both headers are read from stored preferences through the passed
                        // activity.
                        Request request = new Request.Builder()
                                .url(requestUrl)
                                .header("x-api-key",
                                        HibePreference.getApiKey(act))
                                .header("x-auth-token",
                                        HibePreference.getAuthToken(act))
                                .build();
                        OkHttpClient client = OKHttpManager.getOkHttpClientInstance();
                        Response response = client.newCall(request).execute();

                        // A non-2xx status is turned into an IOException so that it reaches the
                        // same catch as transport failures, which hides progress.
                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        Log.i("responseInString", responseInString);
                        if (responseInString != null
                                && responseInString.trim().length() > 0) {
                            CommonResponseBO commonParser = new CommonResponseBO();
                            commonParser.parses(responseInString, AboutUsResponseBO.class);

                            if (commonParser.getErrorResponses() != null) {
                                mView.hideProgress();
                                Log.i("first", "not null & error");
                                if (commonParser.getErrorResponses().getResult() != null) {

                                    if (commonParser.getErrorResponses()
                                            .getResponse().getMessage() != null) {
                                        // An error message equal to "Unauthorized operation",
                                        // ignoring case, sends the user to SignInActivity with
                                        // CLEAR_TOP and closes this activity instead of showing
                                        // the message.
                                        if (commonParser.getErrorResponses()
                                                .getResponse().getMessage()
                                                .equalsIgnoreCase(
                                                        "Unauthorized operation")) {

                                            mActivity.startActivity(new Intent(
                                                    mActivity,
                                                    SignInActivity.class)
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            mActivity.finish();
                                        } else {
                                            mView.showErrorAlertDialog(
                                                    commonParser
                                                            .getErrorResponses()
                                                            .getResponse()
                                                            .getMessage(),
                                                    "Error");
                                        }
                                    } else {
                                        mView.showErrorAlertDialog(
                                                commonParser
                                                        .getErrorResponses()
                                                        .getResponse()
                                                        .getMessage(),
                                                "Error");
                                    }
                                }

                            } else {
                                mView.hideProgress();
                                // Only an AboutUsResponseBO success carries a help page; the page
                                // is handed to the view, which switches to the UI thread itself.
                                if (commonParser.getSuccesResponse() instanceof AboutUsResponseBO) {
                                    Log.i("second", "not null & success");
                                    AboutUs mainResponse = null;
                                    AboutUsResponseBO obj = (AboutUsResponseBO) commonParser
                                            .getSuccesResponse();
                                    if (obj != null)
                                        mainResponse = obj.getResponse();

                                    if (mainResponse != null) {
                                        Pages page = mainResponse.getPage();

                                        mView.getHelpText(page);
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

    @Override
    public void onSuccess(String respondStr, int eventtype,int offset) {
        CommonResponseBO commonParser;
        if (respondStr != null && respondStr.trim().length() > 0) {
            commonParser = new CommonResponseBO();
            commonParser.parses(respondStr, SignupResponseBO.class);

            if (commonParser.getErrorResponses() != null) {

                if (commonParser.getErrorResponses().getResult() != null) {
                    mView.showErrorAlertDialog(commonParser.getErrorResponses()
                            .getResponse().getMessage(), "Error");
                }

            } else {
                if (commonParser.getSuccesResponse() instanceof SignupResponseBO) {

                    mView.success();

                }
            }
        }
        // Progress is hidden in every case, including an empty reply and an error reply.
        mView.hideProgress();
    }

    @Override
    public void onFailed(IOException ex, int eventype) {
        mView.hideProgress();
    }
}
