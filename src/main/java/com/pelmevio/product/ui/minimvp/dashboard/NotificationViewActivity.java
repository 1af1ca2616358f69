/*
 * Shows one notification in detail and offers up to two actions that fit its type. onCreate reads
 * the id and list position from the intent, builds the toolbar and views, and asks
 * NotificationViewPresenter to load the item. The presenter calls back into renderUI, which stores
 * the item in mNotification and draws it on the UI thread. It fills the persona header, inflates
 * one content view per type into notificationContainer, and labels the buttons in updateButtons.
 * Clicks on those buttons go through onClick to launchAction1 or launchAction2, which switch on
 * the same lowercased type strings and call the presenter, start other screens, or finish.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Booklet;
import com.pelmevio.product.response.BO.CommentItem;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.ListOfChatMessages;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaInfo;
import com.pelmevio.product.response.BO.Phones;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.ui.adapters.ContactListAdapter;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;
import com.pelmevio.product.ui.minimvp.personaApp.OtherInfoActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;
import com.pelmevio.product.ui.minimvp.settings.ContactUsActivity;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

/**
 * Implements NotificationView so the presenter can push the loaded item, progress state, help
 * pages and errors back here. The type strings used by the switches in updateButtons,
 * addNotificationTypeView and both launchAction methods must stay in step.
 */
public class NotificationViewActivity extends BaseActivity implements NotificationView {


    /**
     * Created in onCreate before getToolbar runs, because getToolbar inflates the custom toolbar
     * with it.
     */
    private LayoutInflater mInflater;
    private TextView notificationTitle;
    /**
     * Read from the "notificationId" extra; if it stays null, no load is requested and the screen
     * keeps its empty state.
     */
    private String notificationId;
    private NotificationViewPresenter mNotificationPresenter;
    private ImageView ivAvator, ivOrganization, ivAvatorIcon;
    private TextView tvName, tvSecondary, tvMsg, tvAppName;
    private RelativeLayout personaContainer, notificationContainer;
    private RelativeLayout downBarContainer;
    private TextView action1, action2;
    /**
     * Set only by renderUI; until then onClick ignores every click, the back icon included.
     */
    private NotificationItem mNotification;
    /**
     * Row index passed in by the caller and handed back unchanged in the result intent when the
     * back icon is tapped.
     */
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so that getToolbar and initUI can find their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_view);
        mInflater = LayoutInflater.from(this);
        // getToolbar needs mInflater, so the line that sets it must stay above this call.
        setSupportActionBar(getToolbar());
        // The position is read only when an id is present, so it defaults to 0 only in that
        // branch; otherwise the field keeps its default of 0.
        if (getIntent().hasExtra("notificationId")) {
            notificationId = getIntent().getStringExtra("notificationId");
            position =  getIntent().getIntExtra("position",0);

        }
        // Views are looked up before the presenter exists, so any render callback finds them
        // ready.
        initUI();
        mNotificationPresenter = new NotificationViewPresenter(this);
        mNotificationPresenter.onCreate(savedInstanceState);
        // Stores the presenter in the BaseActivity field as well, so the base class holds the same
        // instance.
        mPresentor = mNotificationPresenter;
        if(notificationId !=null) {
            // Loads the item asynchronously; the result comes back through renderUI or
            // showAlertDialog.
            mNotificationPresenter.getNotificationItem(this,notificationId);
        }
    }


    /**
     * Looks up the views that later renders fill in and hides the down bar and both action
     * buttons. updateButtons shows the buttons again once the notification type is known.
     */
    private void initUI() {
        // Init UI
        ivAvator = (ImageView) findViewById(R.id.iv_avator);
        ivAvatorIcon = (ImageView) findViewById(R.id.icon_tag);
        personaContainer = (RelativeLayout) findViewById(R.id.persona_info_container);
        downBarContainer = (RelativeLayout) findViewById(R.id.down_bar_layout);
        downBarContainer.setVisibility(View.GONE);

        ivOrganization = (ImageView) findViewById(R.id.iv_organization);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSecondary = (TextView) findViewById(R.id.tv_secondary);
        tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvAppName = (TextView) findViewById(R.id.tv_app_name);
        notificationContainer = (RelativeLayout) findViewById(R.id.notification_type_container);
        action1 = (TextView) findViewById(R.id.tv_action1);
        action2 = (TextView) findViewById(R.id.tv_action2);
        action1.setVisibility(View.GONE);
        action2.setVisibility(View.GONE);
        // Both buttons share the activity's onClick, which tells them apart by view id.
        action1.setOnClickListener(this);
        action2.setOnClickListener(this);

    }

    /**
     * Inflates a custom bar with back, info and title views into the layout's Toolbar and returns
     * it for setSupportActionBar. As a side effect it sets notificationTitle, which
     * renderNotificationScreen fills later.
     */
    private Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.homestyle_actionbar);
        // Inflated without a parent, then attached by addView below.
        RelativeLayout toolBarViews = (RelativeLayout) mInflater.inflate(R.layout.toolbar_view_with_back_and_info_icon, null, false);
        toolBarViews.findViewById(R.id.iv_back).setOnClickListener(this);
        toolBarViews.findViewById(R.id.iv_info).setOnClickListener(this);
         notificationTitle = (TextView) toolBarViews.findViewById(R.id.tv_title);
        // Blank until renderNotificationScreen sets the notification title.
        notificationTitle.setText("");
        toolbar.addView(toolBarViews);
        return toolbar;
    }

    /**
     * Handles clicks from the toolbar icons, the two action buttons and the opinion dialog's agree
     * and disagree rows. Every branch uses mNotification, so nothing runs before it is loaded.
     */
    @Override
    public void onClick(View v) {
        if(mNotification!=null){
            switch (v.getId()) {
                case R.id.iv_back:
                    // Returns the caller's row position with RESULT_OK so the caller can tell
                    // which entry was opened.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("position", position);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                    break;
                case R.id.iv_info:
                    // The presenter fetches help for this notification type and answers through
                    // getHelpText.
                    mNotificationPresenter.getNotificationHelp(this,mNotification.getType());
                    break;
                // These two ids come from the opinion dialog built in showOpinionDialog, which
                // registers this activity as its click listener.
                case R.id.agree_txt:
                    mNotificationPresenter.agreeDisAgreeWithDislike(this,mNotification.getId(),"agree");
                    break;
                case R.id.disagree_txt:
                    mNotificationPresenter.agreeDisAgreeWithDislike(this,mNotification.getId(),"disagree");
                    break;
                case R.id.tv_action1:
                    launchAction1();
                    break;
                case R.id.tv_action2:
                    launchAction2();
                    break;
            }
        }
    }

    /**
     * Runs the first button's action. Each case matches the label updateButtons gave action1: like
     * sends thanks, dislike opens the opinion dialog, opinion (OK) closes the screen, contact
     * (Reject) rejects the relationship, and report (Contact us) opens the contact screen. Any
     * other type shows its type string in a toast.
     */
    private void launchAction1() {
        switch (mNotification.getType()) {
            case "like":
                mNotificationPresenter.sendLikerThankResponse(this, mNotification.getId());
                break;
            case "dislike":
                showOpinionDialog();
                break;
            case "opinion":
                finish();
                break;
            case "contact":
                mNotificationPresenter.rejectRelationShip(this,mNotification.getId());
                break;
            case "report":
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            default:
                Toast.makeText(this, mNotification.getType(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Runs the second button's action, matching the action2 labels from updateButtons. The content
     * types hand off to the separate share or chat app. Follower sends thanks, profile types open
     * the persona screens, contact and thanks close, and report asks the presenter to delete.
     * Unknown types toast the type string.
     */
    private void launchAction2() {
        switch (mNotification.getType()) {
            case "post":
                launchShareApp("com.pelmevio.product.intent.action.share.POST");
                break;
            case "chatmessage":
                launchChatApp();
                break;
            case "follower":
                mNotificationPresenter.sendFollowerThankResponse(this, mNotification.getId());
                break;
            case "comment":
                launchShareApp("com.pelmevio.product.intent.action.share.COMMENT");
                break;
            case "like":
                launchShareApp("com.pelmevio.product.intent.action.share.LIKE");
                break;
            case "dislike":
                launchShareApp("com.pelmevio.product.intent.action.share.DISLIKE");
                break;
            case "opinion":
                launchShareApp("com.pelmevio.product.intent.action.share.OPINION");
                break;
            case "contact":
                finish();
                break;
            case "profileinfo":
                // Does nothing when the notification has no persona, since launchOtherInfoActivity
                // checks for null.
                launchOtherInfoActivity( mNotification.getPersona());
                break;
            case "profilephoto":
                launchOthersPersona( mNotification.getPersona());
                break;
            case "thanks":
                finish();
                break;
            case "report":
                mNotificationPresenter.deleteReportedNotification(this,mNotification.getId());
                break;
            default:
                Toast.makeText(this, mNotification.getType(), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Opens an external share app by a custom intent action, but only if the
     * "com.pelmevio.product.share" package is installed; otherwise a toast says so. The viewer
     * persona id is always sent, and the post id only when a post is attached.
     */
    private void launchShareApp(String intentAction) {
        if (HibeUtil.isPackageInstalled("com.pelmevio.product.share", this)) {
            Intent intent = new Intent(intentAction);
            intent.putExtra("personaId", mNotification.getViewerPersona().getId());
            // An opinion notification may come without its post, as updateButtons allows for likes.
            if (mNotification.getPost() != null)
                intent.putExtra("postId", mNotification.getPost().getId());
            startActivity(intent);
        } else {
            Toast.makeText(this, "Share App Not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a chat room in the separate chat app, if it is installed. It sends the viewer's
     * persona id and the other party's persona id so that app can find the conversation.
     */
    private void launchChatApp() {
        if (HibeUtil.isPackageInstalled("com.pelmevio.product.chat", this)) {
            Intent intent = new Intent("com.pelmevio.product.intent.action.chat.CHAT_ROOM");
            intent.putExtra("personaId", mNotification.getViewerPersona().getId());
            intent.putExtra("contactPersonaId", mNotification.getPersona().getId());
            startActivity(intent);
        } else {
            Toast.makeText(this, "Chat App Not installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a bottom-anchored, full-width dialog with no title for the dislike opinion choice.
     * Agree and disagree clicks go to onClick, which calls agreeDisAgreeWithDislike; only the
     * cancel row dismisses the dialog here.
     */
    private void showOpinionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps leave it open; the cancel row is the only
        // dismiss path in this code.
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.setContentView(R.layout.opinion_dialog_view);
        dialog.findViewById(R.id.agree_txt).setOnClickListener(this);
        dialog.findViewById(R.id.disagree_txt).setOnClickListener(this);
        dialog.findViewById(R.id.cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The layout params are applied after show(), once the window has its content, so the
        // full-width bottom placement overrides the default dialog sizing.
        dialog.getWindow().setAttributes(lp);

    }

    // Others persona activity
    private void launchOthersPersona(Persona persona) {
        // A null persona silently does nothing, so the button has no effect in that case.
        if (persona != null) {
            Intent intent = new Intent(this, PersonaOthersActivity.class);
            intent.putExtra("personaId", persona.getId());
            startActivity(intent);
        }
    }

    /**
     * Same pattern as launchOthersPersona, but opens the persona's info screen.
     */
    private void launchOtherInfoActivity(Persona per) {
        if (per != null) {
            Intent intent = new Intent(this, OtherInfoActivity.class);
            intent.putExtra("personaId", per.getId());
            startActivity(intent);
        }
    }

    /**
     * Presenter callback. It stores the item and lowercases its type so that every switch's
     * lowercase case labels match; for example "ChatMessage" becomes "chatmessage". The views are
     * then drawn on the UI thread, so the presenter may call this from any thread.
     */
    @Override
    public void renderUI(NotificationItem notification) {
        mNotification =notification;
        mNotification.setType(mNotification.getType().toLowerCase());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderNotificationScreen(mNotification);
            }
        });
    }

    /**
     * Presenter callback after a successful action. Only these five event codes close the screen;
     * any other code leaves it open.
     */
    @Override
    public void renderSuccesResponse(int eventType) {
        switch (eventType){
                case 8014:
                case 8015:
                case 8016:
                case 8017:
                case 8019:
                    finish();
                    break;
        }
    }
    /**
     * Fills the screen from a loaded notification. It sets the toolbar title, then the persona
     * header (name, title, type icon, circular avatar and organization icon), hiding the header
     * when there is no persona. Then it sets the message and app name, and finally the
     * type-specific content view and the buttons.
     */
    private void renderNotificationScreen(NotificationItem notification){

        if(notification !=null ){
            String circularImagUrl = "";
            String organizationIconUrl ="";
            if(notification.getTitle() !=null){
                notificationTitle.setText(notification.getTitle());
            }
            if(notification.getPersona()!=null){
                personaContainer.setVisibility(View.VISIBLE);
                // A missing name or title is set to an empty string, so no text from a previous
                // render stays behind.
                if(notification.getPersona().getName()!=null){
                    tvName.setText(notification.getPersona().getName());
                }else {
                    tvName.setText("");
                }
                if(notification.getPersona().getTitle()!=null){
                    tvSecondary.setText(notification.getPersona().getTitle());
                }else {
                    tvSecondary.setText("");
                }
                if(notification.getPersona().getType()!=null){
                    ivAvatorIcon.setBackgroundResource(HibeUtil. personaColoredIconDrawable(notification.getPersona().getType()));
                }
                if(notification.getPersona().getAvatar()!=null && notification.getPersona().getAvatar().getUrl() !=null
                        ) {
                    // Only a non-null avatar URL replaces the empty string; the placeholder and
                    // error drawables cover the other cases.
                    circularImagUrl = notification.getPersona().getAvatar().getUrl();
                }

                // Load persona  profile pic
                Glide.with(this).load
                        (circularImagUrl).asBitmap().error(R.drawable.ic_default_avtar_persona).placeholder(R.drawable.ic_default_avtar_persona).centerCrop().into(new BitmapImageViewTarget(ivAvator) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the loaded bitmap in a circular drawable so the avatar shows as a
                        // circle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivAvator.setImageDrawable(circularBitmapDrawable);
                    }
                });

                // Set organization icon
                if(notification.getPersona().getOrganizationIcon()!=null && notification.getPersona().getOrganizationIcon().getUrl()!=null) {
                    organizationIconUrl =  notification.getPersona().getOrganizationIcon().getUrl();
                }
                // The organization icon load sets no placeholder or error drawable, so the view
                // has no image until a bitmap arrives.
                Glide.with(this).load(organizationIconUrl).asBitmap().into(new BitmapImageViewTarget(ivOrganization) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        ivOrganization.setImageBitmap(resource);
                    }
                });
            }else {
                personaContainer.setVisibility(View.GONE);
            }
            if(notification.getMessage()!=null){
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(notification.getMessage());

            }else {
                tvMsg.setVisibility(View.GONE);
            }
            // tvAppName is checked for null, so a layout without that view still renders.
            if( tvAppName !=null && notification.getApplication() !=null &&  notification.getApplication().getName() !=null) {
                tvAppName.setText(notification.getApplication().getName());
            }
            // Content is drawn before the buttons; updateButtons reads mNotification's post for
            // likes.
            addNotificationTypeView(notification.getType());
            updateButtons(notification.getType());
        }

    }

    /**
     * Maps the type string to a local int code, then sets each button's label and visibility from
     * that code. Both buttons start visible. For example, "like" gives code 6, and if the post is
     * the viewer's own, action1 reads thank and action2 more; otherwise action1 is hidden.
     */
    private void updateButtons(String notificationType) {
        action1.setVisibility(View.VISIBLE);
        action2.setVisibility(View.VISIBLE);
        final int POST = 3;
        final int PROFILE_PHOTO = 4;
        final int PROFILE_INFO = 5;
        final int LIKE = 6;
        final int DISLIKE = 7;
        final int COMMENT = 8;
        final int OPINION = 9;
        final int THANK = 10;
        final int REPORT = 11;
        final int FOLLOWER = 1;
        final int CHAT_MESSAGE = 2;
        int type;
        switch (notificationType) {
            case "post":
                type = POST;
                break;
            case "chatmessage":
                type = CHAT_MESSAGE;
                break;
            case "follower":
                type = FOLLOWER;
                break;
            case "comment":
                type = COMMENT;
                break;
            case "like":
                type = LIKE;
                break;
            case "dislike":
                type = DISLIKE;
                break;
            case "opinion":
                type = OPINION;
                break;
            case "contact":
                // Contact, follower and chat message use the bare numbers 0, 1 and 2, which the
                // second switch matches by the same literals.
                type = 0;
                break;
            case "profileinfo":
                type = PROFILE_INFO;
                break;
            case "profilephoto":
                type = PROFILE_PHOTO;
                break;
            case "thanks":
                type = THANK;
                break;
            case "report":
                type = REPORT;
                break;
            default:
                // An unknown type gets -1, which falls to the default case and leaves both buttons
                // visible with their layout text.
                type = -1;
                break;
        }

        switch (type) {
            case 0: //Contact
                action1.setText(R.string.reject);
                action2.setText(R.string.ok);
                break;
            case 1: //Follower
                action1.setVisibility(View.GONE);
                action2.setText(R.string.thank);
                break;
            case 2: //Chat message
                action1.setVisibility(View.GONE);
                action2.setText(R.string.more_capital_letter);
                break;
            case POST:
            case PROFILE_PHOTO:
            case PROFILE_INFO:
                action1.setVisibility(View.GONE);
                action2.setText(R.string.view);
                break;
            case LIKE:
                // Thanks are offered only to the owner of the liked post; a like with no post
                // attached hides action1.
                if ((mNotification.getPost() != null) && (mNotification.getPost().isViewerPost())) {
                    action1.setText(R.string.thank);
                } else {
                    action1.setVisibility(View.GONE);
                }
                action2.setText(R.string.more_capital_letter);
                break;
            case DISLIKE:
                action1.setText(R.string.opinion);
                action2.setText(R.string.more_capital_letter);
                break;
            case COMMENT:
                action1.setVisibility(View.GONE);
                action2.setText(R.string.more_capital_letter);
                break;
            case OPINION:
                action1.setText(R.string.ok);
                action2.setText(R.string.view);
                break;
            case THANK:
                action1.setVisibility(View.GONE);
                action2.setText(R.string.ok);
                break;
            case REPORT:
                action1.setText(R.string.contact_us);
                action2.setText(R.string.delete_capital_letter);
                break;

            // The default case also handles code -1.
            default:
                break;
        }

    }

    /**
     * Chooses the content view for each type and puts it in notificationContainer. Post, like,
     * dislike and opinion all show the attached post. When the builder returns null, or the type
     * matches no case, the container is left as it was.
     */
    private void addNotificationTypeView(String notificationType){
        View notificationView = null;
        switch (notificationType) {
            case "post":
            case "like":
            case "dislike":
            case "opinion":
                notificationView=getFeedView(mNotification.getPost());
                break;
            case "chatmessage":
                notificationView=   getChatMessageView(mNotification.getChatMessage());
                break;
            case "follower":
                notificationView=  getFollowerNotificationView();
                break;
            case "comment":
                notificationView=    getCommentView(mNotification.getComment());
                break;
            case "contact":
                notificationView=  getListOfContactView();
                break;
            case "profileinfo":
                notificationView =  getProfileInfoView(mNotification.getPersona());
                break;
            case "profilephoto":
                notificationView =  getProfilePersonaView(mNotification.getPersona());
                break;
            case "thanks":
                notificationView =  getThanksNotificationView();
                break;
            case "report":
                notificationView =  getReportNotificationView();
                break;

        }
        if(notificationView!=null) {
            // getFeedView has already added its view to this container. removeAllViews detaches it
            // first, which addView needs because a view with a parent cannot be added again.
            notificationContainer.removeAllViews();
            notificationContainer.addView(notificationView);
        }
    }

    /**
     * Prefers the followed booklet and falls back to the persona profile; returns null if neither
     * is present.
     */
    private View getFollowerNotificationView() {
        View followerView = null;
        if (mNotification.getBooklet() != null) {
             followerView = getBookletView(mNotification.getBooklet());
        } else if (mNotification.getPersona() != null) {
             followerView = getProfilePersonaView(mNotification.getPersona());
        }
        return followerView;
    }
    /**
     * Picks what was thanked in a fixed order: booklet, then post, then persona. Returns null if
     * none is present.
     */
    private View getThanksNotificationView() {
        View view= null;
        if (mNotification.getBooklet() != null) {
            view = getBookletView(mNotification.getBooklet());
        } else if (mNotification.getPost() != null) {
            view = getFeedView(mNotification.getPost());

        } else if (mNotification.getPersona() != null) {
            view = getProfilePersonaView(mNotification.getPersona());
        }
        return view;
    }

    /**
     * Shows the reported item in the order post, booklet, persona, then comment, so a report
     * carrying several only shows the first that is present.
     */
    private View getReportNotificationView() {
        View view= null;
        if (mNotification.getPost() != null) {
            view = getFeedView(mNotification.getPost());
        } else if (mNotification.getBooklet() != null) {
            view =  getBookletView(mNotification.getBooklet());
        } else if (mNotification.getPersona() != null) {
           view = getProfilePersonaView(mNotification.getPersona());
        } else if (mNotification.getComment() != null) {
            view = getCommentView(mNotification.getComment());
        }
        return view;
    }

    /**
     * Inflates the booklet card and fills its name, description and banner when present. A null
     * booklet still returns the empty inflated layout.
     */
    private View getBookletView(Booklet booklet) {
        View bookletRowView = mInflater.inflate(R.layout.follow_notification_view, notificationContainer, false);
        if(booklet !=null ) {
            // booklet title
            if (booklet.getName() != null)
                ((TextView) bookletRowView.findViewById(R.id.tir_title)).setText(booklet.getName());
            //booklet description
            if (booklet.getDescription() != null)
                ((TextView) bookletRowView.findViewById(R.id.tir_description)).setText(booklet.getDescription());
            final ImageView posterIV = (ImageView) bookletRowView.findViewById(R.id.tir_posterIV);

            String imagUrl;
            if (booklet.getBanner() != null) {
                imagUrl = booklet.getBanner().getUrl();
                if (imagUrl != null) {
                    // The default feed image is shown while loading and on failure.
                    Glide.with(this).load(imagUrl).asBitmap().placeholder(R.drawable.default_feed_img).error(R.drawable.default_feed_img).into(new BitmapImageViewTarget(posterIV) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            posterIV.setImageBitmap(resource);
                        }
                    });
                }
            }

        }
        return bookletRowView;
    }


    /**
     * Builds one chat bubble. It picks the "mine" or "others" row layout from isViewerChatMessage,
     * then fills the avatar, type tag, persona-based background and timestamp. The body is chosen
     * in the order video thumbnail, image, link URL, then text. Returns null for a null message.
     */
    private View getChatMessageView(ListOfChatMessages message){
        View rowView = null;
        if (message != null) {
            if (message.isViewerChatMessage()) {
                rowView = mInflater.inflate(R.layout.row_layout_my_chat_msg, notificationContainer, false);
            } else {
                rowView = mInflater.inflate(R.layout.row_layout_others_chat_msg, notificationContainer, false);
            }

            final ImageView iv_avator = (ImageView) rowView.findViewById(R.id.avatr_imgvw);
            final RelativeLayout drawableLayout = (RelativeLayout) rowView.findViewById(R.id.drawable_layout);
            TextView tv_msg = (TextView) rowView.findViewById(R.id.msg_txt);

            FrameLayout videoLayout = (FrameLayout) rowView.findViewById(R.id.video_layout);
            ImageView playBtn = (ImageView) rowView.findViewById(R.id.play_button);
            ImageView picture = (ImageView) rowView.findViewById(R.id.msg_img);
            ImageView videoThumbnail = (ImageView) rowView.findViewById(R.id.video_vw);

            // setting drawable initially for chat row
            drawableLayout.setVisibility(View.VISIBLE);
            // Load avatar icon
            String url = message.getPersona().getAvatar().getUrl();
            if (url != null) {
                Glide.with(this).load(url).asBitmap().centerCrop().error(R.drawable.ic_default_avtar_persona).placeholder(R.drawable.ic_default_avtar_persona).into(new BitmapImageViewTarget(iv_avator) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_avator.setImageDrawable(circularBitmapDrawable);
                        drawableLayout.setVisibility(View.GONE);
                        iv_avator.setVisibility(View.VISIBLE);
                    }
                });


            }

            final ImageView icon_tag = (ImageView) rowView.findViewById(R.id.icon_tag);

            // The colored type tag and the bubble background below both depend on the sender
            // persona's type.
            icon_tag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(message.getPersona().getType()));

            //Chnage the background according to the persona
            final FrameLayout fl_msg_txt = (FrameLayout) rowView.findViewById(R.id.fl_msg_txt);

            // The background drawable depends on both the persona type and whether the viewer sent
            // the message.
            fl_msg_txt.setBackgroundResource(ChatConstant.getInstance().getChatMessageBackgroundDrawable(message.getPersona().getType(), message.isViewerChatMessage()));


            TextView tv_date = (TextView) rowView.findViewById(R.id.timestamp_txt);
            tv_date.setText(message.getDate());

            if (message.getVideo() != null) {
                String videoThumbnailUrl = message.getVideo().getThumbnail() != null ? message.getVideo().getThumbnail().getUrl() : null;

                // A video with no thumbnail URL changes no visibility here, so the row keeps its
                // layout defaults.
                if (videoThumbnailUrl != null) {
                    tv_msg.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.VISIBLE);
                    picture.setVisibility(View.GONE);

                    Glide.with(this).load(videoThumbnailUrl).asBitmap().centerCrop().into(videoThumbnail);
                }
            } else if (message.getImage() != null) {
                String imageUrl = message.getImage().getUrl();
                tv_msg.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                playBtn.setVisibility(View.GONE);
                picture.setVisibility(View.VISIBLE);
                Glide.with(this).load(imageUrl).asBitmap().centerCrop().into(picture);
            } else {
                tv_msg.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                playBtn.setVisibility(View.GONE);
                picture.setVisibility(View.GONE);

                // A link takes precedence over plain text: with a link present, its URL is shown,
                // or the text view is hidden if the URL is null, even when message text exists.
                if (message.getLink() != null) {
                    if (message.getLink().getUrl() != null) {
                        tv_msg.setVisibility(View.VISIBLE);
                        tv_msg.setText(message.getLink().getUrl());


                    } else {
                        tv_msg.setVisibility(View.GONE);
                    }
                } else if (message.getMessage() != null) {
                    tv_msg.setVisibility(View.VISIBLE);
                    tv_msg.setText(message.getMessage());

                }
                else {
                    tv_msg.setVisibility(View.GONE);
                }

            }
        }
        return rowView;
    }


    /**
     * Shows the notification's contacts in a three-column grid using ContactListAdapter.
     */
    private View getListOfContactView(){
        View contactView = mInflater.inflate(R.layout.list_of_contacts_view, notificationContainer, false);
        // Get a reference to the RecyclerView  declared in the xml file
        RecyclerView listOfContacts = (RecyclerView) contactView.findViewById(R.id.rv_listOfContacts);

        // Declares that content changes do not change the RecyclerView's own size, letting it skip
        // re-measuring itself.
        listOfContacts.setHasFixedSize(true);

        // Use a GridLayoutManager with default vertical orientation and 3 columns
        GridLayoutManager gridviewManager = new GridLayoutManager(this, 3);
        listOfContacts.setLayoutManager(gridviewManager);

        // Attach a custom Adapter to the RecyclerView
        ContactListAdapter adapterList = new ContactListAdapter(NotificationViewActivity.this, mNotification.getListOfContacts());
        listOfContacts.setAdapter(adapterList);

        return contactView;
    }
    /**
     * Inflates the post card. It shows the booklet tag and date, then one media block in the order
     * image, video thumbnail, link, or none, then the quoted message body. The card is also added
     * to notificationContainer here, which addNotificationTypeView handles by clearing the
     * container before adding it again. Returns null for a null post.
     */
    private View getFeedView(ListOfPosts postItem) {
        View userProfileRowView = null;
        if (postItem != null) {
            userProfileRowView = mInflater.inflate(R.layout.notification_feed_view, notificationContainer, false);
            if (postItem.getBooklet() != null && postItem.getBooklet().getName() != null) {
                userProfileRowView.findViewById(R.id.flr_feed_tag_tv).setVisibility(View.VISIBLE);
                ((TextView) userProfileRowView.findViewById(R.id.flr_feed_tag_tv)).setText(postItem.getBooklet().getName());
            } else {
                userProfileRowView.findViewById(R.id.flr_feed_tag_tv).setVisibility(View.GONE);
            }
            if (postItem.getDate() != null) {
                ((TextView) userProfileRowView.findViewById(R.id.flr_timestamp_tv)).setText(postItem.getDate());
            }
            final ImageView feedImageVideo = (ImageView) userProfileRowView.findViewById(R.id.feed_image_video);

            final ImageView playBtn = (ImageView) userProfileRowView.findViewById(R.id.iv_play_link);

            RelativeLayout linkLayout = (RelativeLayout) userProfileRowView.findViewById(R.id.link_info_layout);
            TextView feedBodyTV = (TextView) userProfileRowView.findViewById(R.id.tv_msg_body);
            ImageView quotesLeft = (ImageView) userProfileRowView.findViewById(R.id.quotes_left);
            ImageView quotesRight = (ImageView) userProfileRowView.findViewById(R.id.quotes_right);
            TextView moveTV = (TextView) userProfileRowView.findViewById(R.id.website_link_tv);
            TextView websiteNameTV = (TextView) userProfileRowView.findViewById(R.id.website_name_tv);

            // Init views
            String imagUrl;
            if (postItem.getImage() != null) {
                // Image posts hide the play overlay and link strip.
                feedImageVideo.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.GONE);
                linkLayout.setVisibility(View.GONE);
                imagUrl = postItem.getImage().getUrl();

                Glide.with(this).load(imagUrl).asBitmap().placeholder(R.drawable.default_feed_img).into(new BitmapImageViewTarget(feedImageVideo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        feedImageVideo.setImageBitmap(resource);
                    }
                });
            } else if (postItem.getVideo() != null) {
                if (postItem.getVideo().getThumbnail() != null) {
                    feedImageVideo.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.VISIBLE);
                    playBtn.setImageResource(R.drawable.ic_play_video);

                    if (postItem.getVideo().getThumbnail().getUrl() != null) {
                        imagUrl = postItem.getVideo().getThumbnail().getUrl();

                        Glide.with(this).load(imagUrl).asBitmap().placeholder(R.drawable.default_feed_img).into(new BitmapImageViewTarget(feedImageVideo) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                feedImageVideo.setImageBitmap(resource);
                            }
                        });
                    }
                    // Video posts reuse the link strip for title and site. With a duration the
                    // site line reads site, four spaces, then duration, for example "Site
                    // 3:20".
                    linkLayout.setVisibility(View.VISIBLE);
                    moveTV.setText(postItem.getVideo().getTitle());
                    if (postItem.getVideo().getDuration() != null) {
                        websiteNameTV.setText(postItem.getVideo().getWebsite() + "    " + postItem.getVideo().getDuration());
                    } else {
                        websiteNameTV.setText(postItem.getVideo().getWebsite());
                    }

                } else {
                    // A video without a thumbnail hides only the media image; the play button and
                    // link strip keep their layout defaults.
                    feedImageVideo.setVisibility(View.GONE);
                }
            } else if (postItem.getLink() != null) {
                linkLayout.setVisibility(View.VISIBLE);
                if (postItem.getLink().getTitle() != null) {
                    moveTV.setText(postItem.getLink().getTitle());
                }
                if (postItem.getLink().getWebsite() != null) {
                    websiteNameTV.setText(postItem.getLink().getWebsite());
                }

                if (postItem.getLink().getThumbnail() != null) {

                    feedImageVideo.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.VISIBLE);
                    // The overlay shows a link icon instead of the play icon, marking the
                    // thumbnail as a web link.
                    playBtn.setImageResource(R.drawable.ic_link);

                    imagUrl = postItem.getLink().getThumbnail().getUrl();

                    Glide.with(this).load(imagUrl).asBitmap().placeholder(R.drawable.default_feed_img).into(new BitmapImageViewTarget(feedImageVideo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            feedImageVideo.setImageBitmap(resource);
                        }
                    });
                } else {
                    playBtn.setVisibility(View.GONE);
                    feedImageVideo.setVisibility(View.GONE);
                }
            } else {
                playBtn.setVisibility(View.GONE);
                feedImageVideo.setVisibility(View.GONE);
                linkLayout.setVisibility(View.GONE);
            }

            // Set text data
            String textData = postItem.getMessage();
            // An empty message is treated like a null one: the body and both quote marks are
            // hidden.
            if (textData != null && textData.length() > 0) {
                feedBodyTV.setVisibility(View.VISIBLE);
                // Lets the user select and copy the post text.
                feedBodyTV.setTextIsSelectable(true);
                feedBodyTV.setText(textData);
                quotesLeft.setVisibility(View.VISIBLE);
                quotesRight.setVisibility(View.VISIBLE);
            } else {
                feedBodyTV.setVisibility(View.GONE);
                quotesLeft.setVisibility(View.GONE);
                quotesRight.setVisibility(View.GONE);
            }


            notificationContainer.addView(userProfileRowView);

        }
        return userProfileRowView;
    }

    /**
     * Builds the profile info card from the persona's biography and contact lists. It returns null
     * when the persona or its info is missing, and addNotificationTypeView then leaves the
     * container unchanged.
     */
    private View getProfileInfoView(Persona persona) {
        View personaInfoView = null;
        if (persona != null && persona.getInfo()!=null) {
            personaInfoView = mInflater.inflate(R.layout.profile_info_notification_view, notificationContainer, false);
            if ((persona.getBiography() != null) && (persona.getBiography().length() > 0)) {


                personaInfoView.findViewById(R.id.toptext).setVisibility(View.VISIBLE);
                ((TextView) personaInfoView.findViewById(R.id.toptext)).setText(persona.getBiography());
            } else
                personaInfoView.findViewById(R.id.toptext).setVisibility(View.GONE);
            if (persona.getInfo() != null) {

                // Phones, emails and addresses are filled in that order; each helper hides its own
                // section when its list is empty.
                renderPhoneText(persona.getInfo(), personaInfoView);
                renderEmailText(persona.getInfo(), personaInfoView);
                renderAddressText(persona.getInfo(), personaInfoView);
            }
        }
        return personaInfoView;
    }

    /**
     * Builds the profile card with name, title, type badge, verified check, banner image and
     * organization icon. Returns null for a null persona.
     */
    private View getProfilePersonaView(Persona persona){
        View profileView  = null;
        if(persona!=null) {
            profileView = mInflater.inflate(R.layout.profile_notification_view, notificationContainer, false);
            ((TextView) profileView.findViewById(R.id.profile_name_txtvw)).setText(persona.getName());
            ((TextView) profileView.findViewById(R.id.profile_title_txtvw)).setText(persona.getTitle());

            ((ImageView) profileView.findViewById(R.id.verfied_chkbox)).setBackgroundResource
                    ((HibeUtil.personaBlueIconDrawable(persona.getType())));

             // The verified check is shown only for verified personas and hidden otherwise, so
             // layout state never decides it.
             if(persona.getIsVerified()) {
                ((ImageView) profileView.findViewById(R.id.verfied_chkbox1)).setVisibility(View.VISIBLE);
                ((ImageView) profileView.findViewById(R.id.verfied_chkbox1)).setBackgroundResource(R.drawable.ic_persona_feature_check);
            }
             else{
                 ((ImageView) profileView.findViewById(R.id.verfied_chkbox1)).setVisibility(View.GONE);
             }

            final ImageView userImage = (ImageView) profileView.findViewById(R.id.imgvw);
            String url = null;
            if(persona.getBanner()!=null){
                url = persona.getBanner().getUrl();
                if (url != null) {
                    // The default user picture is shown while loading and if the banner fails to
                    // load.
                    Glide.with(this).load(url).asBitmap().placeholder(R.drawable.default_user_pic).error(R.drawable.default_user_pic).into(new BitmapImageViewTarget(userImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            userImage.setImageBitmap(resource);
                        }
                    });
                }
            }

            //Organization icon
            ImageView organizationIcon = (ImageView) profileView.findViewById(R.id.organization_icon);
            String organizationIconUrl = "";
            if (persona != null && persona.getOrganizationIcon() != null
                    && persona.getOrganizationIcon().getUrl() != null) {
                organizationIconUrl = persona.getOrganizationIcon().getUrl();
            }

            if (organizationIconUrl != null) {
                organizationIcon.setVisibility(View.VISIBLE);
                Glide.with(this).load(organizationIconUrl).animate(R.anim.fade_in).into(organizationIcon);
            }else {
                organizationIcon.setVisibility(View.GONE);
            }
        }

        return profileView;
    }

    /**
     * Builds the comment card. Its description joins the date, the replied-to commentator and the
     * message with " - ". For example, date "2h", a reply to "x" and message "hi" give "2h - @ x -
     * hi". The attached image is shown only when it has a URL.
     */
    private View getCommentView(CommentItem comment){
        // Comment view
        View  commentView = mInflater.inflate(R.layout.comment_notification_view, notificationContainer, false);
        // The buffer always starts with the date; the reply and message parts are appended only
        // when present.
        final StringBuffer desTextBuffer = new StringBuffer(comment.getDate());
        if (comment.getReplyToCommentId() != null) {
            desTextBuffer.append(" - @ " + comment.getReplyToCommentator());
        }
        if (comment.getMessage() != null) {
            desTextBuffer.append(" - " + comment.getMessage());
        }
        ((TextView) commentView.findViewById(R.id.tv_contributor_desc_txt)).setText(desTextBuffer.toString());
        final ImageView contributor_image = (ImageView)commentView.findViewById(R.id.iv_contributor_image);
        if(comment.getImage() !=null && comment.getImage().getUrl()!=null) {
            contributor_image.setVisibility(View.VISIBLE);
            // Load image
            Glide.with(this).load(comment.getImage().getUrl()).asBitmap().placeholder(R.drawable.default_feed_img)
                    .error(R.drawable.default_feed_img).into(new BitmapImageViewTarget(contributor_image) {
                @Override
                protected void setResource(Bitmap resource) {
                    contributor_image.setImageBitmap(resource);
                }
            });

        }else {
            contributor_image.setVisibility(View.GONE);
        }
        return commentView;
    }

    // render the email addresses
    private void renderEmailText(PersonaInfo info,View v) {
        // Adds one row per email, showing a label and the address. The label's first letter is
        // uppercased, so "work" becomes "Work", and a null label shows "Home". With no emails, the
        // section and the third divider are hidden.
        ArrayList<Emails> emailLIst = info.getEmails();
        LinearLayout emailLayout = (LinearLayout) v.findViewById(R.id.email_layout);
        if (emailLIst != null && emailLIst.size() > 0) {
            for (int i = 0; i < emailLIst.size(); i++) {
                final View myView = mInflater.inflate(R.layout.email_row, emailLayout, false);
                if (emailLIst.get(i).getLabel() != null) {
                    String label = emailLIst.get(i).getLabel().substring(0, 1).toUpperCase() + emailLIst.get(i).getLabel().substring(1);
                    ((TextView) myView.findViewById(R.id.emailLabel)).setText(label);
                } else {
                    ((TextView) myView.findViewById(R.id.emailLabel)).setText("Home");
                }

                ((TextView) myView.findViewById(R.id.txtEmailDetail)).setText(emailLIst.get(i).getAddress());
                emailLayout.addView(myView);
            }
        } else {
            emailLayout.setVisibility(View.GONE);
            v.findViewById(R.id.third_divider).setVisibility((View.GONE));
        }

    }

    // Show phone numbers
    private void renderPhoneText(PersonaInfo info,View v) {
        // Same row pattern as the email list, but for phone numbers. With no phones, the section
        // and the second divider are hidden.
        ArrayList<Phones> phones = info.getPhones();
        LinearLayout phoneLayout = (LinearLayout) v.findViewById(R.id.phone_number_layout);
        if (phones != null && phones.size() > 0) {
            for (int i = 0; i < phones.size(); i++) {
                final View myView = mInflater.inflate(R.layout.phone_row, phoneLayout, false);
                if (phones.get(i).getLabel() != null) {
                    String label = phones.get(i).getLabel().substring(0, 1).toUpperCase() + phones.get(i).getLabel().substring(1);
                    ((TextView) myView.findViewById(R.id.label)).setText(label);
                } else {
                    ((TextView) myView.findViewById(R.id.label)).setText("Home");
                }

                ((TextView) myView.findViewById(R.id.txtMobileDetail)).setText(phones.get(i).getNumber());
                phoneLayout.addView(myView);
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
            v.findViewById(R.id.second_divider).setVisibility((View.GONE));
        }

    }

    // show addresses
    private void renderAddressText(PersonaInfo info,View v) {
        // Adds one row per address, joining street, city, state and country with bare commas, as
        // in "Main St,Town,State,Country". Null parts are included in the string as they are. With
        // no addresses, only the section is hidden; no divider is touched.
        ArrayList<Address> addressList = info.getAddresses();
        LinearLayout addressLayout = (LinearLayout) v.findViewById(R.id.address_layout);
        if (addressList != null && addressList.size() > 0) {
            for (int i = 0; i < addressList.size(); i++) {
                final View myView = mInflater.inflate(R.layout.address_row, addressLayout, false);
                if (addressList.get(i).getLabel() != null) {
                    String label = addressList.get(i).getLabel().substring(0, 1).toUpperCase() + addressList.get(i).getLabel().substring(1);
                    ((TextView) myView.findViewById(R.id.addressLabel)).setText(label);
                } else {
                    ((TextView) myView.findViewById(R.id.addressLabel)).setText("Home");
                }

                ((TextView) myView.findViewById(R.id.txtAddressDetail)).setText(addressList.get(i).getStreet() + "," + addressList.get(i).getCity() + "," + addressList.get(i).getState() + "," + addressList.get(i).getCountry());
                addressLayout.addView(myView);
            }
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void showProgress() {
        // Shows the base class progress dialog with an empty title and the "please wait" string.
        showProgressDialog("", getResources().getString(R.string.please_wait), true);
    }

    @Override
    public void hideProgress() {
        // Closes the base class progress dialog opened by showProgress.
        dismissProgressDialog();
    }

    @Override
    public void navigateToHome() {
    }

    @Override
    public void showAlertDialog(final String message) {
        // Run on the UI thread so the presenter can report errors from any thread. The progress
        // dialog is closed first, so it does not stay over the message.
        runOnUiThread(new Runnable() {
            public void run() {
                hideProgress();
                showErrorAlertDialog(message, "Error");
            }
        });
    }

    @Override
    public void renderPostsFilterList(ArrayList<PostsFilters> list) {

    }

    /**
     * Opens the store page for a package. It tries the market: scheme first, and if no app handles
     * it (ActivityNotFoundException), falls back to the web store URL.
     */
    private void openPlayStoreLink(String packagename) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
        }
    }

    @Override
    public void getHelpText(final Pages page) {
        // Starts HelpActivity with the Pages object as the "HELP" extra; for putExtra to accept
        // it, Pages must be Serializable or Parcelable.
        runOnUiThread(new Runnable() {
            public void run() {
                // Launch New Activity
                Intent helpIntent = new Intent(NotificationViewActivity.this, HelpActivity.class);
                helpIntent.putExtra("HELP", page);
                startActivity(helpIntent);
            }
        });
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage,final String title) {
        // Shows only the message as a short toast; the title argument is not displayed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(NotificationViewActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
