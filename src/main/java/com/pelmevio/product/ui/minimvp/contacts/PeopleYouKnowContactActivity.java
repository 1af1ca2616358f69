/*
 * Shows one "people you may know" request and lets the user act on it. onCreate reads REQUEST_ID
 * and PERSONA from the intent, creates the presenter, binds the views and asks the presenter to
 * load the request. The presenter answers through renderUI from a background thread. renderUI
 * fills the name, title, summary, banner image, type icon and verified tick, and records the
 * loaded persona's id. Delete uses that id to ignore the request. Edit uses the intent persona to
 * open EditContactActivity. Close finishes the screen, and the notification icon opens the
 * dashboard for the current flavor.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.util.HibeUtil;

/**
 * Activity for displaying the details about the other user
 *
 */
public class PeopleYouKnowContactActivity extends BaseActivity implements PeopleYouKnowContactView {
    /**
     * Request id from the intent extra "REQUEST_ID". It is appended to the request URL by the
     * presenter.
     */
    private String requestId;
    private PeopleYouKnowContactPresenter peoplePresenter;
    private TextView name;
    private TextView description;
    private TextView values;
    private ImageView userImage;
    private ImageView avatar;
    private ImageView tick;
    /**
     * Set only by renderUI, and only when the loaded persona has an id. Until then it is null.
     */
    private String personaId;
    /**
     * Persona from the intent extra "PERSONA". It is read only by the Edit action and may differ
     * from the persona loaded by the presenter.
     */
    private Persona per;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_you_know_contact);
        requestId = getIntent().getExtras().getString("REQUEST_ID");
        per = (Persona) getIntent().getExtras().getSerializable("PERSONA");
        peoplePresenter = new PeopleYouKnowContactPresenter(this);
        peoplePresenter.onCreate(savedInstanceState);
        // mPresentor is set before initui so the presenter is registered with the base class
        // before the network call starts.
        mPresentor = peoplePresenter;
        initui(requestId);
    }

    private void initui(String requestId) {
        name = (TextView) findViewById(R.id.profile_name_txtvw);
        description = (TextView) findViewById(R.id.profile_title_txtvw);
        values = (TextView) findViewById(R.id.description);
        userImage = (ImageView) findViewById(R.id.imgvw);
        avatar = (ImageView) findViewById(R.id.verfied_chkbox);
        tick = (ImageView) findViewById(R.id.verfied_chkbox1);
        // The activity is its own click listener, since PeopleYouKnowContactView extends
        // View.OnClickListener. onClick dispatches on the view id.
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.txtDelete).setOnClickListener(this);
        findViewById(R.id.txtEdit).setOnClickListener(this);
        findViewById(R.id.img_notification).setOnClickListener(this);
        // Starts the background fetch. The views must be bound first, because renderUI writes to
        // them when the response arrives.
        peoplePresenter.getRequest(this, requestId);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PeopleYouKnowContactActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showProgress() {
        // Uses an empty title and the please_wait string. The dialog itself comes from
        // BaseActivity.
        showProgressDialog("", getResources().getString(R.string.please_wait), false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.txtDelete:
                // Passes the id taken from the loaded response, not from the intent persona. The
                // presenter finishes this activity when the ignore call succeeds.
                peoplePresenter.ignoreRequest(this, personaId);
                break;
            case R.id.img_notification:
                launchDashBoardActivity();
                break;
            case R.id.txtEdit:
                // The name and contact id come from the intent persona. The source label
                // "PeopleYouMayKnow" is sent under the "intent.extra.from.where" key.
                Intent n = new Intent(this, EditContactActivity.class);
                n.putExtra("intent.extra.from.where", "PeopleYouMayKnow");
                n.putExtra("NAME", per.getName());
                n.putExtra("CONTACT_ID", per.getId());
                startActivity(n);
                // Finishing after startActivity removes this screen, so going back from the edit
                // screen skips it.
                finish();
                break;
        }

    }

    private void launchDashBoardActivity() {
        // The flavors are checked in order: share, then persona, then chat. If none matches, no
        // activity starts, but finish() below still closes this screen.
        if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
            startActivity(new Intent(PeopleYouKnowContactActivity.this, ShareDashboardActivity.class));
        } else if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
            startActivity(new Intent(PeopleYouKnowContactActivity.this, PersonaDashboardActivity.class));
        } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
            startActivity(new Intent(PeopleYouKnowContactActivity.this, ChatDashboardActivity.class));
        }
        finish();
    }

    @Override
    public void renderUI(NotificationItem people) {
        // A final copy lets the anonymous Runnable capture the item.
        final NotificationItem people1 = people;
        // The presenter calls renderUI from its worker thread, so all view updates are posted to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each field is written only when present. A missing name, title or summary leaves
                // whatever text the layout already shows.
                if (people1 != null && people1.getPersona() != null) {
                    if (people1.getPersona().getId() != null) {
                        personaId = people1.getPersona().getId();
                    }
                    if (people1.getPersona().getName() != null) {
                        name.setText(people1.getPersona().getName());
                    }
                    if (people1.getPersona().getTitle() != null) {
                        description.setText(people1.getPersona().getTitle());
                    }
                }
                if (people1 != null && people1.getSummary() != null) {
                    values.setText(people1.getSummary());
                }
                String url = "";
                if (people1 != null && people1.getPersona() != null
                        && people1.getPersona().getBanner() != null && people1.getPersona().getBanner().getUrl() != null) {
                    url = people1.getPersona().getBanner().getUrl();
                }
                // default_user_pic shows while the banner loads and again if the load fails.
                Glide.with(PeopleYouKnowContactActivity.this)
                        .load(url)
                        .placeholder(R.drawable.default_user_pic)
                        .error(R.drawable.default_user_pic)
                        .into(userImage);
                if (people1 != null && people1.getPersona() != null && people1.getPersona().getType() != null) {
                    // HibeUtil picks the icon drawable from the persona's type.
                    avatar.setBackgroundResource(HibeUtil.personaBlueIconDrawable(people1.getPersona().getType()));
                }

                // The tick is set only for verified personas. It is never cleared here.
                if (people1 != null && people1.getPersona() != null && people1.getPersona().getIsVerified()) {
                    tick.setBackgroundResource(R.drawable.ic_persona_feature_check);
                }
            }
        });
    }
}
