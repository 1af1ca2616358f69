/*
 * Hosts a persona's main screen, which has four tab icons (favorites, contacts, audience, my info)
 * and a toolbar notification icon. It picks the first tab from the launching Intent and asks
 * PersonaFeedPresenter to show it, and a tap on any tab after that is passed to the same
 * presenter. The presenter reports back through the PersonaView callbacks. This screen acts on
 * only a few of them: progress, error dialogs and the notification icon. Most of the others have
 * empty bodies. The presenter is built before initUI runs, because initUI calls into it straight
 * away.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.util.ArrayList;
import java.util.List;

public class PersonaAppFeedActivity extends BaseActivity implements PersonaView, View.OnClickListener {

    private ImageView contactBtn, favoriteBtn, myInfoBtn, audienceBtn;
    private String personaId;
    private PersonaFeedPresenter feedPresenter;
    private ImageView notification;
    private Persona per;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persona_app_feed);
        Toolbar toolbar = (Toolbar) findViewById(R.id.profile_feed_actionbar);
        // The toolbar content is inflated with a null parent and then added to the Toolbar by
        // hand. Because of the null parent, the root's layout parameters from XML are not applied
        // at inflate time.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.persona_feed_toolbar, null, false);
        // Kept as a field because renderNotificationIcon later swaps this view's background.
        notification = (ImageView) toolBarViews.findViewById(R.id.zero_imgvw);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NO_HISTORY keeps the dashboard off the back stack once the user
                // leaves it. finish() also removes this feed, so Back from the dashboard does not
                // return here.
                startActivity(new Intent(PersonaAppFeedActivity.this, PersonaDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                finish();
            }
        });
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        // The presenter is created and given the saved state before initUI, which calls
        // feedPresenter methods. It is also stored in the inherited mPresentor field.
        feedPresenter = new PersonaFeedPresenter(this);
        feedPresenter.onCreate(savedInstanceState);
        mPresentor = feedPresenter;
        initUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initUI() {
        favoriteBtn = (ImageView) findViewById(R.id.favorites_btn);
        contactBtn = (ImageView) findViewById(R.id.contact_btn);
        audienceBtn = (ImageView) findViewById(R.id.audience_btn);
        myInfoBtn = (ImageView) findViewById(R.id.myInfo_btn);

        // FragName chooses the first tab below, and equals is called on it there. It is therefore
        // expected to be non-null unless the app-switching action replaces it.
        String FragName = getIntent().getStringExtra("intent.extra.from.where");
        personaId = getIntent().getStringExtra("personaId");
        // Read through getExtras().get and cast, so the "persona" extra must hold a Persona or
        // null.
        per = (Persona) getIntent().getExtras().get("persona");

        // The notification count is requested only when a connection is detected. Otherwise a
        // Toast is shown and no request is made, and the icon keeps its layout default.
        if(NetworkConnectionDetector.isActive(this))
            feedPresenter.getNotificationCount();
        else
            Toast.makeText(this,"Connection error",Toast.LENGTH_SHORT).show();


           // When launched with the app-switching action, the screen always opens on the Info tab,
           // whatever the extra said.
           if("com.pelmevio.product.intent.action.persona.APP_SWITCHING".equals(getIntent().getAction()))
               FragName = "Info";


        // Tab choice by FragName. "Contact" or "DashboardAudienceListFragment" opens contacts, and
        // FragName is also passed on so the presenter can tell the two apart. "Info" opens my info
        // and "Audience" opens the audience tab. Any other value, for example "Feed", falls to
        // favorites.
        if (FragName.equals("Contact") || FragName.equals("DashboardAudienceListFragment")) {
            contactBtn.setSelected(true);
            feedPresenter.showContacts(PersonaAppFeedActivity.this, personaId, per, FragName);
        }
        else if (FragName.equals("Info")) {
            myInfoBtn.setSelected(true);
            feedPresenter.showMyInfo(PersonaAppFeedActivity.this, personaId);
        }
        else if (FragName.equals("Audience")) {
            audienceBtn.setSelected(true);
            feedPresenter.showAudience(PersonaAppFeedActivity.this, personaId);
        }
        else {
            favoriteBtn.setSelected(true);
            feedPresenter.showFeedFavorites(PersonaAppFeedActivity.this, personaId);
        }
        // Listeners are attached only after the first tab is selected. That first selection
        // therefore never passes through onClick.
        favoriteBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        audienceBtn.setOnClickListener(this);
        myInfoBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All four tabs are cleared before the tapped view is selected, so exactly one tab stays
        // highlighted. The presenter works out which screen to show from the view itself.
        favoriteBtn.setSelected(false);
        contactBtn.setSelected(false);
        audienceBtn.setSelected(false);
        myInfoBtn.setSelected(false);
        v.setSelected(true);
        feedPresenter.showSpecificScreens(v, PersonaAppFeedActivity.this, personaId);
    }

    /**
     * PersonaView callbacks that this screen does not react to have empty bodies.
     */
    @Override
    public void navigateToHome() {

    }

    @Override
    public void makeNetworkRequest(NetworkManager manager, int apiRequestCode, boolean isDisplayLoader) {
        super.makeNetworkRequest(manager, apiRequestCode, isDisplayLoader);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showProgress() {
        // The progress dialog has an empty title and the please_wait string as its message.
        showProgressDialog("", getResources().getString(R.string.please_wait), false);
    }

    @Override
    public void showAlertDialog(String errorMessage) {
        // Routed through showErrorAlertDialog with the fixed title "error".
        showErrorAlertDialog(errorMessage, "error");
    }

    @Override
    public void renderPageList(ArrayList<PageCategory> mPageList, int currentFacetId, int userPersonaId, int mNewNotificationCount) {

    }

    @Override
    public void renderFacetAndContactCountText(int facetCount, int contactCount) {

    }

    @Override
    public void populateUI(PersonaProfile personaProflie, String from, Persona per) {

    }

    @Override
    public void markContactFavorite(String personaId, boolean is_favorite) {

    }

    @Override
    public void getudienceAndContactList(int AudienceFlag, Persona per) {

    }

    @Override
    public void renderNotificationCount(int mNotificationCount) {

    }

    @Override
    public void renderYouMayKnowCount(int PeopleYouMayKnowCount) {

    }

    @Override
    public void showAudienceFragment(ArrayList<AddAudienceResponse> allPeopleYouKnowList, ArrayList<FavoriteContactItem> contactList, Persona persona) {

    }

    @Override
    public void getHelpText(Pages pages) {

    }

    @Override
    public void renderOthersPersona(Persona persona) {

    }

    @Override
    public void renderErrorAlertDialog(String errorMessage, String title) {

    }

    @Override
    public void renderREportPersona(ArrayList<ListOfPersonas> listOfPersonas, String from, boolean isAudience) {

    }

    @Override
    public void reportPersona(ListOfPersonas persona, String from, boolean isContactFavorite, String markFavorite) {

    }

    @Override
    public void renderNotificationIcon(final boolean isNewNotificationPresent) {
        // Posted to the UI thread because the view background is changed here, and the caller may
        // be on another thread, such as a network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true shows the new-notification drawable, and false restores the plain header
                // icon.
                if (isNewNotificationPresent){
                    notification.setBackgroundResource(R.drawable.ic_home_notification);
                }else{
                    notification.setBackgroundResource(R.drawable.feed_top_header_action_white_large);
                }
            }
        });

    }

    @Override
    public void showSystemMessages(List<ListOfSystemMessage> mChipMessages) {

    }

    @Override
    public void facetCreationSystemMessages(List<ListOfSystemMessage> mChipMessages) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        // Posted to the UI thread so HibeDialogManager builds the dialog on the main thread,
        // whichever thread reported the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(PersonaAppFeedActivity.this, errorMessage, title);
            }
        });
    }

    @Override
    public void facetCreationValidation() {

    }
}
