/*
 * Creates and updates audiences for a persona and reports the outcome to the Activity that owns
 * the view. Updates build their own OkHttp PUT on a new thread, with the api-key and auth-token
 * headers taken from HibePreference. Creates go through a NetworkManager, and onSuccess picks up
 * the reply under event 3012. Both paths parse into CommonResponseBO with AddAudienceResponseBO.
 * An "Unauthorized operation" error opens sign-in; otherwise renderUI either returns RESULT_OK
 * with the saved audience or shows "Failed".
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.AddAudienceResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditAudiencePresenter extends BasePresenter {


    private EditAudienceView editAudienceView;
    private Activity mActivity;
    private int offset = 0;

    /**
     * The view must be an Activity; the cast below throws otherwise.
     */
    public EditAudiencePresenter(EditAudienceView view) {
        editAudienceView = view;
        mActivity = (Activity) editAudienceView;
    }

    /**
     * Sends a PUT request. All fields travel in the query string, with the name and description
     * encoded.
     */
    void editAudience(final Activity act, final String audienceId, final String personaId, final String name, final String description) {
        if (NetworkConnectionDetector.isActive(act)) {

            // An empty name sends no request; this branch only calls hideProgress.
            if (!StringUtil.isNullOrEmpty(name)) {
                editAudienceView.showProgress();

                // execute() blocks until the server answers, and Android rejects network calls on
                // the main thread, so the request runs on its own thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            OkHttpClient client = OKHttpManager.getOkHttpClientInstance();

                            // OkHttp requires a non-null body for PUT, so an empty one is sent;
                            // every value travels in the URL.
                            RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");

                            // For audienceId "12", personaId "7", name "Close Friends" and an
                            // empty description, the suffix is
                            // "12&personaId=7&name=Close%20Friends&description=".
                            Request request = new Request.Builder()
                                    .url(ApplicationUrls.EDIT_AUDIENCE_API + audienceId + "&personaId=" + personaId + "&" + "name=" + Uri.encode(name) + "&description=" + Uri.encode(description))
                                    .put(body)
                                    .header("x-api-key", HibePreference.getApiKey(act))
                                    .header("x-auth-token", HibePreference.getAuthToken(act))
                                    .build();
                            Response response = client.newCall(request).execute();

                            // The log line shows the name and description before encoding, so it
                            // can differ from the URL actually sent.
                            Log.i("url", ApplicationUrls.EDIT_AUDIENCE_API + audienceId + "&personaId=" + personaId + "&" + "name=" + name + "&description=" + description);

                            // A non-2xx status throws into the catch block below, which hides
                            // the progress indicator and shows a message.
                            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                            // The body can be read only once, so it is kept in this string for the
                            // parse below.
                            String responseInString = response.body().string();
                            if (responseInString != null && responseInString.trim().length() > 0) {
                                CommonResponseBO commonResponseBO = new CommonResponseBO();
                                commonResponseBO.parses(responseInString, AddAudienceResponseBO.class);

                                // An error response never reaches renderUI with true, so the
                                // screen stays open.
                                if (commonResponseBO.getErrorResponses() != null) {
                                    editAudienceView.hideProgress();
                                    // If getResult is null, the progress is hidden and no message
                                    // is shown.
                                    if (commonResponseBO.getErrorResponses().getResult() != null) {
                                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                                commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                            // CLEAR_TOP plus finish sends the user back to
                                            // sign-in, dropping this screen.
                                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            mActivity.finish();
                                        } else {
                                            renderUI(act, false, null);
                                        }
                                    }
                                } else {
                                    editAudienceView.hideProgress();
                                    // The screen closes only when the success object and its inner
                                    // AddAudienceResponse are both non-null.
                                    if (commonResponseBO.getSuccesResponse() instanceof AddAudienceResponseBO) {
                                        AddAudienceResponse mainResponse = null;
                                        AddAudienceResponseBO obj = (AddAudienceResponseBO) commonResponseBO.getSuccesResponse();
                                        if (obj != null) {
                                            mainResponse = obj.getResponse();
                                        }
                                        if (mainResponse != null) {
                                            renderUI(act, true, mainResponse);
                                        }

                                    }
                                }
                            }
                        } catch (IOException e) {
                            // network failures hide the progress indicator and show a message
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    editAudienceView.hideProgress();
                                }
                            });
                            // renderUI posts its own work to the UI thread, so it can be called
                            // from this worker thread.
                            renderUI(act, false, null);
                        }

                    }

                });

                thread.start();
            } else {

                editAudienceView.hideProgress();
            }
        } else {
            editAudienceView.showAlertDialog("Connection error");
        }
    }

    /**
     * Creates an audience with a POST request under event type 3012. The map is empty because the
     * fields go in the query string, with the name and description encoded.
     */
    void addAudience(Activity act, String personaId, String name, String description) {
        // When offline, neither progress nor a request is started; only the view's alert method is
        // called.
        if (NetworkConnectionDetector.isActive(act)) {
            editAudienceView.showProgress();
            NetworkManager manager = new NetworkManager();
            Map<String, String> data = new HashMap<>();

            manager.setEventType(3012);
            manager.setRequestType(2);
            manager.setRequestBody(data);
            // For personaId "7", name "Team A" and description "x y", this appends
            // "&personaId=7&name=Team%20A&description=x%20y" to CREATE_AUDIENCE_API.
            manager.setUrl(ApplicationUrls.CREATE_AUDIENCE_API + "&personaId=" + personaId + "&" + "name=" + Uri.encode(name) + "&description=" + Uri.encode(description));
            // The reply is handled in onSuccess under event type 3012, the value set above.
            editAudienceView.makeNetworkRequest(manager, offset, true);
        } else {
            editAudienceView.showAlertDialog("Connection error");
        }
    }

    /**
     * Callers pass true only with a non-null response; renderUI reads its id, name and
     * description.
     */
    private void renderUI(final Activity act, final boolean isSuccess, AddAudienceResponse response) {
        final AddAudienceResponse obj = response;
        // Posted to the UI thread because the edit path calls this from its worker thread.
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isSuccess) {
                    Intent intentResult = new Intent();
                    // The caller reads AUDIENCE_ID, AUDIENCE_NAME and AUDIENCE_DESC from the
                    // result Intent once RESULT_OK arrives.
                    intentResult.putExtra("AUDIENCE_ID", obj.getId());
                    intentResult.putExtra("AUDIENCE_NAME", obj.getName());
                    intentResult.putExtra("AUDIENCE_DESC", obj.getDescription());
                    act.setResult(Activity.RESULT_OK, intentResult);
                    act.finish();
                } else {
                    // Every failure path, whether a server error, network error or non-2xx status,
                    // ends with this same "Failed" toast.
                    Toast.makeText(act, "Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        switch (eventtype) {

            case 3012:
                // Handles only the add request; the edit request parses its reply inside its own
                // thread.
                CommonResponseBO commonResponseBO = new CommonResponseBO();
                commonResponseBO.parses(data, AddAudienceResponseBO.class);

                if (commonResponseBO.getErrorResponses() != null) {
                    editAudienceView.hideProgress();
                    if (commonResponseBO.getErrorResponses().getResult() != null) {
                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            // Any error other than "Unauthorized operation" is passed to the view
                            // with the server's message.
                            editAudienceView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    }
                } else {
                    if (commonResponseBO.getSuccesResponse() instanceof AddAudienceResponseBO) {
                        AddAudienceResponse mainResponse = null;
                        AddAudienceResponseBO obj = (AddAudienceResponseBO) commonResponseBO.getSuccesResponse();
                        editAudienceView.hideProgress();
                        if (obj != null) {
                            mainResponse = obj.getResponse();
                        }
                        if (mainResponse != null) {
                            renderUI(mActivity, true, mainResponse);
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void onFailed(IOException e, int eventype) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editAudienceView.hideProgress();
            }
        });
        renderUI(mActivity, false, null);

    }
}
