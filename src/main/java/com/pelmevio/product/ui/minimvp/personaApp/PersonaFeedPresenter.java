/*
 * Runs the persona feed screen's actions. It swaps a fragment into fragment_container for
 * whichever button was tapped, and it asks the view to fetch the notification count, handling the
 * reply in onSuccess under event type 1061. It also loads persona contacts with a blocking OkHttp
 * call on its own thread. Error replies whose message is "Unauthorized operation" send the user to
 * SignInActivity and finish the activity. Other error messages are shown in an error dialog.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.objects.ContactsDAO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.fragments.AudienceFragment;
import com.pelmevio.product.ui.fragments.ContactsFragment;
import com.pelmevio.product.ui.fragments.FavoriteFragment;
import com.pelmevio.product.ui.fragments.PersonaMyInfoFragment;
import com.pelmevio.product.ui.fragments.SharedFragment;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PersonaFeedPresenter extends BasePresenter implements OkHttpResponse{

    private PersonaView mView;
    private Activity mActivity;
    /**
     * Never changed in this class, so it stays 0 when passed as the offset argument of
     * makeNetworkRequest.
     */
    private int offset = 0;
    /**
     * Shared client from OKHttpManager, used only by the blocking call in getContactList.
     */
    private final OkHttpClient client = OKHttpManager.getOkHttpClientInstance();


    public PersonaFeedPresenter(PersonaView view) {
        mView = view;
        // The view must also be an Activity, or this cast throws ClassCastException. mActivity is
        // what starts sign-in and finishes on an unauthorized reply.
        mActivity = (Activity)mView;
    }

    /**
     * to get specific screen
     *
     * @param view
     * @param activity
     * @param personaName
     */
    void showSpecificScreens(View view , AppCompatActivity activity , String personaName) {
        // Ids other than the four buttons fall through and do nothing. Contacts opens with no
        // persona and no origin value.
        switch (view.getId()) {
            case R.id.contact_btn:
                showContacts(activity, personaName, null, null);
                break;
            case R.id.favorites_btn:
                showFeedFavorites(activity, personaName);
                break;
            case R.id.audience_btn:
                showAudience(activity, personaName);
                break;
            case R.id.myInfo_btn:
                showMyInfo(activity, personaName);
                break;
        }
    }

    void getNotificationCount() {
        String url = ApplicationUrls.GET_NOTIFICATION_COUNT;
        // When the URL constant is null, no request is made and the icon is left as it is.
        if (url != null) {
            NetworkManager manager = new NetworkManager();
            // Event type 1061 is the key onSuccess switches on, so it must match the case there.
            manager.setEventType(1061);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            manager.setUrl(url);
            mView.makeNetworkRequest(manager, offset, true);
        }

    }

    void showFeedFavorites(AppCompatActivity act, String personaName) {
        // Begin the transaction
        FragmentManager fragmentManager = act.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        Bundle args = new Bundle();
        // The name is stored under the key "personaId", the same key the other screens use.
        args.putString("personaId", personaName);
        favoriteFragment.setArguments(args);
        fragmentTransaction.replace(R.id.fragment_container, favoriteFragment, SharedFragment.TAG);
        // commit() only schedules the transaction, so the fragment is not attached when this
        // method returns.
        fragmentTransaction.commit();
    }

    void showContacts(AppCompatActivity act, String personaId, Persona per, String fromWhere) {
        // Begin the transaction
        FragmentManager fragmentManager = act.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace the container with the new fragment
        ContactsFragment contactsFragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putString("personaId", personaId);
        // per and fromWhere may be null; showSpecificScreens passes null for both.
        args.putSerializable("persona", per);
        args.putString("intent.extra.from.where", fromWhere);
        contactsFragment.setArguments(args);
        fragmentTransaction.replace(R.id.fragment_container, contactsFragment, ContactsFragment.TAG);
        fragmentTransaction.commit();
    }

    void showMyInfo(AppCompatActivity act, String personaName) {
        // Begin the transaction
        FragmentManager fragmentManager = act.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        PersonaMyInfoFragment myInfoFragment = new PersonaMyInfoFragment();
        Bundle args = new Bundle();
        args.putString("personaId", personaName);
        myInfoFragment.setArguments(args);

        fragmentTransaction.replace(R.id.fragment_container, myInfoFragment, PersonaMyInfoFragment.TAG);
        fragmentTransaction.commit();
    }

    void showAudience(AppCompatActivity act, String personaName) {
        // Begin the transaction
        FragmentManager fragmentManager = act.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace the container with the new fragment
        AudienceFragment audienceFragment = new AudienceFragment();
        Bundle args = new Bundle();
        args.putString("personaId", personaName);
        audienceFragment.setArguments(args);
        fragmentTransaction.replace(R.id.fragment_container, audienceFragment, AudienceFragment.TAG);
        fragmentTransaction.commit();
    }


    void getContactList(final AppCompatActivity act) {

        // OkHttp's execute() blocks, so the request runs on a new thread rather than the caller's.
        // The view and activity callbacks below are called from that thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.GET_PERSONA_CONTACT_API)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();

                    // The auth headers come from HibePreference each time, so a token stored since
                    // the last call is picked up.
                    Response response = client.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, which the catch below turns
                        // into hiding the progress.
                        throw new IOException("Unexpected code " + response);
                    }
                    String responseInString = response.body().string();

                    // A blank body skips every branch, and the progress indicator is not hidden on
                    // that path.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, SignupResponseBO.class);

                        if (commonResponseBO.getErrorResponse() != null) {
                            mView.hideProgress();
                            // The dialog or redirect happens only when the error carries a result;
                            // otherwise only the progress is hidden.
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                        && (commonResponseBO.getErrorResponses().getResponse().getMessage()).equalsIgnoreCase("Unauthorized operation")) {
                                    // CLEAR_TOP removes activities above sign-in when it is
                                    // already in the stack. finish() then closes this screen.
                                    mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    mActivity.finish();
                                } else {
                                    mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                }
                            }
                        } else {
                            mView.hideProgress();
                            if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                SignupResponseBO obj = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                                com.pelmevio.product.response.BO.Response mainResponse = null;
                                if (obj != null)
                                    mainResponse = obj.getResponse();
                                if (mainResponse != null) {
                                    // A ContactsDAO is built only when the success reply has a
                                    // main response; the instance is not kept.
                                    new ContactsDAO();
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // Network failures and bad status codes end here with no message shown.
                    mView.hideProgress();
                }
            }
        });
        thread.start();
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        // Only event type 1061 is parsed; any other type goes straight to hiding the progress.
        switch (eventtype) {

            case 1061:
                // An empty reply leaves the icon unchanged, but the progress is still hidden
                // below.
                if (StringUtil.isNullOrEmpty(data)) break;
                CommonResponseBO commonResponseBO = new CommonResponseBO();
                commonResponseBO.parses(data, SignupResponseBO.class);

                // An error reply takes priority, and the notification icon is not touched.
                if (commonResponseBO.getErrorResponses() != null) {
                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                            && (commonResponseBO.getErrorResponses().getResponse().getMessage()).equalsIgnoreCase("Unauthorized operation")) {
                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        mActivity.finish();
                    } else {
                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                    }

                } else {
                    if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                        SignupResponseBO obj = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                        // Breaking here still reaches hideProgress, since it follows the switch.
                        if (obj == null) break;
                        com.pelmevio.product.response.BO.Response mainResponse = obj.getResponse();
                        if (mainResponse != null) {
                            int count = mainResponse.getTotalNewActivities();
                            // Any positive total turns the icon on. For example, 3 new activities
                            // gives true, while 0 or a negative value gives false.
                            if (count > 0) {
                                mView.renderNotificationIcon(true);
                            } else {
                                mView.renderNotificationIcon(false);
                            }

                        }
                    }
                }
            break;
        }
            // Runs after every event type, including the early breaks above.
            mView.hideProgress();
    }




    @Override
    public void onFailed(IOException failedException, int eventype) {
        // Failures only hide the progress; the notification icon keeps its previous state.
        mView.hideProgress();
    }


}
