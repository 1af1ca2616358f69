/*
 * Handles the profile feed screen's tab clicks and its notification check. showSpecificScreens
 * maps a tapped button's id to one of the show* methods, and each of these swaps a new fragment
 * into R.id.fragment_container. getNotificationCount asks the view to run a background request
 * tagged with event type 1061. onSuccess handles a reply with that tag: it either sends the user
 * to sign-in, shows an error, or switches the notification icon. mActivity and mView hold the same
 * object, so the view passed to the constructor must also be an Activity.
 */
package com.pelmevio.product.ui.minimvp.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Response;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.ui.fragments.AudienceFragment;
import com.pelmevio.product.ui.fragments.BookletFragment;
import com.pelmevio.product.ui.fragments.ContactsFragment;
import com.pelmevio.product.ui.fragments.FeedFragment;
import com.pelmevio.product.ui.fragments.SharedFragment;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Presenter for ProfileFeedsActivity which will respond to all the click events.
 */
public class ProfileFeedPresenter extends BasePresenter implements OkHttpResponse {

    /**
     * Same object as mView, cast once so the presenter can start and finish activities without
     * casting again.
     */
    private Activity mActivity;
    private ProfileFeedView mView;

    private final OkHttpClient client = OKHttpManager.getOkHttpClientInstance();
    /**
     * Passed to makeNetworkRequest as the paging offset; nothing shown changes it, so it stays 0.
     */
    private int offset = 0;

    /**
     * Constructor
     *
     * @param view the view to assign to this presenter
     */
    public ProfileFeedPresenter(ProfileFeedView view) {
        // Throws ClassCastException when the view is not an Activity; ProfileFeedsActivity meets
        // this by passing itself.
        this.mActivity = (Activity) view;
        this.mView = view;
    }

    void showSpecificScreens(View view, AppCompatActivity activity, String personaId) {
        // Ids not listed fall to default and do nothing, so the container keeps its current
        // fragment.
        switch (view.getId()) {

            case R.id.contact_btn:
                showContacts(activity, personaId);
                break;

            case R.id.audience_btn:
                showAudience(activity, personaId);
                break;

            case R.id.feed_button:
                showFeedFragment(activity, personaId);
                break;

            case R.id.shared_button:
                showFeedShared(activity, personaId);
                break;

            case R.id.booklet_btn:
                // Tab taps pass no booklet type; only an intent extra read in the activity
                // supplies one.
                showBooklets(activity, personaId, null);
                break;
            default:
                break;
        }
    }

    void getNotificationCount() {

        String url = ApplicationUrls.GET_NOTIFICATION_COUNT;
        // A null URL skips the request, so the progress flow and icon update never start.
        if (url != null) {
            NetworkManager manager = new NetworkManager();
            // 1061: notification count event, request type 1
            manager.setEventType(1061);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            manager.setUrl(url);
            // The final true asks for the request to run in the background; the result is matched
            // back by the event type set above.
            mView.makeNetworkRequest(manager, offset, true);
        }
    }

    /**
     * Show the Feed list
     */
    void showFeedFragment(AppCompatActivity act, String personaId) {
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FeedFragment feedFragment = new FeedFragment();
        // replace removes whatever fragment is in the container, so the new fragment is the only
        // one there; the tag lets it be found later.
        ft.replace(R.id.fragment_container, feedFragment, FeedFragment.TAG);
        // commit only schedules the change and throws IllegalStateException if called after the
        // activity has saved its state.
        ft.commit();
    }


    void showFeedAddCommentFragment(AppCompatActivity act, String personaId, String addCommentFragment) {
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FeedFragment feedFragment = new FeedFragment();
        Bundle args = new Bundle();
        // Uses the same key the activity reads from its intent, so FeedFragment learns it was
        // opened from the comments adapter.
        args.putString("intent.extra.from.where", addCommentFragment);
        feedFragment.setArguments(args);
        ft.replace(R.id.fragment_container, feedFragment, FeedFragment.TAG);
        ft.commit();
    }

    /**
     * Show the Shared list
     */
    void showFeedShared(AppCompatActivity act, String personaId) {
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SharedFragment sharedFragment = SharedFragment.newInstance(personaId);
        ft.replace(R.id.fragment_container, sharedFragment, SharedFragment.TAG);
        ft.commit();
    }

    /**
     * Show the Contact list
     */
    void showContacts(AppCompatActivity act, String personaId) {
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ContactsFragment contactsFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("personaId", personaId);
        contactsFragment.setArguments(bundle);
        ft.replace(R.id.fragment_container, contactsFragment, ContactsFragment.TAG);
        ft.commit();
    }

    /**
     * Show the Booklet list
     */
    void showBooklets(AppCompatActivity act, String personaId, String bkltType) {
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        BookletFragment bookletFragment = new BookletFragment();
        Bundle bundle = new Bundle();

        // The persona held in ShareConstants takes precedence, so the personaId argument is used
        // only when no persona is stored.
        if (ShareConstants.getInstance().getPersona() != null) {
            bundle.putString("personaId", ShareConstants.getInstance().getPersona().getId());
        } else {
            bundle.putString("personaId", personaId);
        }
        // May be null when the tab was tapped, so BookletFragment must handle a missing type.
        bundle.putString("BookletType", bkltType);

        bookletFragment.setArguments(bundle);
        ft.replace(R.id.fragment_container, bookletFragment, BookletFragment.TAG);
        ft.commit();
    }

    /**
     * Show the Audience list
     */
    void showAudience(AppCompatActivity act, String personaId) {

        // When no stored persona id exists nothing is replaced, and the old fragment stays visible
        // even though the audience button is already selected.
        if (ShareConstants.getInstance() != null && ShareConstants.getInstance().getPersona() != null
                && ShareConstants.getInstance().getPersona().getId() != null) {

            FragmentManager fm = act.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            AudienceFragment audienceFragment = new AudienceFragment();
            Bundle bundle = new Bundle();


            // Always uses the stored persona's id; the personaId argument is not read on this
            // path.
            bundle.putString("personaId", ShareConstants.getInstance().getPersona().getId());

            audienceFragment.setArguments(bundle);
            ft.replace(R.id.fragment_container, audienceFragment, AudienceFragment.TAG);
            ft.commit();
        }
    }

    @Override
    public void onSuccess(String result, int eventtype, int offset) {

        switch (eventtype) {

            case 1061:

                // An empty or null body skips parsing and only hides the progress dialog at the
                // end.
                if (!StringUtil.isNullOrEmpty(result)) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(result, SignupResponseBO.class);

                    // An error object wins over any success object; the success branch runs only
                    // when no error was parsed.
                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResponse().getMessage()
                                != null
                                && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                .equalsIgnoreCase("Unauthorized operation")) {

                            // For an "Unauthorized operation" message, matched case-insensitively,
                            // the user goes to SignInActivity with CLEAR_TOP and this activity is
                            // finished.
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();

                        } else {

                            // Any other error message, null included, is shown through the view,
                            // which turns it into a toast.
                            mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),
                                    "Error");
                        }
                    } else {

                        // instanceof also rules out null, so the later null check on obj cannot
                        // fail here.
                        if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {

                            SignupResponseBO obj = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                            if (obj != null) {
                                Response mainResponse = obj.getResponse();
                                if (mainResponse != null) {
                                    int count = mainResponse.getTotalActivities();
                                    // For example, 3 total activities shows the notification icon,
                                    // while 0 or a negative count shows the plain one.
                                    if (count > 0) {
                                        mView.renderNotificationIcon(true);
                                    } else {
                                        mView.renderNotificationIcon(false);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every event type and every result, including empty and error replies, so the
        // dialog is dismissed whatever happened.
        mView.hideProgress();
    }

    @Override
    public void onFailed(IOException e, int eventype) {

        // A failed request only hides the progress dialog; the user sees no error and the icon
        // stays as it was.
        mView.hideProgress();
    }
}
