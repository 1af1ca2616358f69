/*
 * Loads the list of report reasons for a user, post or comment, and sends a chosen report to the
 * server. Each request first checks connectivity, builds its endpoint from the build flavor and
 * the calling screen's name, then runs a blocking OkHttp call on a new thread with the stored API
 * key and auth token as headers. Responses are parsed through CommonResponseBO: an "Unauthorized
 * operation" error returns the user to sign-in, other errors reach the view as a dialog, and a
 * report-options success goes to renderReports. The view passed in must also be the Activity that
 * hosts it.
 */
package com.pelmevio.product.ui.minimvp.reportUser;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReportUserPresenter extends BasePresenter {
    private ReportUserView mView;
    private Activity mActivity;
    /**
     * Read once in the constructor, and both URL builders switch on it, so the endpoints stay
     * fixed for the life of this presenter.
     */
    private final Flavor mFlavor;

    public ReportUserPresenter(ReportUserView view) {
        mView = view;
        // The view must be an Activity, or this cast throws ClassCastException. mActivity is later
        // used to relaunch sign-in and finish the screen.
        mActivity = (Activity) view;
        mFlavor = FlavorHelper.whatFlavor();
    }


    /**
     * Left empty because both requests here parse their responses inline on their own threads
     * instead of through these callbacks.
     */
    @Override
    public void onSuccess(String data, int eventtype, int offset) {

    }

    @Override
    public void onFailed(IOException e, int eventype) {

    }

     /**
      * Fetches report options for item id as seen from personaId. In the share flavor fromWhere
      * must not be null. With no network, only a "Connection error" alert is shown and nothing is
      * requested.
      */
     void getReportUserDetails(final Activity act, String id, String personaId, String fromWhere) {
         if (NetworkConnectionDetector.isActive(act)) {
             mView.showProgress();
             // A null URL means the flavor matched no case, so no thread is started.
             final String url = getReportContentUrl(id,personaId,fromWhere);
             if (url != null) {
                 // execute() blocks, and Android forbids network calls on the main thread, so the
                 // request runs on a plain thread.
                 Thread thread = new Thread(new Runnable() {
                     @Override
                     public void run() {
                         try {
                             Request request = new Request.Builder()
                                     .url(url)
                                     .header("x-api-key", HibePreference.getApiKey(act))
                                     .header("x-auth-token", HibePreference.getAuthToken(act))
                                     .build();
                             Log.i("url",url);
                             Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                             // A non-2xx status is turned into an IOException so that it lands in
                             // the catch below.
                             if (!response.isSuccessful())
                                 throw new IOException("Unexpected code " + response);
                             // string() reads the whole body and closes it, so the body can be
                             // read only this once.
                             String responseInString = response.body().string();
                             Log.i("responseInString",responseInString);

                             // A blank body is ignored and nothing is rendered.
                             if (responseInString != null && responseInString.trim().length() > 0) {
                                 CommonResponseBO commonResponseBO = new CommonResponseBO();
                                 commonResponseBO.parses(responseInString, AboutUsResponseBO.class);
                                 if (commonResponseBO.getErrorResponses() != null) {
                                     mView.hideProgress();
                                     if (commonResponseBO.getErrorResponses().getResult() != null) {
                                         // Only this message, compared ignoring case, sends the
                                         // user to SignInActivity with FLAG_ACTIVITY_CLEAR_TOP and
                                         // finishes this screen. Any other message is shown as an
                                         // error dialog.
                                         if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                             mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                             mActivity.finish();
                                         }
                                         else{
                                             mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                         }
                                     }
                                 } else {
                                     mView.hideProgress();
                                     // instanceof also rejects a null success object, so
                                     // renderReports runs only when both the response object and
                                     // its inner AboutUs are present.
                                     if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                                         AboutUs mainResponse = null;
                                         AboutUsResponseBO obj = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                                         if (obj != null) {
                                             mainResponse = obj.getResponse();
                                         }
                                         if ((mainResponse != null))
                                         {
                                             ArrayList<ReportOptions> options = mainResponse.getListOfReportOptions();
                                             mView.renderReports(options);
                                         }
                                     }
                                 }

                             }
                         } catch (IOException e) {
                             // Network failures and non-2xx statuses only log and hide progress
                             // here. No message is shown to the user.
                             Log.i("catch", "error");
                             mView.hideProgress();

                         }
                     }
                 });
                 thread.start();
             }
         } else {
             mView.showAlertDialog("Connection error");
         }

     }


    // Picks the report options endpoint by flavor and, for "share", by the calling screen.
    private String getReportContentUrl(String id,String personaId,String fromWhere) {
        // Example: in the persona flavor, id "12" and personaId "5" give PERSONA_REPORT_OPTIONS
        // followed by "12&personaId=5". The constant supplies everything before the id.
        String url = null;
        switch (mFlavor) {
            case persona:
                url = ApplicationUrls.PERSONA_REPORT_OPTIONS + id+ "&personaId="+ personaId;
                break;
            case share:
                // equals is called on fromWhere, so a null screen name throws here. Any name other
                // than the two listed falls through to the persona endpoint.
                if(fromWhere.equals("AllContributionActivity"))
                {

                    url = ApplicationUrls.SHARE_COMMENT_REPORT_OPTIONS + id+ "&personaId="+ personaId;
                }
                else if(fromWhere.equals("FeedListAdapter"))
                {
                    url = ApplicationUrls.SHARE_POST_REPORT_OPTIONS + id+ "&personaId="+ personaId;
                }
                else
                {
                    url = ApplicationUrls.SHARE_PERSONA_REPORT_OPTIONS + id+ "&personaId="+ personaId;
                }

                break;
        }
        return url;
    }




    /**
     * Sends a report or withdraws one. isChecKed picks the checked or unchecked endpoint, reportId
     * names the chosen reason, and id is sent as the personaId parameter.
     */
    public void sendCheckedReport(final Activity act,final String id,final String ownPersonaId, final String reportId,boolean isChecKed,String fromWhere)
    {

        if (NetworkConnectionDetector.isActive(act)) {
            final String url = getSendReportUrl(isChecKed,fromWhere);

             // An empty id or an unmatched flavor skips the request, and the else branch below
             // only hides progress.
             if (!StringUtil.isNullOrEmpty(id) && url!=null) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {


                        // OkHttp requires a body for PUT, so an empty body with a wildcard media
                        // type is sent. All data travels in the query string.
                        RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                        String Url;
                        // Example: ownPersonaId "7", id "3" and reportId "2" give the base URL
                        // plus "7&personaId=3&reportId=2". With ownPersonaId null the result is
                        // the base URL plus "&personaId=3&reportId=2".
                        if(ownPersonaId!=null)
                        {
                            Url = url+ ownPersonaId+"&personaId=" + id +"&reportId="+reportId;

                        }
                        else
                        {
                            Url = url + "&personaId=" + id +"&reportId="+reportId;
                        }
                        Request request = new Request.Builder()
                                .url(Url)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .put(body)
                                .build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        Log.i("url", url+ ownPersonaId+"&personaId=" + id +"&reportId="+reportId);
                        if (!response.isSuccessful())
                            throw new IOException("Unexpected code " + response);
                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    }
                                    else{
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                // A successful report needs no UI work beyond hiding progress.
                                if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {

                                }
                            }

                        }
                    } catch (IOException e) {
                        // Unlike the options request, a failure here also shows a "Connection
                        // error" alert.
                        mView.hideProgress();
                        mView.showAlertDialog("Connection error");


                    }
                }
            });
            thread.start();
        } else {
            mView.hideProgress();
        }

    }
    else
        {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * The flavor picks the endpoint family and isChecked picks the checked or unchecked variant.
     * In share, fromWhere picks the comment, post or persona endpoint, as in getReportContentUrl.
     * A null fromWhere throws in share, and an unmatched flavor gives null.
     */
    private String getSendReportUrl(boolean isChecked, String fromWhere) {
        String url = null;
        switch (mFlavor) {
            case persona:
                if (isChecked) {
                    url = ApplicationUrls.PERSONA_REPORT_SEND_API_CHECKED;
                } else {
                    url = ApplicationUrls.PERSONA_REPORT_SEND_API_UNCHECKED;
                }
                break;
            case share:
                if (isChecked) {
                    if(fromWhere.equals("AllContributionActivity"))
                    {
                 url = ApplicationUrls.SHARE_REPORT_SEND_API_CHECKED;
                    }
                    else if(fromWhere.equals("FeedListAdapter"))
                    {
                        url = ApplicationUrls.SHARE_POST_REPORT_SEND_API_CHECKED;
                    }
                    else
                    {
                        url = ApplicationUrls.SHARE_PERSONA_REPORT_SEND_API_CHECKED;
                    }
                } else {
                    if(fromWhere.equals("AllContributionActivity"))
                    {
                    url = ApplicationUrls.SHARE_REPORT_SEND_API_UNCHECKED;
                    }
                    else if(fromWhere.equals("FeedListAdapter"))
                    {
                        url = ApplicationUrls.SHARE_POST_REPORT_SEND_API_UNCHECKED;
                    }
                    else
                    {
                        url = ApplicationUrls.SHARE_PERSONA_REPORT_SEND_API_UNCHECKED;
                    }
                }
                break;
        }
        return url;
    }
}
