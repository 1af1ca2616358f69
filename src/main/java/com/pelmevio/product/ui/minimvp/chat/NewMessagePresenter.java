/*
 * Shows the contact list for starting a new message. showContactListScreens first makes the
 * activity's back arrow close that activity, then puts a ContactsFragment into the activity's
 * fragment_container and passes the persona id to it as the "personaId" argument. The activity
 * passed in must already have set a layout that holds both back_arrow and fragment_container,
 * because both views are looked up through it.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.ui.fragments.ContactsFragment;
import com.pelmevio.product.ui.minimvp.contacts.ContactView;

import java.io.IOException;

public class NewMessagePresenter extends BasePresenter {
    private final ContactView mView;


    public NewMessagePresenter(ContactView contactView) {
        mView = contactView;
    }

    @Override
    public void onSuccess(String response, int eventtype, int responseId) {

    }

    @Override
    public void onFailed(IOException error, int reachcode) {

    }

    /**
     * this method will handle the contact list screen instead of activity
     */
    public void showContactListScreens(final AppCompatActivity act, String personaId) {

        // findViewById returns null when the current layout has no back_arrow view, so the
        // setContentView call must come before this method.
        ImageView backBtn = (ImageView) act.findViewById(R.id.back_arrow);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.finish();
            }
        });

        showContacts(act, personaId);
    }

    /**
     * this method will handle the showing of contacts into screen
     */
    private void showContacts(AppCompatActivity act, String personaId) {
        FragmentManager fragmentManager = act.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // ContactsFragment reads the persona under the key "personaId"; if personaId is null, the
        // argument is stored as null.
        bundle.putString("personaId", personaId);
        ContactsFragment contactsFragment = new ContactsFragment();
        contactsFragment.setArguments(bundle);
        // replace removes any fragment already in fragment_container, so calling this again still
        // leaves exactly one ContactsFragment, and findFragmentByTag can find it by
        // ContactsFragment.TAG.
        fragmentTransaction.replace(R.id.fragment_container, contactsFragment, ContactsFragment.TAG);
        fragmentTransaction.commit();
    }


}
