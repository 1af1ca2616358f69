/*
 * Shared compile-time values: request and result codes, action and extra strings, key names,
 * persona type names, package and screen names, and media type numbers. Every field is static
 * final with a literal value, so javac inlines it into callers, and a changed value takes effect
 * only where those callers are recompiled. The FeedType enum is the one member that is not
 * inlined.
 */
package com.pelmevio.product.constants;

public class AppConstants {

    /**
     * Not derived from BuildConfig.DEBUG; it stays true even though that flag is false here.
     */
    public static final boolean isLoggingEnabled = true;


    /**
     * Every request code here is distinct and below 65536, so each fits the 16-bit limit
     * FragmentActivity puts on request codes, and a result handler can tell them apart by value
     * alone.
     */
    public static final int REQUEST_CODE_ADD_EXISTING_CONTACT = 151;
    public static final int REQUEST_CODE_ADD_NEW_CONTACT_MANUALLY = 152;
    public static final int REQUEST_CODE_ADD_DEVICE_CONTACT = 153;
    public static final int REQUEST_CODE_UNBLOCK_CONTACT = 1001;
    public static final int REQUEST_CODE_BLOCK_CONTACT = 1000;
    public static final int REQUEST_CODE_DELETE_CONTACT = 1002;
    public static final int REQUEST_CODE_VIEW_CONTACT = 1003;
    public static final int REQUEST_CODE_EDIT_CONTACT = 1004;
    /**
     * 1234 breaks the 1000-series pattern of the nearby contact codes but collides with none of
     * them.
     */
    public static final int REQUEST_CODE_UPDATE_CONTACT = 1234;
    public static final int REQUEST_CODE_FOLLOW_POST = 1005;
    public static final int REQUEST_CODE_UNFOLLOW_POST = 1006;
    public static final int REQUEST_CODE_ADD_AUDIENCE = 1050;
    public static final int REQUEST_CODE_EDIT_AUDIENCE = 1051;
    public static final int REQUEST_CODE_DELETE_AUDIENCE = 1052;
    public static final int REQUEST_CODE_AUDIENCE_CONTACT_LIST = 1053;
    /**
     * This is a result code, not a request code, so its closeness to 151–153 does not clash with
     * them.
     */
    public static final int RESULT_CODE_DELETE_AUDIENCE = 150;
    public static final int REQUEST_CODE_INVITE_CONTACT = 1007;


    /**
     * These action and extra strings carry no package prefix, unlike the
     * com.pelmevio.product.intent.action values further down.
     */
    public static final String INTENT_ACTION_CANCEL = "intent.action.cancel";
    public static final String INTENT_ACTION_BLOCK_UNBLOCK_SUCCESS = "intent.action.block_unblock.success";
    public static final String INTENT_ACTION_DELETE_CONTACT_SUCCESS = "intent.action.delete.success";
    public static final String INTENT_ACTION_DELETE_AUDIENCE_CONTACT_SUCCESS = "intent.action.delete.audience.success";
    public static final String INTENT_EXTRA_FEED_FRAGMENT_NAME = "intent.extra.fragment.name";
    public static final String INTENT_EXTRA_PHONE_LABEL_NAME = "intent.extra.label.name";
    public static final String INTENT_EXTRA_FROM_WHERE = "intent.extra.from.where";

    /**
     * Reordering these six values changes their ordinal() values and their compareTo order.
     */
    public enum FeedType {
        LIKE, DISLIKE, COMMENT, VISIBILITY, FEED_BODY, PERSONA_VIEW
    }


    public static final String ADDRESSES = "addresses";
    public static final String EMAILS = "emails";
    public static final String NAME = "name";
    public static final String PERSONA_NAME = "persona_name";
    public static final String PERSONA_ID = "personaId";
    public static final String CONTACT_PERSONA_ID = "contactPersonaId";
    public static final String FOLLOWED_PERSONA_ID = "followedPersonaId";
    public static final String PHONES = "phones";
    /**
     * OLD_PASSWORD is "oldpassword" while SETTINGS_OLD_PASSWORD is "oldPassword", so
     * case-sensitive lookups treat them as different keys. CONFIRM_PASSWORD and
     * SETTINGS_CONFIRM_PASSWORD share "confirmPassword".
     */
    public static final String PASSWORD = "password";
    public static final String OLD_PASSWORD = "oldpassword";
    public static final String CONFIRM_PASSWORD = "confirmPassword";
    public static final String SETTINGS_OLD_PASSWORD = "oldPassword";
    public static final String SETTINGS_NEW_PASSWORD = "newPassword";
    public static final String SETTINGS_CONFIRM_PASSWORD = "confirmPassword";
    public static final String EMAIL = "email";
    public static final String OWN_PERSONA = "own_persona";
    public static final String CONTACT_ITEM = "contact_item";
    public static final String CONTACTS = "contacts";
    public static final String FAVORITES = "favorites";
    /**
     * ChatConstant and PersonaConstants match these four type names, ignoring case, to pick icons
     * and chat bubbles; renaming one changes which types those lookups recognize.
     */
    public static final String PERSONAL = "personal";
    public static final String PROFESSIONAL = "professional";
    public static final String ACADEMIC = "academic";
    public static final String ANONYMOUS = "anonymous";
    public static final String ENABLE = "enable";
    public static final String DISABLE = "disable";
    public static final String COMMENT_TEXT = "comment_text";
    public static final String NOTIFICATION_ID = "notificationId";
    public static final String POST_ID = "postId";
    public static final String PAGE_POSITION = "page_position";
    public static final String IS_VIEWER_POST = "isViewerPost";
    public static final String OWN_PERSONA_ID = "own_persona_id";
    public static final String PERSONA = "persona";
    public static final String REFER_ID = "referrerId";
    public static final String REFER_DES = "referrerDescription";
    public static final String POST_Name = "post_name";
    /**
     * Starts with & and ends with =, so appending an id gives a query fragment; for example,
     * COMMENT_ID + 42 becomes "&commentId=42".
     */
    public static final String COMMENT_ID = "&commentId=";
    /**
     * These are package-prefix strings; they differ from BuildConfig.APPLICATION_ID, which is
     * com.pelmevio.persona.
     */
    public static final String PACKAGE_NAME_APP = "com.pelmevio.product";
    public static final String PACKAGE_NAME_CHAT_APP = "com.pelmevio.product.chat";
    public static final String PACKAGE_NAME_CHAT_APP_DASHBOARD = "com.pelmevio.product.ui.minimvp.dashboard";
    public static final String PACKAGE_NAME_CHAT_APP_UI = "com.pelmevio.product.ui.minimvp.chat";
    public static final String PACKAGE_NAME_SHARE_APP = "com.pelmevio.product.share";
    public static final String PACKAGE_NAME_PERSONA_APP = "com.pelmevio.product.persona";
    /**
     * A full action name, unlike the short actions near the top of the class.
     */
    public static final String INTENT_ACTION_CHAT_ROOM = "com.pelmevio.product.intent.action.chat.CHAT_ROOM";
    /**
     * Simple class names with no package prefix.
     */
    public static final String CHAT_DASHBOARD = "ChatDashboardActivity";
    public static final String PERSONA_DASHBOARD = "PersonaDashboardActivity";
    public static final String SHARE_DASHBOARD = "ShareDashboardActivity";
    public static final String CONTACT_VIEW = "ContactViewActivity";
    /**
     * One switching action for each app area: chat, persona and share.
     */
    public static final String INTENT_ACTION_APP_SWITCHING_CHAT = "com.pelmevio.product.intent.action.chat.APP_SWITCHING";
    public static final String INTENT_ACTION_APP_SWITCHING_PERSONA = "com.pelmevio.product.intent.action.persona.APP_SWITCHING";
    public static final String INTENT_ACTION_APP_SWITCHING_SHARE = "com.pelmevio.product.intent.action.share.APP_SWITCHING";
    public static final String INTENT_ACTION_SHARE_POST = "com.pelmevio.product.intent.action.share.POST";
    public static final String INTENT_ACTION_SHARE_OPINION = "com.pelmevio.product.intent.action.share.OPINION";
    public static final String INTENT_ACTION_SHARE_COMMENT = "com.pelmevio.product.intent.action.share.COMMENT";
    public static final String INTENT_ACTION_SHARE_LIKE = "com.pelmevio.product.intent.action.share.LIKE";
    public static final String INTENT_ACTION_SHARE_DISLIKE = "com.pelmevio.product.intent.action.share.DISLIKE";
    public static final String ID_KEY = "id";
    public static final String IMAGE_DIRECTORY_NAME = "Hibe_Share";
    /**
     * Distinct small integers, so a switch over them has no overlapping cases.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int IMAGE_SCALE_FACTOR = 2;

    //google maps intent
    public static final String INTENT_ACTION_APP_MAP = "com.google.android.apps.maps";


    //facet constants
    public static final String FACET_CONTAINER_LIST = "Facet_container_list";

    //contacts constants
    public static final String TYPE = "type";
    public static final String DESCRIPTION = "description";
    public static final String MESSAGE = "message";
    public static final String SUBJECT = "subject";
    public static final String CONTACT_ID = "contactId";
    public static final String POSITION = "position";

    public static final String EDIT_CONTACT = "edit_contact";


    //booklet
    public static final String BookletId = "bookletId";
    public static final String BOOKLET_MORE_OPTION = "booklet_more_option";


    public static final String HIDE = "hide";
    public static final String BOOKLET_INFO = "booklet_info";
    public static final String BANNER_IMG = "banner_img";
    /**
     * The value "dashboard" differs from the constant's name, so search for the value, not the
     * name, when tracing where the key is used.
     */
    public static final String FOR_DASHBOARD = "dashboard";
    public static final String FACET_TYPE = "facet_type";

    public static final String FACET_CREATION = "facet_creation";

    //audiences constants
    public static final String AUDIENCES = "audiences";

}
