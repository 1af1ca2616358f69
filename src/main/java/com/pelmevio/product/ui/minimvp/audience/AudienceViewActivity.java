/*
 * Screen for one audience: a header with its name, description and contact count, and a paged
 * RecyclerView of its contacts. readExtras fills the fields before any view is built. initUI wires
 * the views and the endless-scroll listener, and onCreate then asks AudiencePresenter for the
 * first page. Replies come back through renderAudienceContactListUI, which replaces the list or
 * appends to it depending on the offset. The edit and add-people screens are started for a result
 * with codes 1051 and 153, and onActivityResult then refreshes the header or reloads the list.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.adapters.AudienceAdapter;
import com.pelmevio.product.ui.minimvp.contacts.AddContactActivity;
import com.pelmevio.product.util.EndlessScrollRecyclListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shows one audience (relationship): its name, description and contact count, and the contacts in
 * it, one page of 20 at a time. The audience comes either as an "AUDIENCE_DETAILS" object (from
 * the audience list) or as AUDIENCE_ID, AUDIENCE_NAME, AUDIENCE_DESC and TOTAL_CONTACTS_TEXT
 * extras (from the dashboard). From here the audience can be edited and people added to it.
 */
public class AudienceViewActivity extends BaseActivity implements AudienceView {

    /**
     * Kept here for its typed calls and also stored in the inherited mPresentor field.
     */
    private AudiencePresenter audiencePresenter;
    private String audienceId;
    private String audienceName;
    private String audienceDesc;
    /**
     * Text shown in the count view until the first reply sets the number itself.
     */
    private String totalContactsText;
    /**
     * personaId and per are settled by readExtras. personaId is sent with every list request and
     * passed on to the edit and add screens.
     */
    private String personaId;
    private Persona per;

    private TextView toolbarTitle;
    private TextView tvName;
    private TextView tvDescription;
    private TextView tvCount;
    private TextView mNoContactsFound;
    private RecyclerView mRecyclerView;
    private AudienceAdapter mListAdapter;
    private ArrayList<FavoriteContactItem> list;

    /**
     * Total taken from the last offset-0 reply with a non-null list. The scroll listener stops
     * paging once the adapter holds this many rows, and while it is still 0 no later page is
     * requested.
     */
    private int totalContact;
    /**
     * Page size, also used as the extra page requested after people are added.
     */
    private int maxLimit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience_view);
        // This must run before the first request, which needs audienceId and personaId, and before
        // initUI, whose header and count views read the fields it fills.
        readExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated without a parent and added to the toolbar by hand. Its back icon and Edit text
        // send their clicks to this activity's onClick.
        RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.contact_view_toolbar_view, null, false);
        toolbarTitle = (TextView) toolBarViews.findViewById(R.id.tv_app_name);
        toolBarViews.findViewById(R.id.back_icon).setOnClickListener(this);
        TextView editTxt = (TextView) toolBarViews.findViewById(R.id.edit_txt);
        editTxt.setText("Edit");
        editTxt.setOnClickListener(this);
        toolbar.addView(toolBarViews);
        setSupportActionBar(toolbar);

        audiencePresenter = new AudiencePresenter(this);
        audiencePresenter.onCreate(savedInstanceState);
        mPresentor = audiencePresenter;

        // initUI runs after toolbarTitle is found, because renderHeader writes to it.
        initUI();
        // First page, at offset 0 with limit 20; its reply creates the adapter.
        audiencePresenter.getAudienceList(this, audienceId, personaId, 0, maxLimit);
    }

    /**
     * Without a persona in the extras, the current persona of the running flavor is used.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The object extra takes priority. The separate string extras are read only when
            // AUDIENCE_DETAILS is missing or is of another type.
            Serializable details = extras.getSerializable("AUDIENCE_DETAILS");
            if (details instanceof FavoriteContactItem) {
                FavoriteContactItem audience = (FavoriteContactItem) details;
                audienceId = audience.getId();
                audienceName = audience.getName();
                audienceDesc = audience.getDescription();
                totalContactsText = audience.getTotalContactsText();
            } else if (details instanceof Audience) {
                Audience audience = (Audience) details;
                audienceId = audience.getId();
                audienceName = audience.getName();
                audienceDesc = audience.getDescription();
                // String.valueOf turns the numeric total into the text shown in the count view.
                totalContactsText = String.valueOf(audience.getTotalContacts());
            } else {
                audienceId = extras.getString("AUDIENCE_ID");
                audienceName = extras.getString("AUDIENCE_NAME");
                audienceDesc = extras.getString("AUDIENCE_DESC");
                totalContactsText = extras.getString("TOTAL_CONTACTS_TEXT");
            }
            // The instanceof check means a missing or other-typed persona extra leaves per null.
            if (extras.getSerializable("persona") instanceof Persona) {
                per = (Persona) extras.getSerializable("persona");
            }
            // A personaId extra is taken as given; the persona object's id is used only when this
            // extra is absent.
            personaId = extras.getString("personaId");
        }
        // This fallback applies only when neither extra was given. On a flavor other than persona
        // or share, per stays null and so does personaId.
        if (per == null && personaId == null) {
            if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                per = PersonaConstants.getInstance().getPersona();
            } else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                per = ShareConstants.getInstance().getPersona();
            }
        }
        if (personaId == null && per != null) {
            personaId = per.getId();
        }
    }

    private void initUI() {
        tvName = (TextView) findViewById(R.id.tv_audience_name);
        tvDescription = (TextView) findViewById(R.id.tv_audience_description);
        tvCount = (TextView) findViewById(R.id.tv_audience_count);
        mNoContactsFound = (TextView) findViewById(R.id.tv_no_contacts_found);
        findViewById(R.id.btn_add_people).setOnClickListener(this);
        renderHeader();
        // Without count text, the view keeps its layout default until the first reply arrives.
        if (totalContactsText != null) {
            tvCount.setText(totalContactsText);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.contactlist_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Page 0 is the first load, already requested in onCreate. Later pages start at
                // the number of rows shown, while the server reports more than that.
                if (page != 0 && mListAdapter != null && totalContact > mListAdapter.getItemCount()) {
                    // The offset is the number of rows shown. With a total of 45, requests go to
                    // offset 20 and then offset 40, after which 45 > 45 is false and paging stops.
                    audiencePresenter.getAudienceList(AudienceViewActivity.this, audienceId, personaId,
                            mListAdapter.getItemCount(), maxLimit);
                }
            }
        });
    }

    /**
     * Called at start and after a successful edit, so the toolbar title and the name view always
     * show the same text.
     */
    private void renderHeader() {
        toolbarTitle.setText(audienceName);
        tvName.setText(audienceName);
        tvDescription.setText(audienceDesc);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.edit_txt:
                // The separate extras are used rather than an AUDIENCE object, so the edit screen
                // shows what is on this screen, including earlier edits.
                Intent edit = new Intent(this, EditAudienceActivity.class);
                edit.putExtra("Type", "Edit");
                edit.putExtra("AUDIENCE_ID", audienceId);
                edit.putExtra("AUDIENCE_NAME", audienceName);
                edit.putExtra("AUDIENCE_DESC", audienceDesc);
                edit.putExtra("personaId", personaId);
                // Code 1051 is matched in onActivityResult to read back the edited name and
                // description.
                startActivityForResult(edit, 1051);
                break;
            case R.id.btn_add_people:
                Intent add = new Intent(this, AddContactActivity.class);
                add.putExtra("intent.extra.from.where", "Audience");
                add.putExtra("audiences", audienceId);
                add.putExtra("personaId", personaId);
                // Code 153 is matched in onActivityResult to reload the list after people were
                // added.
                startActivityForResult(add, 153);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing on this screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        // An edit result without data is ignored. With data, a missing extra sets the field to
        // null, and the header then shows empty text.
        if (requestCode == 1051 && data != null) {
            // The edit screen returns the saved name and description.
            audienceName = data.getStringExtra("AUDIENCE_NAME");
            audienceDesc = data.getStringExtra("AUDIENCE_DESC");
            renderHeader();
        } else if (requestCode == 153) {
            // People were added: reload from offset 0 everything shown so far plus one page.
            int shown = mListAdapter != null ? mListAdapter.getItemCount() : 0;
            // With 40 rows shown, the request is offset 0 with limit 60, so the offset-0 branch
            // replaces the whole list in a single reply.
            audiencePresenter.getAudienceList(this, audienceId, personaId, 0, shown + maxLimit);
        }
    }

    /**
     * Called from the network thread. Offset 0 replaces the list and updates the count; a later
     * offset appends. An error reply comes as a null list at offset 0 and shows the empty text.
     */
    @Override
    public void renderAudienceContactListUI(final ArrayList<FavoriteContactItem> listOfContact, final int totalContact, final int offset) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Offset 0 covers both the first load and the reload after people are added.
                if (offset == 0) {
                    if (listOfContact != null) {
                        // The count is updated only for a non-null list, so an error reply leaves
                        // totalContact and the count text as they were.
                        AudienceViewActivity.this.totalContact = totalContact;
                        tvCount.setText(String.valueOf(totalContact));
                    }
                    if (listOfContact != null && listOfContact.size() > 0) {
                        // The reply's list becomes the one that later pages are appended to.
                        list = listOfContact;
                        showListUI(true);
                        if (mListAdapter == null) {
                            // The adapter is created once, from the first non-empty reply. per may
                            // be null here if no persona was found.
                            mListAdapter = new AudienceAdapter(AudienceViewActivity.this, list, per, null, null);
                            mRecyclerView.setAdapter(mListAdapter);
                        } else {
                            mListAdapter.updateList(list);
                            mListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty list at offset 0 hides the list even if rows were shown before.
                        // The adapter is kept and reused by the next non-empty reply.
                        showListUI(false);
                    }
                } else if (listOfContact != null && listOfContact.size() > 0 && list != null) {
                    // Appending needs a list from an earlier offset-0 reply, so a page that
                    // arrives before one, or an empty page, is dropped.
                    list.addAll(listOfContact);
                    mListAdapter.updateList(list);
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showListUI(boolean isListAvailable) {
        if (isListAvailable) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoContactsFound.setVisibility(View.GONE);
        } else {
            mNoContactsFound.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {
        // Goes through showErrorAlertDialog with the title "Error", but the message appears only
        // as a toast.
        showErrorAlertDialog(message, "Error");
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A short toast rather than a dialog, so the title argument is never shown.
                Toast.makeText(AudienceViewActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Presenters call these from their network threads too, so the dialog work is posted to the
     * UI thread.
     */
    @Override
    public void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("", getResources().getString(R.string.please_wait), false);
            }
        });
    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted the same way as showProgress, so when both are called from one background
                // thread, the hide runs after the show.
                dismissProgressDialog();
            }
        });
    }
}
