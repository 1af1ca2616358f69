/*
 * Shows the contacts of a persona passed in by the launching intent. onCreate reads the persona
 * and its id from the extras, adds an inflated custom layout to the toolbar, and creates a
 * PersonaFeedPresenter that it stores in the inherited mPresentor field. Each onResume swaps a
 * fresh ContactsFragment into the fragment container, carrying those two values as arguments. Of
 * the PersonaView callbacks, only the error pair has a body: renderErrorAlertDialog forwards to
 * showErrorAlertDialog, which shows a short toast on the UI thread. All other callbacks are empty.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.ui.fragments.ContactsFragment;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaFeedPresenter;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaView;

import java.util.ArrayList;
import java.util.List;

public class OtherContactsActivity extends BaseActivity implements PersonaView {
    private PersonaFeedPresenter feedPresenter;
    /**
     * Persona from the intent extra "persona". It is passed on to the fragment under the key
     * "PERSONA".
     */
    Persona per;
    /**
     * Id from the intent extra "personaId". It is passed to the fragment under the same key.
     */
    String personaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_contact);
        // getExtras() is dereferenced directly, so the launching intent must carry extras. Without
        // them this line throws.
        per = (Persona) getIntent().getExtras().getSerializable("persona");
        personaId = getIntent().getExtras().getString("personaId");
        Toolbar toolbar = (Toolbar) findViewById(R.id.profile_feed_actionbar);
        // The custom toolbar layout is inflated without a parent and then added as a child of the
        // Toolbar. This must happen before the toolbar becomes the support action bar.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.other_persona_feed_toolbar, null, false);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        feedPresenter = new PersonaFeedPresenter(this);
        // The presenter is built with this activity as its PersonaView and given the saved state
        // before it is handed to the base class.
        feedPresenter.onCreate(savedInstanceState);
        mPresentor = feedPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initUI here rather than in onCreate rebuilds the contacts fragment every time
        // the screen returns to the foreground.
        initUI();
    }

    private void initUI() {
        showContacts(this, personaId);
    }

    /**
     * Uses the given activity's support fragment manager. The persona comes from the field, but
     * the id comes from the parameter, which initUI fills from the field.
     */
    void showContacts(AppCompatActivity act, String personaId) {

        FragmentManager fragmentManager = act.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ContactsFragment contactsFragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putSerializable("PERSONA", per);
        args.putString("personaId", personaId);
        contactsFragment.setArguments(args);

        // replace removes whatever fragment is in fragment_container, so repeated resumes leave a
        // single ContactsFragment tagged ContactsFragment.TAG rather than stacking copies.
        fragmentTransaction.replace(R.id.fragment_container, contactsFragment, ContactsFragment.TAG);
        fragmentTransaction.commit();
    }

    /**
     * This and the other empty PersonaView callbacks below do nothing, so presenter calls that
     * reach them have no visible effect on this screen.
     */
    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void showAudienceFragment(ArrayList<AddAudienceResponse> audiences, ArrayList<FavoriteContactItem> contacts, Persona personaId) {

    }

    @Override
    public void renderPageList(ArrayList<PageCategory> mPageList, int newPeopleRequest, int totalFacet, int totalNotifications) {

    }

    @Override
    public void renderNotificationIcon(boolean isNewNotificationPresent) {

    }

    @Override
    public void showSystemMessages(List<ListOfSystemMessage> systemMessages) {

    }

    @Override
    public void facetCreationSystemMessages(List<ListOfSystemMessage> facetCreationSystemMessageList) {

    }

    @Override
    public void renderNotificationCount(int notificationCount) {

    }

    @Override
    public void renderOthersPersona(Persona othersPersona) {

    }

    @Override
    public void renderYouMayKnowCount(int PeopleYouMayKnowCount) {

    }

    @Override
    public void getudienceAndContactList(int AudienceCOunt, Persona per) {

    }

    @Override
    public void populateUI(PersonaProfile personaProfile, String biography, Persona per) {

    }

    @Override
    public void renderFacetAndContactCountText(int facetCounts, int contactCounts) {

    }

    @Override
    public void markContactFavorite(String markContactFavorite, boolean ispersonaFavorite) {

    }

    @Override
    public void getHelpText(Pages pages) {

    }

    /**
     * The TAG argument is forwarded as the title, which showErrorAlertDialog ignores. The toast is
     * posted to the UI thread again inside that method.
     */
    @Override
    public void renderErrorAlertDialog(final String message, final String TAG) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(message, TAG);
            }
        });
    }

    @Override
    public void renderREportPersona(ArrayList<ListOfPersonas> audiences, String isReportType, boolean isMobile) {

    }

    @Override
    public void reportPersona(ListOfPersonas per, String reportPersonaId, boolean ispersonaFavorite, String isReportType) {

    }


    /**
     * The title is ignored. Only the message appears, as a short toast posted through
     * runOnUiThread so callers on a worker thread can use it.
     */
    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(OtherContactsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void facetCreationValidation() {

    }

}
