/*
 * Hosts a PersonaView with its own PersonaPresentor and offers getFeedBackInfo, which fetches a
 * page over HTTP on a worker thread. The request carries the api key and auth token from
 * HibePreference. The body is parsed through CommonResponseBO as an AboutUsResponseBO and the
 * resulting page is read. Progress callbacks run directly on the calling thread, errors are shown
 * as a short Toast, and the remaining view callbacks have empty bodies.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.store.preference.HibePreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class PersonaPopup extends BaseActivity implements PersonaView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persona_popup);
        // Same setup order as the other persona screens: build the presenter with this view,
        // forward onCreate, then expose it to the base class through mPresentor.
        personaPresenter = new PersonaPresentor(this);
        personaPresenter.onCreate(savedInstanceState);
        mPresentor = personaPresenter;

    }
    /**
     * appId is used as the full request URL. The call runs on a new thread because OkHttp's
     * execute() blocks, and Android does not allow network calls on the main thread.
     */
    void getFeedBackInfo(final Activity act, final String appId, final String personaId, final boolean favorite, final boolean personal, final boolean proffessional,
                         final boolean academic, final boolean anonymous, final String fetch, int offset, int max) {

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Both headers are read from preferences through the passed activity at call
                    // time, so they reflect whatever credentials are stored then.
                    Request request = new Request.Builder()
                            .url(appId)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();

                    // Synchronous call on the shared client from OKHttpManager; any network
                    // failure surfaces as an IOException caught below.
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // Any non-2xx status is turned into an IOException so it leaves through the
                    // same catch as a network error.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    // Reads the whole body into memory. A null or whitespace-only body skips
                    // parsing entirely.
                    String responseInString = response.body().string();
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, AboutUsResponseBO.class);
                        // An error payload takes precedence: when getErrorResponses() is non-null,
                        // the success branch is not entered.
                        if (commonResponseBO.getErrorResponses() != null) {
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                commonResponseBO.getErrorResponse().getmErrorResponse();
                            }


                        } else {

                            // instanceof also rejects a null success response, so the cast below
                            // cannot throw.
                            if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                                AboutUsResponseBO obj;
                                final AboutUs mainResponse;

                                obj = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    mainResponse = obj.getResponse();
                                } else {
                                    mainResponse = null;
                                }

                                if (mainResponse != null) {
                                    // Once a response object exists, getPage() is expected to be
                                    // non-null, since its getters are called without a check.
                                    Pages pages = mainResponse.getPage();
                                    pages.getId();
                                    pages.getBody();
                                    pages.getFormat();
                                    pages.getTitle();
                                    pages.getUri();

                                    pages.getFeedbackOptions();
                                    // UI work has to be posted to the passed activity's main
                                    // thread because this code runs on the worker thread.
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    });
                                }

                            }
                        }
                    }
                } catch (IOException e) {


                }
            }
        });
        thread.start();
    }

    @Override
    public void navigateToHome() {

    }

    /**
     * Unlike showErrorAlertDialog, the progress callbacks do not post to the UI thread, so callers
     * must already be on it.
     */
    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showProgress() {
        showProgressDialog("", getResources().getString(R.string.please_wait), false);
    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void renderPageList(ArrayList<PageCategory> mPageList, final int newPeopleRequest, int totalFacet,int totalNotifications) {

    }

    @Override
    public void renderFacetAndContactCountText(int facetCount, int contactCount) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void populateUI(PersonaProfile profile, String imagePrefix, Persona per) {

    }

    @Override
    public void markContactFavorite(String type, boolean isFavorite) {

    }

    @Override
    public void getudienceAndContactList(int positionIndex, Persona personaId) {

    }

    @Override
    public void renderNotificationCount(int notificationCount) {

    }

    @Override
    public void renderYouMayKnowCount(int PeopleYouMayKnowCount) {

    }

    @Override
    public void showAudienceFragment(ArrayList<AddAudienceResponse> audienceList, ArrayList<FavoriteContactItem> contactList, Persona personaId) {

    }

    @Override
    public void getHelpText(Pages page) {

    }

    @Override
    public void renderOthersPersona(Persona persona) {

    }

    @Override
    public void renderErrorAlertDialog(String message, String title) {

    }

    @Override
    public void renderREportPersona(ArrayList<ListOfPersonas> listOfPersonas, String reportTypes, boolean ispersonaFavorite) {

    }

    @Override
    public void reportPersona(ListOfPersonas reportType, String reportPersonaId, boolean ispersonaFavorite, String note) {

    }

    @Override
    public void renderNotificationIcon(boolean isNewNotificationPresent) {

    }

    @Override
    public void showSystemMessages(List<ListOfSystemMessage> listOfSystemMessages) {

    }

    @Override
    public void facetCreationSystemMessages(List<ListOfSystemMessage> systemMessageList) {

    }


    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Errors appear as a short Toast; the title argument is not shown.
                Toast.makeText(PersonaPopup.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void facetCreationValidation() {

    }

    /**
     * Set in onCreate; the base class reaches the same instance through mPresentor.
     */
    private PersonaPresentor personaPresenter;

}
