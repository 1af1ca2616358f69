package com.pelmevio.product.ui.minimvp.chat;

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
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Response;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.ui.fragments.ContactsFragment;
import com.pelmevio.product.ui.fragments.FavoriteFragment;
import com.pelmevio.product.ui.fragments.MessageFragment;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;

/**
 * Presenter for ChatActivity. It switches the fragment shown in R.id.fragment_container for the
 * messages, favorites and contacts tabs and handles the notification-count reply.
 */
public class ChatPresenter extends BasePresenter {

    private ChatView mView;
    private Activity mActivity;
    /**
     * Never changed in this class, so the notification request is always sent with offset 0.
     */
    private int offset = 0;

    public ChatPresenter(ChatView view) {
        mView = view;
        // The view must itself be an Activity; it is used for the sign-in redirect.
        mActivity = (Activity) view;
    }

    /**
     * Dispatches on the clicked tab button's id; any other id is ignored.
     */
    void showSpecificScreens(View view, AppCompatActivity activity, String personaId) {
        switch (view.getId()) {
            case R.id.msg_button:
                showMessages(activity, personaId);
                break;
            case R.id.favorite_btn:
                showFavorites(activity, personaId);
                break;
            case R.id.contact_btn:
                showContacts(activity, personaId);
                break;
            default:
                break;
        }
    }

    /**
     * The reply comes back to onSuccess under event type 1061.
     */
    void getNotificationCount() {
        String url = ApplicationUrls.GET_NOTIFICATION_COUNT;
        if (url != null) {
            NetworkManager manager = new NetworkManager();
            manager.setEventType(1061);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            manager.setUrl(url);
            mView.makeNetworkRequest(manager, offset, true);
        }
    }

    /**
     * Show the message list
     */
    void showMessages(AppCompatActivity act, String personaId) {
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MessageFragment messageFragment = MessageFragment.newInstance(personaId);
        ft.replace(R.id.fragment_container, messageFragment, MessageFragment.TAG);
        ft.commit();
    }

    /**
     * Show the favorite list
     */
    void showFavorites(AppCompatActivity act, String personaId) {
        FragmentManager fm = act.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString("personaId", personaId);
        favoriteFragment.setArguments(args);
        ft.replace(R.id.fragment_container, favoriteFragment, FavoriteFragment.TAG);
        ft.commit();
    }

    /**
     * Show the contact list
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
     * Handles only event 1061; the progress dialog is hidden for every event type.
     */
    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        switch (eventtype) {
            case 1061:
                if (StringUtil.isNullOrEmpty(data)) break;
                CommonResponseBO commonResponseBO = new CommonResponseBO();
                commonResponseBO.parses(data, SignupResponseBO.class);

                // An unauthorized reply sends the user back to sign-in; any other error message
                // is shown in an error dialog.
                if (commonResponseBO.getErrorResponses() != null) {
                    String message = commonResponseBO.getErrorResponses().getResponse().getMessage();
                    if (message != null && message.equalsIgnoreCase("Unauthorized operation")) {
                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        mActivity.finish();
                    } else {
                        mView.showErrorAlertDialog(message, "Error");
                    }
                } else if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                    SignupResponseBO obj = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                    Response mainResponse = obj.getResponse();
                    if (mainResponse != null) {
                        mView.renderNotificationIcon(mainResponse.getTotalNewActivities() > 0);
                    }
                }
                break;
            default:
                break;
        }
        mView.hideProgress();
    }

    /**
     * Network failures are not reported to the user; only the progress dialog is hidden.
     */
    @Override
    public void onFailed(IOException e, int eventtype) {
        mView.hideProgress();
    }
}
