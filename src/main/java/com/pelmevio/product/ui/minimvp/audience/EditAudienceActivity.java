/*
 * Screen for creating or editing a relationship, chosen by the "Type" extra and by whether a
 * serialized audience was passed. It fills a name field and a description field, and it adds
 * Cancel and Done to the toolbar. Done sends an edit or an add through EditAudiencePresenter,
 * which closes this screen when the call succeeds. The delete button opens DeleteAudienceActivity
 * with request code 1052. A RESULT_OK from it makes onActivityResult open a flavor-specific feed
 * with CLEAR_TOP and then finish.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;
import com.pelmevio.product.util.StringUtil;

public class EditAudienceActivity extends BaseActivity implements EditAudienceView {
    private EditAudiencePresenter editAudiencePresenter;
    private EditText edtName;
    /**
     * Filled only in Edit mode from separate extras; iniUI and onClick fall back to them when no
     * serialized audience was passed.
     */
    private String audienceId, audienceName, audienceDesc;
    private FavoriteContactItem audience;
    private EditText description;
    private String personaId;
    private TextView editxt;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_audience);

        // The extras may be absent, so audience and personaId can stay null here.
        if (getIntent().getExtras() != null) {
            audience = (FavoriteContactItem) getIntent().getExtras().getSerializable("AUDIENCE");
            personaId = getIntent().getExtras().getString("personaId");
        }

        // The type chooses what Done does in onClick: "Edit" updates, "Add" creates, and any other
        // value just closes.
        type = getIntent().getStringExtra("Type");


        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        final RelativeLayout toolBarViews = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.contact_view_toolbar_view, null, false);
        TextView class_name = (TextView) toolBarViews.findViewById(R.id.tv_app_name);
        TextView canceltxt = (TextView) toolBarViews.findViewById(R.id.cancel_txt);
        canceltxt.setVisibility(View.VISIBLE);
        editxt = (TextView) toolBarViews.findViewById(R.id.edit_txt);
        // onClick compares this label with "Done", so the text set here enables the close-only
        // path.
        editxt.setText("Done");
        // With a serialized audience but a type other than Edit, the title and delete button keep
        // their layout defaults.
        if (audience != null || (type != null && type.equalsIgnoreCase("Edit"))) {


            if (type.equalsIgnoreCase("Edit")) {
                class_name.setText("Edit Relationship");
                audienceId = getIntent().getStringExtra("AUDIENCE_ID");
                audienceName = getIntent().getExtras().getString("AUDIENCE_NAME");
                audienceDesc = getIntent().getExtras().getString("AUDIENCE_DESC");
                personaId = getIntent().getExtras().getString("personaId");
                // The delete button is shown only in Edit mode; the Add branch hides it.
                findViewById(R.id.delete).setVisibility(View.VISIBLE);

            }

        } else {
            class_name.setText("Add Relationship");
            personaId = getIntent().getStringExtra("personaId");
            findViewById(R.id.delete).setVisibility(View.GONE);

        }


        ImageView logo = (ImageView) toolBarViews.findViewById(R.id.back_icon);
        logo.setVisibility(View.GONE);
        canceltxt.setOnClickListener(this);
        editxt.setOnClickListener(this);
        // The custom views are attached to the toolbar before it becomes the support action bar.
        toolbar.addView(toolBarViews);

        setSupportActionBar(toolbar);

        editAudiencePresenter = new EditAudiencePresenter(this);
        // The presenter is also stored in the inherited mPresentor field after its onCreate call.
        editAudiencePresenter.onCreate(savedInstanceState);
        mPresentor = editAudiencePresenter;

        // Runs last because it reads audience, audienceName and audienceDesc, which were set
        // above.
        iniUI();
    }

    private void iniUI() {
        findViewById(R.id.delete).setOnClickListener(this);
        edtName = (EditText) findViewById(R.id.edt_relationship);
        description = (EditText) findViewById(R.id.edt_description);
        // A serialized audience takes priority over the separate name and description extras.
        if (audience != null) {
            edtName.setText(audience.getName());
            description.setText(audience.getDescription());
        } else {
            edtName.setText(audienceName);
            // A null description leaves the field as laid out; the name is always set, even when
            // it is null.
            if (audienceDesc != null) {
                description.setText(audienceDesc);
            }
        }
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String title) {
        // Posted to the UI thread so that it can be called off the main thread; the title argument
        // is not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(EditAudienceActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void showProgress() {
        showProgressDialog("", getResources().getString(R.string.please_wait), false);

    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                Intent intent = new Intent(EditAudienceActivity.this, DeleteAudienceActivity.class);
                // DeleteAudienceActivity must read the same keys, including the persona id stored
                // under "&personaId=" exactly as written.
                intent.putExtra("intent.extra.from.where", "ContactViewActivity");
                if (audience != null) {
                    intent.putExtra("AUDIENCE_ID", audience.getId());
                    intent.putExtra("&personaId=", personaId);
                    intent.putExtra("AUDIENCE_NAME", audience.getName());
                } else {
                    intent.putExtra("AUDIENCE_ID", audienceId);
                    intent.putExtra("&personaId=", personaId);
                    intent.putExtra("AUDIENCE_NAME", audienceName);
                }
                // The request code 1052 is what onActivityResult checks before it leaves for the
                // feed.
                startActivityForResult(intent, 1052);
                break;
            case R.id.cancel_txt:
                finish();

                break;
            case R.id.edit_txt:
                // Only the name is required; the description may be empty and is still sent.
                if (!StringUtil.isNullOrEmpty(edtName.getText().toString())) {

                    // In Edit mode the serialized audience's id is used when present; otherwise
                    // the AUDIENCE_ID extra is used.
                    if (type.equalsIgnoreCase("Edit")) {
                        if (audience != null) {
                            editAudiencePresenter.editAudience(EditAudienceActivity.this, audience.getId(), personaId, edtName.getText().toString(), description.getText().toString());
                        } else {
                            editAudiencePresenter.editAudience(EditAudienceActivity.this, audienceId, personaId, edtName.getText().toString(), description.getText().toString());
                        }
                    } else if (type.equalsIgnoreCase("Add")) {
                        editAudiencePresenter.addAudience(EditAudienceActivity.this, personaId, edtName.getText().toString(), description.getText().toString());
                    } else if (editxt.getText().toString().equalsIgnoreCase("Done")) {
                        finish();

                    }
                } else {
                    Toast.makeText(EditAudienceActivity.this, "Please Enter relationship Name", Toast.LENGTH_SHORT).show();

                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a 1052 result other than RESULT_OK, leave this screen open.
        if (requestCode == 1052) {
            if (resultCode == RESULT_OK) {
                // For a flavor other than persona or share no activity is started, but the screen
                // still finishes below.
                switch (FlavorHelper.whatFlavor()) {

                    case persona:
                        // CLEAR_TOP brings an existing feed instance forward, and the "Audience"
                        // extra marks where the user came from.
                        startActivity(new Intent(EditAudienceActivity.this, PersonaAppFeedActivity.class).putExtra("intent.extra.from.where", "Audience").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        break;
                    case share:
                        startActivity(new Intent(EditAudienceActivity.this, ProfileFeedsActivity.class).putExtra("intent.extra.from.where", "Audience").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        break;
                }

                finish();
            }
        }
    }
}
