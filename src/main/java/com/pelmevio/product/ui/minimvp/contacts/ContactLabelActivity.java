/*
 * Shows a list of contact labels to pick from, for one kind of entry: phones, addresses or emails.
 * The kind and the currently chosen label name arrive as intent extras. The kind sets the toolbar
 * title and is passed to ContactViewPresenter, which fetches the labels and calls
 * renderLabel(ArrayList) back with the parsed list. That callback posts to the UI thread and
 * installs a LabelAdapter on the RecyclerView, and the toolbar's back arrow goes through onClick,
 * which only finishes the screen.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.PhoneLabel;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.ui.adapters.LabelAdapter;

import java.util.ArrayList;

public class ContactLabelActivity extends BaseActivity implements ContactView {
    private LabelAdapter mAdapter;
    /**
     * Created in onCreate before initUI runs, because initUI immediately asks it for labels.
     */
    private ContactViewPresenter contactViewPresenter;
    private String type;
    private String labelName;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_labels);

        contactViewPresenter = new ContactViewPresenter(this);
        contactViewPresenter.onCreate(savedInstanceState);

        mPresentor = contactViewPresenter;
        initUI();
    }

    private void initUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.label_recycler);
        // Precondition: the launching intent must carry extras, while "type" and the label name
        // may each be absent, which leaves the matching field null.
        Bundle b = getIntent().getExtras();
        if (b.getString("type") != null){
            type = b.getString("type");
        }
        if (b.getString("intent.extra.label.name") != null){
            labelName = b.getString("intent.extra.label.name");
        }
        // Calls the private String overload that builds the toolbar title, not the list callback
        // of the same name. For example, "Emails" matches "emails" ignoring case and gives "Email
        // Label", while a null or other type leaves the inflated header text unchanged.
        renderLabel(type);

        // For a null or unrecognised type the presenter sends no request, so the list stays empty.
        contactViewPresenter.getLabels(type);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);


    }

    /**
     * Builds a new adapter on every call, replacing any earlier one, and hands it the label name
     * read from the intent along with the list. It must run on the UI thread, which
     * renderLabel(ArrayList) ensures.
     */
    private void renderLableList(ArrayList<PhoneLabel> phoneLabelList) {


        mAdapter = new LabelAdapter(this, phoneLabelList, labelName);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void navigateToHome() {

    }

    /**
     * The body is empty, so the presenter's "Connection error" calls show nothing on this screen
     * when the device is offline.
     */
    @Override
    public void showAlertDialog(String msg) {

    }

    @Override
    public void showProgress() {
        String title = "";
        String message = getResources().getString(R.string.please_wait);
        showProgressDialog(title, message, true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Only the toolbar back arrow, wired in renderLabel(String), is handled here, and any other
     * view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void renderRelationship(ArrayList<ListOfPersonas> listOfPersonasList) {

    }

    @Override
    public void renderContact(Dashboard dashboard) {

    }

    /**
     * The presenter calls this after parsing the label response. Null or empty lists are dropped,
     * so any previous adapter stays in place, and runOnUiThread lets the caller run on any thread.
     */
    @Override
    public void renderLabel(final ArrayList<PhoneLabel> phoneLabelList) {
        if (phoneLabelList != null && phoneLabelList.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderLableList(phoneLabelList);
                }
            });
        }
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String header) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContactLabelActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void renderContactRequestButton() {

    }

    @Override
    public void renderContactView(ContactRelationship response, boolean isFrom) {

    }

    /**
     * Inflates the custom toolbar content and installs the toolbar as the support action bar. Each
     * call adds another inflated view; initUI is its only caller, so one view is added per
     * activity instance.
     */
    private void renderLabel(final String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
                FrameLayout view = null;
                LayoutInflater mInflater = LayoutInflater.from(ContactLabelActivity.this);
                view = (FrameLayout) mInflater.inflate(R.layout.report_user_toolbar, null, false);

                TextView header = (TextView) view.findViewById(R.id.tv_app_name);

                if (type != null) {
                    if (type.equalsIgnoreCase("phones")) {
                        header.setText("Phone Label");
                    } else if (type.equalsIgnoreCase("addresses")) {
                        header.setText("Address Label");
                    } else if (type.equalsIgnoreCase("emails")) {
                        header.setText("Email Label");
                    }
                }

                ImageView arrow = (ImageView) view.findViewById(R.id.back_arrow);
                // The activity itself is the listener, since ContactView extends
                // View.OnClickListener, so clicks land in onClick.
                arrow.setOnClickListener(ContactLabelActivity.this);

                // MATCH_PARENT width lets the custom view span the toolbar, while the height wraps
                // its content.
                Toolbar.LayoutParams toolbarParams = new Toolbar.LayoutParams(
                        Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                toolbar.addView(view, toolbarParams);
                setSupportActionBar(toolbar);
            }
        });

    }

}
