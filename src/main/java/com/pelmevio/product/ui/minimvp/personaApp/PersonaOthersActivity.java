/*
 * Shows another user's persona profile and lets the viewer report, favorite, follow or chat with
 * it by picking one of their listed personas in a bottom dialog. onCreate resolves the viewed
 * persona id from the intent, then initUI asks PersonaPresentor for the profile and wires the
 * buttons. The presenter answers through PersonaView callbacks, which post their UI work with
 * runOnUiThread. renderOthersPersona stores the result in per, and the buttons that need the
 * profile do nothing until it is set. showReportDialog builds the chooser and keeps mDialog and
 * mListAdapter, so later results can refresh the open list instead of opening a new one.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bumptech.glide.Glide;
import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.ui.adapters.ChatReportAdapter;
import com.pelmevio.product.ui.minimvp.contacts.OtherContactsActivity;
import com.pelmevio.product.ui.minimvp.dashboard.NotificationActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.minimvp.reportUser.ReportUserActivity;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements PersonaView so the presenter can call back into this screen; several callbacks have
 * empty bodies because this screen only reacts to profile, chooser, help and error results.
 */
public class PersonaOthersActivity extends BaseActivity implements PersonaView {

    private static final String TAG = "PersonaOthersActivity";

    /**
     * The chooser dialog built by showReportDialog. It is null until the first chooser opens and
     * is never cleared afterwards, so the non-null checks in markContactFavorite and
     * onActivityResult mean "a chooser was shown at some point".
     */
    private Dialog mDialog;
    private TextView header;
    private TextView subHeader;
    private ImageView imgvw;
    private ImageView avatar;
    private ImageView tick;
    private ImageView close;
    private TextView contacts;
    private TextView contactTxt;
    private TextView activities;
    private TextView follow;
    private Button info;
    private ImageView favorite;
    private ImageView chatIcon;
    /**
     * Id of the persona on display, resolved once in onCreate and passed to every presenter
     * request and to the screens started from here.
     */
    private String personaId;
    /**
     * Starts as the optional "persona" extra and is replaced by renderOthersPersona and
     * renderPageList; the click handlers that need a name or id skip their action while it is
     * null.
     */
    private Persona per;
    /**
     * Only set when the intent carries a "notificationId" extra; initUI then asks the presenter
     * for that notification item.
     */
    private String notificationId;
    private PersonaPresentor personaPresenter;
    private  ImageView organizationIcon;
    private RecyclerView recycler;
    private ArrayList<ListOfPersonas> personasArray;
    private ChatReportAdapter mListAdapter;
    /**
     * The "intent.extra.from.where" extra; backToDashboard compares it against "FeedListAdapter".
     */
    private String caller;

    /**
     * Selection state shared with ChatReportAdapter and the action mode below; it is saved and
     * restored across recreation under the key "PersonaOthersActivity".
     */
    private MultiSelector mMultiSelector = new MultiSelector();
    /**
     * Action-mode callback bound to mMultiSelector and handed to ChatReportAdapter together with
     * the selector.
     */
    private ModalMultiSelectorCallback mDeleteMode = new ModalMultiSelectorCallback(mMultiSelector) {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            super.onCreateActionMode(actionMode, menu);
            // Returning true lets the action mode start; returning false would cancel it.
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Returning false leaves menu item clicks unhandled by this callback.
            return false;
        }


    };
    /**
     * Request codes that onActivityResult checks first; any other code, including the 1 used for
     * the report screen, falls into its last branch.
     */
    private static final int PERSONAL_EDIT_REQ_CODE = 101;
    private static final int PERSONAL_DELETE_REQ_CODE = 102;


    @Override
    public void onSaveInstanceState (Bundle outState) {
        // Stored under the same key that onCreate reads back, so selections survive rotation.
        outState.putBundle("PersonaOthersActivity", mMultiSelector.saveSelectionStates());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI looks up its views.
        setContentView(R.layout.persona_others);

        //get objects of persona presenter
        personaPresenter = new PersonaPresentor(this);
        // The presenter gets the saved state first, then is exposed to BaseActivity through the
        // inherited mPresentor field.
        personaPresenter.onCreate(savedInstanceState);
        mPresentor = personaPresenter;

        if (getIntent().hasExtra("notificationId")) {
            notificationId = getIntent().getStringExtra("notificationId");
        }

        // May be null; the id below is then taken from another extra.
        per = (Persona) getIntent().getExtras().getSerializable("persona");
        caller = getIntent().getStringExtra("intent.extra.from.where");

        // pass throw the intent
        if(getIntent().getStringExtra("personaId") !=null){
            // Resolution order: an explicit "personaId" extra wins, then the id of the "persona"
            // object, and only when both are absent the "own_persona" extra is read. With only a
            // "persona" extra present, its getId() becomes personaId.
            personaId = getIntent().getStringExtra("personaId");
        }else if(per!=null) {
            personaId = per.getId();
        }else {
            // This branch expects an "own_persona" extra to exist; the intent must carry one of
            // the three sources.
            ListOfPersonas persona = (ListOfPersonas) getIntent().getExtras().getSerializable("own_persona");
            personaId = persona.getId();
        }

        // Runs after personaId is settled because initUI requests the profile with it.
        initUI();

        if (mMultiSelector != null) {
            // Restores selections saved by onSaveInstanceState before checking whether selection
            // mode was active.
            if (savedInstanceState != null) {
                mMultiSelector.restoreSelectionStates(savedInstanceState.getBundle("PersonaOthersActivity"));
            }
            // If the selector was still selectable when the activity was recreated, the action
            // mode is started again.
            if (mMultiSelector.isSelectable()) {
                if (mDeleteMode != null) {
                    // Keeps the restored selections from being cleared when the mode is prepared.
                    mDeleteMode.setClearOnPrepare(false);
                    startSupportActionMode(mDeleteMode);
                }
            }
        }
    }


    /**
     * Requests the profile for personaId, binds the views and sets this activity as their click
     * listener. renderPageList calls it again after a persona match, which repeats the request and
     * the bindings.
     */
    private void initUI() {
        personaPresenter.getPersonaForOthers(this, personaId);
        findViewById(R.id.txtDelete).setOnClickListener(this);
        header = (TextView) findViewById(R.id.profile_name_txtvw);
        imgvw = (ImageView) findViewById(R.id.imgvw);
        // avatar receives the persona-type icon and tick the verification mark, both set in
        // renderOthersPersona.
        avatar = (ImageView) findViewById(R.id.verfied_chkbox);
        tick = (ImageView) findViewById(R.id.verfied_chkbox1);
        contacts = (TextView) findViewById(R.id.contacts);
        activities = (TextView) findViewById(R.id.activities);
        close = (ImageView) findViewById(R.id.close_btn);
        favorite = (ImageView) findViewById(R.id.img_notification);
        chatIcon = (ImageView) findViewById(R.id.chat_icon);
        follow = (TextView) findViewById(R.id.txtEdit);
        subHeader = (TextView) findViewById(R.id.profile_title_txtvw);
        info = (Button) findViewById(R.id.btn_right);
        contactTxt = (TextView) findViewById(R.id.info_txt);
        organizationIcon = (ImageView) findViewById(R.id.organization_icon);

        favorite.setOnClickListener(this);
        close.setOnClickListener(this);
        follow.setOnClickListener(this);
        info.setOnClickListener(this);
        findViewById(R.id.btn_middle).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);

        // Contact and activity counters are not shown on this screen.
        contacts.setVisibility(View.GONE);
        contactTxt.setVisibility(View.GONE);
        activities.setVisibility(View.GONE);
        chatIcon.setOnClickListener(this);
        // Default favorite icon. The chat flavor swaps it just below, and renderOthersPersona
        // later replaces it according to the loaded favorite state.
        favorite.setBackgroundResource(R.drawable.profile_action_blue_icon);
        // Fetched only when the screen was opened with a notification id.
        if (notificationId != null) {
            personaPresenter.getNotificationItem(notificationId);
        }

        if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
            favorite.setBackgroundResource(R.drawable.ic_persona_fav_normal);
        }
    }


    @Override
    public void showAlertDialog(String alertMsg) {
        // Errors are shown as a short toast through showErrorAlertDialog; the "error" title is not
        // displayed.
        showErrorAlertDialog(alertMsg, "error");
    }

    @Override
    public void showProgress() {
        // Empty title with the localized "please wait" message.
        showProgressDialog("",getResources().getString(R.string.please_wait),true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void onClick(View view) {
        Intent n = null;
        switch (view.getId()) {
            // These ids belong to the activities dialog. Their tag holds an app name set by
            // initActivitiesDialog, and the case-insensitive match picks the origin extra. A tag
            // matching none of the three leaves the extra unset, while a missing tag fails on the
            // first comparison.
            case R.id.left_layout:
            case R.id.all_activities:
            case R.id.bottom_left_layout_container:
            case R.id.bottom_right_layout_container:
                if (per != null) {
                    String tags = (String) view.getTag();
                    n = new Intent(this, NotificationActivity.class);
                    n.putExtra("personaId", per.getId());
                    n.putExtra("name", per.getName());
                    if (tags.equalsIgnoreCase("Share")) {
                        n.putExtra("intent.extra.from.where", "Share");
                    } else if (tags.equalsIgnoreCase("Chat")) {
                        n.putExtra("intent.extra.from.where", "Chat");
                    } else if (tags.equalsIgnoreCase("Persona")) {
                        n.putExtra("intent.extra.from.where", "Persona");
                    }
                    startActivity(n);
                }
                break;

            case R.id.close_btn:
                finish();
                break;
            // Contacts button
            case R.id.btn_left:
                // Contacts screen for the viewed persona; it gets both the id and the loaded
                // Persona object.
                if (per != null) {
                    n = new Intent(this, OtherContactsActivity.class);
                    n.putExtra("personaId", personaId);
                    n.putExtra("persona", per);
                    startActivity(n);

                }
                break;

            // Activities button
            case R.id.btn_middle:
                if (per != null) {
                    // Activities screen, marked as opened from this activity.
                    n = new Intent(this, NotificationActivity.class);
                    n.putExtra("personaId", per.getId());
                    n.putExtra("intent.extra.from.where", "PersonaOthersActivity");
                    n.putExtra("name", per.getName());
                    startActivity(n);
                }
                break;

            // Info button
            case R.id.btn_right:
                if (per != null) {
                    // Info screen; like the other profile buttons it waits until per is loaded.
                    n = new Intent(this, OtherInfoActivity.class);
                    n.putExtra("personaId", personaId);
                    n.putExtra("persona", per);
                    startActivity(n);
                }
                break;

            case R.id.txtDelete:
                // Report, favorite, follow and chat all ask the presenter for the persona list
                // with refresh false, so renderREportPersona opens a new chooser for that type.
                personaPresenter.getReportPersonaDetails(this, "Report", personaId, false);
                break;

            case R.id.img_notification:
                personaPresenter.getReportPersonaDetails(this, "Favorite", personaId, false);
                break;

            case R.id.txtEdit:
                // the button text ("Follow" / "Unfollow") selects the action
                String type = follow.getText().toString();
                // The text is "Follow" or "Unfollow" as set by renderOthersPersona;
                // showReportDialog and reportPersona match it without regard to case.
                personaPresenter.getReportPersonaDetails(this, type, personaId, false);
                break;

            case R.id.chat_icon:
                personaPresenter.getReportPersonaDetails(this, "Chat", personaId, false);
                break;

        }

    }

    @Override
    public void renderFacetAndContactCountText(int facetCount, int contatctCount) {

    }

    @Override
    public void populateUI(PersonaProfile personaProfile, String errorMessage, Persona per) {

    }


    @Override
    public void markContactFavorite(String type, boolean isContactFavorite) {
        // Reloads the profile so the follow and favorite icons match the new state. If the chooser
        // is still open, it also requests the list again with refresh true, which updates the
        // existing adapter in place.
        personaPresenter.getPersonaForOthers(this, personaId);
        if (mDialog != null && mDialog.isShowing()) {
            personaPresenter.getReportPersonaDetails(this, type, personaId, true);
        }
    }

    @Override
    public void showAudienceFragment(ArrayList<AddAudienceResponse> AddAudienceResponses, ArrayList<FavoriteContactItem> contactsItems, Persona personaId) {

    }

    @Override
    public void getudienceAndContactList(int contactsCountUsedForFetchList, Persona personaId) {

    }

    @Override
    public void renderNotificationCount(int noofNotificationResponse) {

    }

    @Override
    public void renderYouMayKnowCount(int personYouMayKnowcount) {

    }

    @Override
    public void getHelpText(final Pages page) {
        // The help page is opened on the main thread because presenter callbacks may arrive off
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent n = new Intent(PersonaOthersActivity.this, HelpActivity.class);
                n.putExtra("HELP", page);
                startActivity(n);
            }
        });
    }

    @Override
    public void renderOthersPersona(final Persona persona) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                per = persona;
                if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                    follow.setVisibility(View.GONE);
                    chatIcon.setBackgroundResource(R.drawable.ic_chat_persona);
                    chatIcon.setVisibility(View.VISIBLE);
                } else {
                    follow.setVisibility(View.VISIBLE);
                    chatIcon.setVisibility(View.GONE);
                }
                // Stays empty unless the banner has a URL; the Glide request below uses
                // default_user_pic as both placeholder and error image.
                String url = "";
                if (persona != null) {
                    if (persona.getName() != null) {
                        header.setText(persona.getName());
                    }
                    if (persona.getTitle() != null) {
                        subHeader.setText(persona.getTitle());
                    }
                    if (persona.getBanner() != null && persona.getBanner().getUrl() != null) {
                        imgvw.setVisibility(View.VISIBLE);
                        url = persona.getBanner().getUrl();
                    }
                    // This text is what the txtEdit click later sends as the action type.
                    if (persona.getIsFollowedByViewer()) {
                        follow.setText("Unfollow");
                    } else {
                        follow.setText("Follow");
                    }
                    if (persona.getIsViewerFavorite()) {
                        favorite.setBackgroundResource(R.drawable.ic_persona_fav_selected);
                    } else {
                        favorite.setBackgroundResource(R.drawable.ic_persona_fav_normal);
                    }
                }

                // The organization icon is shown and loaded only when it has a URL; otherwise it
                // is hidden.
                if(persona.getOrganizationIcon()!=null&&persona.getOrganizationIcon().getUrl()!=null){
                    organizationIcon.setVisibility(View.VISIBLE);
                    String organizationIconUrl = persona.getOrganizationIcon().getUrl();
                    Glide.with(PersonaOthersActivity.this).load(organizationIconUrl).animate(R.anim.fade_in).into(organizationIcon);
                }else{
                    organizationIcon.setVisibility(View.GONE);
                }

                // The verification mark is shown only for verified personas.
                if (persona.getIsVerified()) {
                    tick.setVisibility(View.VISIBLE);
                    tick.setBackgroundResource(R.drawable.ic_persona_feature_check);
                } else {
                    tick.setVisibility(View.GONE);
                }

                Glide.with(PersonaOthersActivity.this).load(url)
                        .error(R.drawable.default_user_pic)
                        .placeholder(R.drawable.default_user_pic)
                        .animate(R.anim.fade_in)
                        .into(imgvw);

                // per was assigned from persona at the start of this block, so the icon reflects
                // the just-loaded type.
                avatar.setBackgroundResource(HibeUtil.personaBlueIconDrawable(per.getType()));
            }
        });
    }

    /**
     * Builds a full-width dialog pinned to the bottom that shows the current app's icon and the
     * other two apps. The flavor decides which icon counts as current.
     */
    private void showAcitivitiesDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp1.gravity = Gravity.BOTTOM;

        dialog.setContentView(R.layout.activities_layout);

        ImageView curr_app_icon = (ImageView) dialog.findViewById(R.id.curr_app_icon);
        ImageView other_app_icon1 = (ImageView) dialog.findViewById(R.id.other_app_icon1);
        ImageView other_app_icon2 = (ImageView) dialog.findViewById(R.id.other_app_icon2);

        // The order of the other two icons matches the label order that initActivitiesDialog
        // derives, so each icon lines up with its tagged container.
        if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
            curr_app_icon.setImageResource(R.drawable.ic_share_app);
            other_app_icon1.setImageResource(R.drawable.ic_persona_app);
            other_app_icon2.setImageResource(R.drawable.ic_chat_app);
        } else if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
            curr_app_icon.setImageResource(R.drawable.ic_persona_app);
            other_app_icon1.setImageResource(R.drawable.ic_share_app);
            other_app_icon2.setImageResource(R.drawable.ic_chat_app);
        } else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
            curr_app_icon.setImageResource(R.drawable.ic_chat_app);
            other_app_icon1.setImageResource(R.drawable.ic_persona_app);
            other_app_icon2.setImageResource(R.drawable.ic_share_app);
        }


        initActivitiesDialog(dialog);


        dialog.show();
        // The width, height and gravity are applied to the window after it is shown.
        dialog.getWindow().setAttributes(lp1);
    }


    /**
     * Tags the dialog's click targets with app names that onClick turns into an origin extra. The
     * current flavor's index in ["Persona","Share","Chat"] tags the left layout and "all
     * activities"; removing it leaves the other two in order for the bottom containers. Example:
     * share gives index 1, tags "Share", and leaves ["Persona","Chat"] for bottom left and right.
     */
    private void initActivitiesDialog(final Dialog dialog) {

        ArrayList<String> appList = new ArrayList<String>(Arrays.asList("Persona", "Share", "Chat"));
        int index = -1;
        switch (FlavorHelper.whatFlavor()) {
            case share: {
                index = 1;
                break;
            }
            case persona: {
                index = 0;
                break;
            }
            case chat: {
                index = 2;
                break;
            }
            default:
                break;
        }

        RelativeLayout iconRoundedCurrentApp = (RelativeLayout) dialog.findViewById(R.id.left_layout);
        iconRoundedCurrentApp.setOnClickListener(this);
        iconRoundedCurrentApp.setTag(appList.get(index));

        TextView tvViewAllActivities = (TextView) dialog.findViewById(R.id.all_activities);
        tvViewAllActivities.setOnClickListener(this);
        tvViewAllActivities.setTag(appList.get(index));

        // Removing by int index shifts the remaining names down, so positions 0 and 1 are the two
        // other apps.
        appList.remove(index);
        ((TextView) dialog.findViewById(R.id.tv_bottom_left_layout)).setText(appList.get(0));
        ((TextView) dialog.findViewById(R.id.tv_bottom_right_layout)).setText(appList.get(1));

        RelativeLayout iconRounded1stApp = (RelativeLayout) dialog.findViewById(R.id.bottom_left_layout_container);
        iconRounded1stApp.setTag(appList.get(0));
        iconRounded1stApp.setOnClickListener(this);

        RelativeLayout iconRounded2ndApp = (RelativeLayout) dialog.findViewById(R.id.bottom_right_layout_container);
        iconRounded2ndApp.setTag(appList.get(1));
        iconRounded2ndApp.setOnClickListener(this);

        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this dialog; nothing else is triggered.
                dialog.dismiss();
            }
        });
    }



    @Override
    public void renderErrorAlertDialog(final String message, String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PersonaOthersActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void renderREportPersona(final ArrayList<ListOfPersonas> personas, final String type, final boolean refresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    if(mListAdapter!=null) {
                        mListAdapter.updateList(personas);
                        mListAdapter.notifyDataSetChanged();
                    }
                } else {
                    showReportDialog(personas, type);
                }
            }
        });
    }


    /**
     * Builds the chooser for one action type: the icon, the bold headline and a horizontal list of
     * personas backed by ChatReportAdapter. It stores mDialog, recycler, personasArray and
     * mListAdapter, which later refreshes reuse.
     */
    private void showReportDialog(final ArrayList<ListOfPersonas> personas, String type) {
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp1.gravity = Gravity.BOTTOM;

        mDialog.setContentView(R.layout.chat_report_dialog);

        TextView header = (TextView) mDialog.findViewById(R.id.timestamp);
        TextView done = (TextView) mDialog.findViewById(R.id.done_txt);
        RelativeLayout layout = (RelativeLayout) mDialog.findViewById(R.id.cancel_layout);
        RelativeLayout leftLayout = (RelativeLayout) mDialog.findViewById(R.id.left_layout);

        // Each branch needs per for the name; with per null, or an unmatched type, the header
        // keeps its layout text and the icon is not changed.
        if (type.equalsIgnoreCase("Report") && per != null) {
            mDialog.findViewById(R.id.help_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personaPresenter.getPersonaHelp(PersonaOthersActivity.this,type);
                }
            });
            leftLayout.setBackgroundResource(R.drawable.ic_report_flag);
            String headline = "Choose how you would like to\nreport " + per.getName() + " ?";
            header.setText(StringUtil.makeSpannableBoldText(headline, 35, headline.length()));
            done.setText("CLOSE");
        } else if (type.equalsIgnoreCase("Favorite") && per != null) {
            mDialog.findViewById(R.id.help_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personaPresenter.getPersonaHelp(PersonaOthersActivity.this,type);
                }
            });
            leftLayout.setBackgroundResource(R.drawable.ic_star_popup);
            String headline = "Choose how you would like to\nfavorite " + per.getName() + " ?";
            header.setText(StringUtil.makeSpannableBoldText(headline, 38, headline.length()));
            done.setText("CLOSE");
        } else if (type.equalsIgnoreCase("Chat") && per != null) {
            leftLayout.setBackgroundResource(R.drawable.ic_chat_popup);
            String headline = "Choose how you would like to\nchat " + per.getName() + " ?";
            header.setText(StringUtil.makeSpannableBoldText(headline, 33, headline.length()));
            done.setText("CLOSE");
        } else if((type.equalsIgnoreCase("Follow")|| type.equalsIgnoreCase("Unfollow")) && per != null){
            mDialog.findViewById(R.id.help_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personaPresenter.getPersonaHelp(PersonaOthersActivity.this,type);
                }
            });
            leftLayout.setBackgroundResource(R.drawable.ic_check_follow);
            String headline = "Choose how you would like to\n" + type + " " + per.getName()+" ?";
            // The fixed prefix including its newline is 29 characters, so type.length() + 29 is
            // the offset just after the verb. For "Follow" that is 35, the space before the name,
            // and the bold span runs to the end of the headline.
            header.setText(StringUtil.makeSpannableBoldText(headline, type.length() + 29, headline.length()));
            done.setText("CLOSE");
        }
        recycler = (RecyclerView) mDialog.findViewById(R.id.persona_recycler);
        // Personas are laid out in a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);

        personasArray = personas;
        // The adapter receives the action type, the shared selector, the action-mode callback and
        // the viewed persona id.
        mListAdapter = new ChatReportAdapter(this, personasArray, type, mMultiSelector, mDeleteMode, personaId);
        recycler.setAdapter(mListAdapter);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing keeps the mDialog reference, so later results can still treat the
                // chooser as present.
                mDialog.dismiss();
            }
        });

        mDialog.show();
        // As with the activities dialog, the window attributes are set after showing.
        mDialog.getWindow().setAttributes(lp1);
    }


    @Override
    public void reportPersona(ListOfPersonas personas, String reportPersonaId, boolean ispersonaFavorite, String type) {
        // favorite contact
        if (type.equalsIgnoreCase("Favorite")) {
            personaPresenter.makePersonaContactAsFavorite(this, reportPersonaId, personaId, ispersonaFavorite);

        } else if(type.equalsIgnoreCase("Unfollow")|| type.equalsIgnoreCase("Follow")){
            personaPresenter.sendFollowUnfollow(this, reportPersonaId, personaId, ispersonaFavorite, type);
        } else if (type.equalsIgnoreCase("Report")) {
            Intent n = new Intent(this, ReportUserActivity.class);
            n.putExtra("intent.extra.from.where", "PersonaOthersActivity");
            n.putExtra("persona", personas);
            n.putExtra("personaId", personaId);
            n.putExtra("id", reportPersonaId);
            // Request code 1 matches neither constant, so its result is handled by the last branch
            // of onActivityResult.
            startActivityForResult(n, 1);

        }


    }

    @Override
    public void renderNotificationIcon(boolean isNewNotificationPresent) {

    }

    @Override
    public void showSystemMessages(List<ListOfSystemMessage> systemMessagesList) {

    }

    @Override
    public void facetCreationSystemMessages(List<ListOfSystemMessage> systemMessagesList) {

    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, String errorTitle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PersonaOthersActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void facetCreationValidation() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PERSONAL_DELETE_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                backToDashboard();
            }
        } else if (requestCode == PERSONAL_EDIT_REQ_CODE){
            if (resultCode == RESULT_OK) {
                personaPresenter.getDashboardResult();
            }
        }else{
            // Once a chooser has existed, any other result refreshes its list with refresh true
            // whatever the result code. Without one, the dashboard is reloaded only on RESULT_OK.
            if(mDialog!=null)
                personaPresenter.getReportPersonaDetails(this, "Report", personaId, true);
            else if(resultCode == RESULT_OK){
               personaPresenter.getDashboardResult();
            }
        }
    }


    @Override
    public void renderPageList(ArrayList<PageCategory> mPageList, int newPeopleRequest, int facetCount, int notificationCount) {
        for (int i = 0; i < mPageList.size(); i++) {
            for (int j = 0; j < mPageList.get(i).getCategoryItems().size(); j++) {
                if (((FacetList) mPageList.get(i).getCategoryItems().get(j)).getPersona().getId()
                        .equalsIgnoreCase(personaId)) {
                    per = ((FacetList) mPageList.get(i).getCategoryItems().get(j)).getPersona();
                    // Takes the matched persona's own id, which may differ from the previous value
                    // only in letter case.
                    personaId = per.getId();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initUI();
                        }
                    });
                    return;
                }
            }
        }
    }

    private void backToDashboard(){
        // Only a screen opened from "FeedListAdapter" (any case) returns to the share dashboard.
        // CLEAR_TOP removes the activities above an existing dashboard instance, and this screen
        // then finishes; other callers stay here.
        if(caller.equalsIgnoreCase("FeedListAdapter")){
            Intent inn = new Intent(this, ShareDashboardActivity.class);
            inn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(inn);
            finish();
        }
    }
}
