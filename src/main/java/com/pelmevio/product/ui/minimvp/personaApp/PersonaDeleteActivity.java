/*
 * Shows a confirmation screen for deleting one persona, using the name, facet id and type passed
 * in the Intent. A cancel control closes the screen and an edit image asks for help pages. The
 * DELETE button asks PersonaPresentor to delete the facet by its id. The presenter answers through
 * PersonaView. getHelpText opens HelpActivity, errors appear as Toasts, and the progress callbacks
 * show or hide the base-class dialog. Other callbacks are left empty.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.pelmevio.product.ui.minimvp.help.HelpActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonaDeleteActivity extends BaseActivity implements PersonaView, View.OnClickListener {

    private PersonaPresentor personaPresenter;
    private String facetId, name, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // The layout is shared with the block-user screen, so the header text and the button label
        // are overwritten here for deletion.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.block_user_toolbarview, null, false);
        ((TextView) toolBarViews.findViewById(R.id.header)).setText("Delete Persona");
        ((TextView) toolBarViews.findViewById(R.id.cancel_txt)).setOnClickListener(this);
        ((ImageView) toolBarViews.findViewById(R.id.edit_txt)).setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);
        // The presenter must exist before any click can arrive, because onClick calls it directly.
        personaPresenter = new PersonaPresentor(this);
        personaPresenter.onCreate(savedInstanceState);
        mPresentor = personaPresenter;
        renderUI();

    }

    private void renderUI(){
        // All three values come from the Intent extras, so the screen must be launched with extras
        // present. A missing key gives null, which then appears as "null" in the text.
        name = getIntent().getExtras().getString("persona_name");
        facetId = getIntent().getExtras().getString("FACET_ID");
        type = getIntent().getExtras().getString("FACET_TYPE");
        Button blockBtn = (Button) findViewById(R.id.btnDeleteAccount);
        blockBtn.setText("DELETE");
        blockBtn.setOnClickListener(this);
        TextView content = (TextView) findViewById(R.id.block_txt);
        // Html.fromHtml renders the line break and shows the persona name in bold white. The type
        // and name are inserted into the markup as they are.
        content.setText(Html.fromHtml("You are about to delete your "+ type +"<br>persona <b><font color=\"#ffffff\">"+ name +". </font></b>If you click the Delete button below, all information and activities you carried out using this persona will be erased from Hibe... FOR EVER"));
    }

    @Override
    public void onClick(View v) {
        // A single listener serves cancel, the help image and DELETE, which are told apart by view
        // id. An unknown id does nothing.
        switch (v.getId()){
            case R.id.cancel_txt:
                finish();
                break;
            case R.id.edit_txt:
                personaPresenter.getSignInHelp(PersonaDeleteActivity.this);
                break;
            case R.id.btnDeleteAccount:
                // The facet id from the Intent is passed to the presenter. This screen changes no
                // state itself and relies on presenter callbacks for progress, errors and any
                // further step.
                personaPresenter.deleteFacet(facetId, PersonaDeleteActivity.this);
                break;

            default:
                break;
        }

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showProgress() {
        // Same please_wait message as elsewhere, but with true as the last argument, where the
        // feed screen passes false.
        showProgressDialog("", getResources().getString(R.string.please_wait), true);
    }

    @Override
    public void showAlertDialog(String errorMessage) {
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
    public void getHelpText(final Pages pages) {
        // Posted to the UI thread because it starts an activity. The Pages object rides along as
        // the "HELP" extra, so Pages must be Serializable or Parcelable for putExtra to accept it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent n = new Intent(PersonaDeleteActivity.this, HelpActivity.class);
                n.putExtra("HELP", pages);
                startActivity(n);
            }
        });

    }

    @Override
    public void renderOthersPersona(Persona persona) {

    }

    @Override
    public void renderErrorAlertDialog(final String errorMessage, final String title) {
        // Hops to the UI thread and calls showErrorAlertDialog, which posts again. The message
        // ends up as a Toast, and the title is not shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showErrorAlertDialog(errorMessage, title);
            }
        });

    }

    @Override
    public void renderREportPersona(ArrayList<ListOfPersonas> listOfPersonas, String from, boolean isAudience) {

    }

    @Override
    public void reportPersona(ListOfPersonas persona, String from, boolean isContactFavorite, String markFavorite) {

    }

    @Override
    public void renderNotificationIcon(boolean isNewNotificationPresent) {

    }

    @Override
    public void showSystemMessages(List<ListOfSystemMessage> mChipMessages) {

    }

    @Override
    public void facetCreationSystemMessages(List<ListOfSystemMessage> mChipMessages) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        // Errors appear only as a short Toast of the message; the title argument is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PersonaDeleteActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void facetCreationValidation() {

    }
}
