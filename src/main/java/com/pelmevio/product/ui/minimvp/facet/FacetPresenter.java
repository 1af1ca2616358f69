/*
 * Handles the facet screens' server calls and navigation. Three methods check connectivity, show
 * progress and run a blocking OkHttp call on a new thread, sending the stored API key and auth
 * token as headers. Each parses the body into a CommonResponseBO and then shows an error, sends
 * the user to sign-in on an "Unauthorized operation" message, or passes the parsed data to the
 * view or to the next activity. processFacetCreation builds a NetworkManager request that the view
 * sends, and the reply comes back through onSuccess and onFailed, keyed by event type 100006.
 * switchToDashboardScreen copies credentials into the current flavor's preferences and then opens
 * that flavor's dashboard.
 */
package com.pelmevio.product.ui.minimvp.facet;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.DashboardResponseBO;
import com.pelmevio.product.response.BO.GetContactResponseBO;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaEditActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FacetPresenter extends BasePresenter {

    /**
     * The same object is kept again in mActivity, cast to Activity, because onSuccess has no
     * activity parameter and navigates through that field.
     */
    private FacetView mView;
    private Activity mActivity;

    /**
     * Passed as the offset to makeNetworkRequest. Nothing in this class changes it from 0, and the
     * offset parameter of onSuccess shadows it.
     */
    private int offset = 0;

    /**
     * The view must also be an Activity, or the cast throws ClassCastException during
     * construction.
     */
    public FacetPresenter(FacetView view) {
        mView = view;
        mActivity = (Activity) mView;
    }


    /**
     * The parameter order (personal, academic, anonymous, professional) differs from the order
     * sent. For example, arguments P, A, N, R produce the query
     * personal=P&professional=R&academic=A&anonymous=N. On success, the dashboard response's
     * persona is handed to PersonaEditActivity.
     */
    void creatFacet(final Activity act, final String isPersonalChecked, final String isAcademicChecked, final String isAnunymousChecked,
                    final String professionalChecked,final String facetType){

        // Without an active connection, only a "Connection error" alert appears and no thread is
        // started.
        if (NetworkConnectionDetector.isActive(act)) {

            mView.showProgress();
            // execute() blocks, and Android does not allow network calls on the main thread. So
            // the request and all its handling run here, and every view callback below is made
            // from this worker thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        RequestBody formBody = new FormBody.Builder()
                                .add("personal", isPersonalChecked)
                                .add("professional", professionalChecked)
                                .add("academic", isAcademicChecked)
                                .add("anonymous", isAnunymousChecked)
                                .build();

                        // The four flags go both in the form body and in the query string appended
                        // to FACET_CREATE_API, in the same personal, professional, academic,
                        // anonymous order.
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.FACET_CREATE_API+ "personal="+ isPersonalChecked+"&professional="+professionalChecked+"&academic="+isAcademicChecked+"&anonymous="+isAnunymousChecked)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .post(formBody)
                                .build();

                        Log.i("url",ApplicationUrls.FACET_CREATE_API+ "personal="+ isPersonalChecked+"&professional="+professionalChecked+"&academic="+isAcademicChecked+"&anonymous="+isAnunymousChecked);

                        Response response = OKHttpManager.getOkHttpClientInstance()
                                .newCall(request)
                                .execute();
                        // A non-2xx status becomes an IOException so that it falls into the catch
                        // below. That catch only hides progress and shows no message.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();

                        // A null, empty or whitespace-only body skips parsing and makes no further
                        // view calls.
                        if (responseInString != null && responseInString.trim().length() > 0)  {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // DashboardResponseBO is the expected success type. The outcome is
                            // then read back through getErrorResponses or getSuccesResponse.
                            commonResponseBO.parses(responseInString, DashboardResponseBO.class);

                            if (commonResponseBO.getErrorResponses() != null) {
                                // show error dialog from here
                                mView.hideProgress();

                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                    // The message is compared ignoring case, so any casing of
                                    // "Unauthorized operation" opens SignInActivity with CLEAR_TOP
                                    // and finishes this screen. Any other message goes to the
                                    // error dialog.
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        act.startActivity(new Intent(act, SignInActivity.class)
                                                // killing all the previous activity
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        act.finish();
                                    }
                                    else
                                    {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            }
                            else {

                                mView.hideProgress();

                                // instanceof is false for null, so a missing success object leads
                                // to nothing beyond the hideProgress above.
                                if (commonResponseBO.getSuccesResponse() instanceof DashboardResponseBO) {
                                    DashboardResponseBO obj = (DashboardResponseBO) commonResponseBO.getSuccesResponse();

                                    if (obj != null)
                                    {
                                        Dashboard mainResponse = obj.getResponse();

                                        mainResponse.getTotalFacets();

                                        Persona persona = mainResponse.getPersona();
                                        // "facet_creation" tells PersonaEditActivity where it was
                                        // opened from, and facetType is forwarded unchanged. This
                                        // activity is finished afterwards, so back does not return
                                        // to it.
                                        act.startActivity(new Intent(act, PersonaEditActivity.class)
                                                .putExtra("persona",persona)
                                                .putExtra("intent.extra.from.where","facet_creation")
                                                .putExtra("facet_type",facetType));

                                        act.finish();

                                    }
                                }
                            }
                        }
                    } catch (IOException e) {

                        // I/O failures and non-2xx statuses end here with progress hidden and no
                        // alert.
                        mView.hideProgress();

                    }
                }
            });
            thread.start();
        }
        else{
            mView.showAlertDialog("Connection error");
        }



    }

    /**
     * Unlike creatFacet, no thread is started here. The view performs the request through
     * makeNetworkRequest, and the reply arrives in onSuccess. The flags are sent both as the body
     * map and in the URL query, in the same order as creatFacet.
     */
    void processFacetCreation(Activity act, String isPersonalChecked, String isAcademicChecked,
                              String isAnunymousChecked,
                                String professionalChecked){



                Map<String, String> map = new HashMap<String, String>();
                map.put("personal", isPersonalChecked);
                map.put("professional", professionalChecked);
                map.put("academic", isAcademicChecked);
                map.put("anonymous", isAnunymousChecked);

                NetworkManager manager = new NetworkManager();
                // This value must match the case label in onSuccess. Otherwise the reply is only
                // followed by hideProgress.
                manager.setEventType(100006);
                manager.setRequestType(2);
                manager.setRequestBody(map);
                manager.setUrl(ApplicationUrls.FACET_CREATE_API+ "personal="+ isPersonalChecked+"&professional="+professionalChecked+"&academic="+isAcademicChecked+"&anonymous="+isAnunymousChecked);
                mView.makeNetworkRequest(manager,offset,true);

    }

    /**
     * For the persona, share and chat flavors, it writes that flavor's preferences, opens its
     * dashboard with "dashboard" as the origin, and finishes this activity. Any other flavor
     * leaves the user here with nothing written.
     */
    void switchToDashboardScreen(Activity act){

        if (FlavorHelper.whatFlavor() == Flavor.persona) {
            personasharefpreference(act);
            act.startActivity(new Intent(act, PersonaDashboardActivity.class)
                    .putExtra("intent.extra.from.where","dashboard")
                    // killing all the previous activity
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            act.finish();
        }
        else if (FlavorHelper.whatFlavor() == Flavor.share) {
            sharesharefpreference(act);
            act.startActivity(new Intent(act, ShareDashboardActivity.class)
                    .putExtra("intent.extra.from.where","dashboard")
                    // killing all the previous activity
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            act.finish();

        } else if (FlavorHelper.whatFlavor() == Flavor.chat) {
            chatsharefpreference(act);
            act.startActivity(new Intent(act, ChatDashboardActivity.class)
                    .putExtra("intent.extra.from.where","dashboard")
                    // killing all the previous activity
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            act.finish();
        }

    }

    /**
     * Fetches the help page with a plain GET on a worker thread and passes its Pages object to
     * getHelpText. Connectivity, status, empty-body and error handling follow the same rules as
     * creatFacet.
     */
    void getSignInHelp(final Activity act) {

        if (NetworkConnectionDetector.isActive(act)) {

            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        Request request = new Request.Builder()
                                .url(ApplicationUrls.FACET_CREATION_HELP)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();

                        Response response = OKHttpManager.getOkHttpClientInstance()
                                .newCall(request)
                                .execute();

                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();

                        Log.i("responseInString",responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // The success body is expected in the AboutUsResponseBO shape.
                            commonResponseBO.parses(responseInString, AboutUsResponseBO.class);


                            if (commonResponseBO.getErrorResponses() != null) {
                                // show error dialog from here

                                mView.hideProgress();

                                Log.i("first","not null & error");

                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        act.startActivity(new Intent(act, SignInActivity.class)
                                                // killing all the previous activity
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        act.finish();
                                    }
                                    else
                                    {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            }
                            else {

                                mView.hideProgress();

                                if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                                    AboutUs mainResponse = null;
                                    Pages page = null;
                                    AboutUsResponseBO obj = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    // getHelpText is called only when both the success object and
                                    // its response are non-null. Otherwise the thread ends after
                                    // hiding progress.
                                    if (mainResponse != null)
                                    {
                                        page = mainResponse.getPage();
                                        mView.getHelpText(page);
                                    }



                                }
                            }
                        }
                    } catch (IOException e) {

                        Log.i("catch","error");

                        mView.hideProgress();

                    }
                }
            });
            thread.start();
        }
        else{
            mView.showAlertDialog("Connection error");
        }

    }

    /**
     * currentPersonaId is appended to CHANGE_FACET_API as is; for example, id "42" requests
     * CHANGE_FACET_API + "42". The success response carries one persona, passed to the view as
     * ownPersona, plus the list passed to renderAllFacets.
     */
    void getChangeFacetDetail(final Activity act, final String currentPersonaId) {


        if (NetworkConnectionDetector.isActive(act)) {

            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        Request request = new Request.Builder()
                                .url(ApplicationUrls.CHANGE_FACET_API + currentPersonaId)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();

                        Response response = OKHttpManager.getOkHttpClientInstance()
                                .newCall(request)
                                .execute();

                        // Logged after execute, so the URL appears only when a response came back.
                        Log.i("url",ApplicationUrls.CHANGE_FACET_API + currentPersonaId);

                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();

                        Log.i("responseInString", responseInString);

                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // The success wrapper is GetContactResponseBO, but its getResponse()
                            // yields a GetContantWithIdResponseBO.
                            commonResponseBO.parses(responseInString, GetContactResponseBO.class);


                            if (commonResponseBO.getErrorResponses() != null) {
                                // show error dialog from here

                                mView.hideProgress();

                                Log.i("first", "not null & error");

                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        act.startActivity(new Intent(act, SignInActivity.class)
                                                // killing all the previous activity
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        act.finish();
                                    } else {
                                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {

                                mView.hideProgress();

                                if (commonResponseBO.getSuccesResponse() instanceof GetContactResponseBO) {

                                    Log.i("second", "not null & success");
                                    GetContantWithIdResponseBO mainResponse = null;
                                    GetContactResponseBO obj = (GetContactResponseBO) commonResponseBO.getSuccesResponse();
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {

                                        Persona ownPersona = mainResponse.getPersona();

                                        ArrayList<Persona> personasList = mainResponse.getListOfPersonas();


                                        // This runs on the worker thread, so the view has to move
                                        // any widget updates to the main thread itself.
                                        mView.renderAllFacets(personasList, ownPersona);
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
        }
        else{
            mView.showAlertDialog("Connection error");
        }

    }


    /**
     * Event 100006 is parsed with SignupResponseBO as the success type. Errors follow the same
     * sign-in or dialog rule as the threaded methods, and a SignupResponseBO success calls
     * goNextScreen.
     */
    @Override
    public void onSuccess(String data, int eventtype, int offset) {

        CommonResponseBO commonResponseBO = null;

        switch (eventtype) {
            case 100006:
                commonResponseBO = new CommonResponseBO();
                commonResponseBO.parses(data, SignupResponseBO.class);

                if (commonResponseBO.getErrorResponses()!= null)   // error
                {
                    mView.hideProgress();
                    if (commonResponseBO.getErrorResponses().getResult() != null) {

                        // On "Unauthorized operation" in any casing, this clears to SignInActivity
                        // and finishes mActivity, the view itself.
                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                    // killing all the previous activity
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();

                        }
                        else
                        {
                            mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    }

                }
                else
                {
                    mView.hideProgress();
                    if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                        mView.goNextScreen();
                    }

                }
                break;
        }


        // Runs for every event type, including unmatched ones, so progress is always hidden after
        // a reply. For 100006 it repeats the call made inside the branch.
        mView.hideProgress();


    }

    /**
     * Any transport failure only hides progress, with no message to the user.
     */
    @Override
    public void onFailed(IOException exception, int eventType) {
        mView.hideProgress();
    }

    /**
     * Clears isfirstlogin and copies the current API key and auth token into the share flavor's
     * preferences file. commit() writes synchronously, so the values are stored before the
     * dashboard starts.
     */
    private void sharesharefpreference(Activity act){
        final SharedPreferences prefs = act.getSharedPreferences("com.pelmevio.share", 3);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isfirstlogin", false);
        editor.putString("API_KEY", HibePreference.getApiKey(act));
        editor.putString("TOKEN", HibePreference.getAuthToken(act));
        editor.commit();
    }

    /**
     * Writes the same keys as sharesharefpreference, but to the chat flavor's preferences file.
     */
    private void chatsharefpreference(Activity act){
        final SharedPreferences prefs = act.getSharedPreferences("com.pelmevio.chat", 3);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isfirstlogin", false);
        editor.putString("API_KEY", HibePreference.getApiKey(act));
        editor.putString("TOKEN", HibePreference.getAuthToken(act));
        editor.commit();
    }

    /**
     * Writes the same keys as sharesharefpreference, but to the persona flavor's preferences file.
     */
    private void personasharefpreference(Activity act){
        final SharedPreferences prefs = act.getSharedPreferences("com.pelmevio.persona", 3);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isfirstlogin", false);
        editor.putString("API_KEY", HibePreference.getApiKey(act));
        editor.putString("TOKEN", HibePreference.getAuthToken(act));
        editor.commit();
    }

}
