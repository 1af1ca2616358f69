/*
 * Builds the REST endpoint URLs and query-string fragments the app sends requests to, all when the
 * class is first loaded. Most constants are the flavor-dependent base from getBaseAPI() plus a
 * path, ending in "=" or "?" so callers append an id or their own parameters. The
 * ampersand-prefixed fragments near the end are then chained on: GET_AUDIENCES_API + "7" + API_MAX
 * + "20" gives ".../persona/audiences?personaId=7&max=20". Because every field is static final,
 * the flavor seen during class initialisation is fixed into each derived URL for the life of the
 * process. Fields initialise top to bottom, and the BASE_API cache sits partway down, so the order
 * of declarations matters.
 */
package com.pelmevio.product.util;

import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;

/**
 * Holds only static members and no instance state, so it serves as a namespace of strings.
 */
public class ApplicationUrls {

    //Persona

    public static final String GET_AUDIENCES_API = getBaseAPI() + "persona/audiences?personaId=";
    /**
     * Ends in "audienceId=", so the caller appends the audience id; EDIT and DELETE below follow
     * the same pattern.
     */
    public static final String GET_AUDIENCES_DETAIL_API = getBaseAPI() + "list/contacts/in/audience/for/persona?audienceId=";
    public static final String EDIT_AUDIENCE_API = getBaseAPI() + "update/audience/for/persona?audienceId=";
    /**
     * Ends in a bare "?" rather than a named parameter, so the caller writes the whole query, with
     * its first parameter not prefixed by "&".
     */
    public static final String CREATE_AUDIENCE_API = getBaseAPI() + "create/audience/for/persona?";
    public static final String DELETE_AUDIENCE_API = getBaseAPI() + "delete/audience/for/persona?audienceId=";

    public static final String DASHBOARD_AUDIENCE_API = getBaseAPI() + "list/audiences/and/contacts/for/persona?personaId=";

    /**
     * Like CREATE_AUDIENCE_API, the query after "?" is left entirely to the caller.
     */
    public static final String GET_PERSONA_REQUEST_API = getBaseAPI() + "requests?";
    public static final String GET_REQUEST_API = getBaseAPI() + "get/request?requestId=";

    /**
     * Has no query part, unlike SEND_CONTACT_REQUEST further down, which reaches the same path
     * with a contactId parameter.
     */
    public static final String GET_CONTACT_FOR_INVITATION_SEND_API = getBaseAPI() + "send/contact/request";

    public static final String GET_CONTACT_FOR_INVITE_API = getBaseAPI() + "get/contact/for/invite?contactId=";

    public static final String GET_CONTACT_FOR_CONNECT_API = getBaseAPI() + "get/contact/for/connect?contactId=";

    public static final String PERSONA_GET_PERSONA_API = getBaseAPI() + "get/persona?personaId=";
    public static final String PERSONA_GET_NOTIFICATION_API = getBaseAPI() + "notificattions?";
    public static final String PERSONA_GET_NOTIFICATION_ITEM = getBaseAPI() + "get/notification?notificationId=";
    /**
     * These three filter endpoints take no parameters and are usable exactly as built.
     */
    public static final String PERSONA_GET_NOTIFICATION_FILTERS = getBaseAPI() + "list/notifications/filters";
    public static final String PERSONA_GET_YOU_MAY_KNOW_FILTERS = getBaseAPI() + "list/requests/filters";
    public static final String PERSONA_GET_DASHBOARD_CONTACT_FILTERS = getBaseAPI() + "list/contacts/filters";

    //Labels for creating contact
    public static final String GET_PHONE_LABEL_API = getBaseAPI() + "list/phone/labels";
    /**
     * The label lists are complete URLs with nothing to append.
     */
    public static final String GET_ADDRESS_LABEL_API = getBaseAPI() + "list/address/labels";
    public static final String GET_EMAIL_LABEL_API = getBaseAPI() + "list/email/labels";

    //MARK/UNMARK Favorites
    public static final String MARK_CONTACT_AS_FAVORITE_API = getBaseAPI() + "add/contact/persona/as/favorite/for/persona?contactPersonaId=";
    /**
     * Pairs with the constant above; both take the contact persona id after "=", so favourite
     * state is toggled by choosing which URL to call, not by passing a flag.
     */
    public static final String MARK_CONTACT_AS_UNFAVORITE_API = getBaseAPI() + "remove/contact/persona/as/favorite/for/persona?contactPersonaId=";

    // PROFILE
    public static final String EDIT_INFO_API = getBaseAPI() + "update/profile/info/of/persona?personaId=";

    /**
     * Complete URL with no parameters.
     */
    public static final String DELETE_ACCOUNT_API = getBaseAPI() + "delete/account";

    // IGNORE
    public static final String IGNORE_REQUEST = getBaseAPI() + "hide/requests/from/persona?personaId=";

    //REPORT for persona
    public static final String PERSONA_REPORT_OPTIONS = getBaseAPI() + "list/user/report/options/for/persona?reportedPersonaId=";
    /**
     * The checked and unchecked variants share the reportedPersonaId suffix and differ only in the
     * add or remove path. The same two URLs are built again as
     * SHARE_PERSONA_REPORT_SEND_API_CHECKED and _UNCHECKED.
     */
    public static final String PERSONA_REPORT_SEND_API_CHECKED = getBaseAPI() + "add/report/on/persona/for/persona?reportedPersonaId=";
    public static final String PERSONA_REPORT_SEND_API_UNCHECKED = getBaseAPI() + "remove/report/on/persona/for/persona?reportedPersonaId=";

    // UNFOLLOW
    public static final String REPORT_UNFOLLOWED = getBaseAPI() + "unfollow/persona/as/persona?followedPersonaId=";

    // FOLLOW
    public static final String REPORT_FOLLOWED = getBaseAPI() + "follow/persona/as/persona?followedPersonaId=";

    /**
     * The appended value fills includePersonaAudiences. Any further parameter must be chained with
     * a leading "&".
     */
    public static final String PERSONA_GET_PERSONA_LIST_WITH_OR_WITHOUT_AUDIENCES = getBaseAPI() + "list/personas?includePersonaAudiences=";

    public static final String PERSONA_POST_IMPORT_CONTACTS = getBaseAPI() + "add/contacts/to/account";

    /**
     * Ends in "?", so paging fragments like OFFSET, which start with "&", yield "?&offset=..."
     * when appended directly.
     */
    public static final String PERSONA_GET_ALL_EXISTING_CONTACT_LIST = getBaseAPI() + "list/contacts?";

    /**
     * The audience and persona variants differ only in path and in which id follows "=".
     */
    public static final String PERSONA_PUT_ADD_CONTACT_TO_AUDIENCE = getBaseAPI() + "add/contacts/to/audience?audienceId=";
    public static final String PERSONA_PUT_ADD_CONTACT_TO_PERSONA = getBaseAPI() + "add/contacts/to/persona?personaId=";

    /**
     * The notification-matter actions below carry no query string, so the URL alone names only the
     * action.
     */
    public static final String PERSONA_PUT_REJECT_RELATIONSHIP_NOTIFICATION = getBaseAPI() + "reject/relationship/of/notification/matter";
    public static final String PERSONA_PUT_FOLLOWER_THANK = getBaseAPI() + "thank/follower/of/notification/matter";
    public static final String PERSONA_PUT_LIKER_THANK = getBaseAPI() + "thank/liker/of/notification/matter";
    public static final String PERSONA_PUT_AGREE_WITH_DISLIKE = getBaseAPI() + "agree/with/dislike/of/notification/matter";
    public static final String PERSONA_PUT_DISAGREE_WITH_DISLIKE = getBaseAPI() + "disagree/with/dislike/of/notification/matter";
    public static final String PERSONA_DELETE_REPORTED_NOTIFICATION = getBaseAPI() + "delete/reported/notification/matter";

    /**
     * Cache for getBaseAPI(). Its explicit null initialiser runs in textual order, after every
     * constant above has already called getBaseAPI(). The cached value is therefore cleared here,
     * and the first constant below recomputes it. Moving this declaration or dropping the
     * initialiser changes how often FlavorHelper.whatFlavor() is consulted.
     */
    private static String BASE_API = null;

    // Base endpoint chosen by the build flavor; the share flavor uses the persona endpoint
    private static String getBaseAPI() {
        // A non-null cached value is returned at once without asking for the flavor again.
        if (BASE_API == null) {
            // On a cache miss whatFlavor() is called once per branch tested, so the chat flavor
            // reaches the third call.
            if (FlavorHelper.whatFlavor() == Flavor.persona) {
                BASE_API = "https://api.app.example:443/ws/api/app/persona/";
            } else if (FlavorHelper.whatFlavor() == Flavor.share) {
                BASE_API = "https://api.app.example:443/ws/api/app/persona/";
            } else if (FlavorHelper.whatFlavor() == Flavor.chat) {
                // Only the chat branch points at a different path segment.
                BASE_API = "https://api.app.example:443/ws/api/app/chat/";
            }
        }
        // If no branch matched, null is returned and the cache stays empty, so the next call
        // checks the flavor again. Java string concatenation then puts the text "null" at the
        // front of the URL.
        return BASE_API;
    }

    //  Persona Booklets
    public static final String GET_BOOKLETS_RECEIVED_API = getBaseAPI() + "list/booklets/shared/with/persona?personaId=";
    /**
     * Owned and hidden lists differ from the received list only in the path segment; all take the
     * persona id appended.
     */
    public static final String GET_BOOKLETS_OWNED_API = getBaseAPI() + "list/booklets/shared/by/persona?personaId=";
    public static final String GET_BOOKLETS_HIDDEN_API = getBaseAPI() + "list/booklets/hidden/by/persona?personaId=";
    /**
     * Unlike its neighbours, it already carries a full fixed query with bookletId, personaId and
     * max set. GET_SHARED_BOOKLET_FEED_API reaches the same path with an open bookletId.
     */
    public static final String GET_BOOKLETS_PIC_API = getBaseAPI() + "list/posts/shared/through/booklet/for/persona?bookletId=2&personaId=2&max=20";

    /**
     * These booklet actions end in "?", so the caller builds the whole query, including which
     * booklet.
     */
    public static final String GET_BOOKLETS_FOR_PERSONA = getBaseAPI() + "get/booklet/for/persona?";
    public static final String HIDE_BOOKLETS = getBaseAPI() + "hide/booklet/for/persona?";
    public static final String UNHIDE_BOOKLETS = getBaseAPI() + "unhide/booklet/for/persona?";
    public static final String UNFOLLOW_BOOKLETS = getBaseAPI() + "unfollow/booklet/as/persona?";
    public static final String FOLLOW_BOOKLETS = getBaseAPI() + "follow/booklet/as/persona?";

    // FEEDS

    public static final String GET_FEEDS_LIKE_API = getBaseAPI() + "list/likes/on/post/for/persona?postId=";
    /**
     * Likes, dislikes and comments on a post all take the post id after "=".
     */
    public static final String GET_FEEDS_DISLIKE_API = getBaseAPI() + "list/dislikes/on/post/for/persona?postId=";
    public static final String GET_FEEDS_DROPDOWN_API = getBaseAPI() + "list/posts/shared/with/persona?personaId=";
    public static final String GET_FEEDS_COMMENTS_API = getBaseAPI() + "list/comments/on/post/for/persona?postId=";

    /**
     * GET_FEED_CONTACT_VIEW_API further down builds this exact URL.
     */
    public static final String GET_FEEDS_CONTACTS_VISIBLE = getBaseAPI() + "list/contacts/visible/on/post/for/persona?postId=";
    public static final String GET_FEEDS_COMMENT_CONTACTS_VISIBLE = getBaseAPI() + "list/contacts/visibility/on/comment/by/persona?postId=";


    /**
     * Creation takes the persona id after "=", while the edit URL below leaves its query open.
     */
    public static final String NEW_BOOKLET_POST = getBaseAPI() + "create/booklet/for/persona?personaId=";
    public static final String EDIT_BOOKLET_POST = getBaseAPI() + "update/booklet/for/persona?";

    /**
     * The contact id goes after "="; anything else must be chained with "&".
     */
    public static final String GET_FEEDS_ADD_COMMENTS_API = getBaseAPI() + "add/contact/to/comment/visibility/for/persona?contactId=";

    public static final String HIDE_BOOKLET_POST = getBaseAPI() + "hide/post/for/persona?postId=";
    /**
     * Ends in "?", so the caller supplies the post and booklet parameters.
     */
    public static final String MOVE_BOOKLET_POST = getBaseAPI() + "tag/post/as/booklet/for/persona?";


    public static final String GET_FEEDS_AUDIENCE_API = getBaseAPI() + "list/audiences/linked/to/post/for/persona?postId=";
    public static final String GET_FEEDS_AUDIENCE_WITH_VIEW_API = getBaseAPI() + "list/audiences/visibility/on/post/for/persona?postId=";
    /**
     * GET_CONTACT_RELATIONSHIP_API builds the identical URL, so changing one leaves the other
     * untouched.
     */
    public static final String GET_CONTACT_VIEW_EDIT_API = getBaseAPI() + "get/contact?contactId=";

    //Auth
    public static final String SIGN_IN_API = getBaseAPI() + "authenticate/account?";
    public static final String FORGOT_PASSWORD_API = getBaseAPI() + "forgot/account/password?";
    /**
     * Not derived from getBaseAPI(), so it stays the same under every flavor and sits under the
     * account path, not the app path.
     */
    public static final String RESET_PASSWORD_API = "https://api.app.example:443/ws/api/account/password";
    public static final String SIGN_UP_API = getBaseAPI() + "create/account?";


    //Facets
    public static final String FACET_COUNT_API = getBaseAPI() + "count/facets";
    /**
     * Ends in "?". FACET_PERSONAL, which lacks a leading "&", can open its query, with the other
     * facet fragments chained after it.
     */
    public static final String FACET_CREATE_API = getBaseAPI() + "create/facets?";

    /**
     * The current persona id is appended after "=".
     */
    public static final String CHANGE_FACET_API = getBaseAPI() + "persona/switcher?currentPersonaId=";
    public static final String EDIT_PERSONA_API = getBaseAPI() + "update/persona?personaId=";

    /**
     * Both contact lists already set max=20, so any further fragment must start with "&".
     */
    public static final String PERSONA_GET_ALL_CONTACTS = getBaseAPI() + "contacts?max=20";
    public static final String PERSONA_GET_UNCLASSIFIED_CONTACTS = getBaseAPI() + "list/unclassified/contacts?max=20";

    public static final String SETTINGS_USER_ACCOUNT_STATUS = getBaseAPI() + "settings";
    public static final String PERSONA_DELETE_EMAIL = getBaseAPI() + "delete/account/email?emailId=";
    /**
     * SETTING_EMAIL_PRIMARY_API builds this same URL.
     */
    public static final String PERSONA_SET_EMAIL_PRIMARY = getBaseAPI() + "set/account/email/as/primary?emailId=";

    //Dashboard
    public static final String DASHBOARD_API = getBaseAPI() + "dashboard/2/";
    /**
     * A complete URL; DASHBOARD_API above ends in "/" so an appended value becomes a path segment.
     */
    public static final String CHECK_FACET_CREATION_API = getBaseAPI() + "try/facets/creation";
    /**
     * Fixed to at most five system messages.
     */
    public static final String DASHBOARD_SYSTEM_MESSAGES_API = getBaseAPI() + "list/system/messages?max=5";
    public static final String DASHBOARD_FACET_COUNT_API = getBaseAPI() + "count/account/facets/and/contacts";

    //Dashboard Contacts
    public static final String PERSONA_DASHBOARD_CONTACT_FAVORITE_API = getBaseAPI() + "list/favorite/contacts?max=50000";
    /**
     * The five dashboard contact lists share max=50000, so one request asks for up to 50000
     * entries. OFFSET can still be chained with "&".
     */
    public static final String PERSONA_DASHBOARD_CONTACT_PERSONAL_API = getBaseAPI() + "list/personal/contacts?max=50000";
    public static final String PERSONA_DASHBOARD_CONTACT_PROFESSIONAL_API = getBaseAPI() + "list/professional/contacts?max=50000";
    public static final String PERSONA_DASHBOARD_CONTACT_ACADEMIC_API = getBaseAPI() + "list/academic/contacts?max=50000";
    public static final String PERSONA_DASHBOARD_CONTACT_ANONYMOUS_API = getBaseAPI() + "list/anonymous/contacts?max=50000";

    public static final String DASHBOARD_NOTIFICATION_COUNT_API = getBaseAPI() + "count/new/notifications";
    /**
     * Both counters are complete URLs with no parameters.
     */
    public static final String DASHBOARD_YOU_MAY_KNOW_COUNT_API = getBaseAPI() + "count/new/requests";

    //Persona contacts
    public static final String GET_FAVORITE_API = getBaseAPI() + "persona/favorites?personaId=";
    /**
     * The persona-scoped reads here take the persona id after "=".
     */
    public static final String GET_MYINFO_API = getBaseAPI() + "persona/info?personaId=";
    public static final String GET_PERSONA_CONTACT_API = getBaseAPI() + "persona/contacts?personaId=";
    public static final String GET_CONTACT_RELATIONSHIP_API = getBaseAPI() + "get/contact?contactId=";
    /**
     * The name is the first parameter, so other contact fields must follow with "&".
     */
    public static final String PERSONA_POST_CREATE_CONTACT_API = getBaseAPI() + "create/contact?name=";
    public static final String PERSONA_PUT_UPDATE_CONTACT_API = getBaseAPI() + "update/contact?contactId=";
    public static final String DELETE_CONTACT_API = getBaseAPI() + "delete/contact?contactId=";
    /**
     * Block and unblock form a pair, each keyed by the contact id.
     */
    public static final String PERSONA_BLOCK_CONTACT_API = getBaseAPI() + "block/contact?contactId=";
    public static final String PERSONA_UNBLOCK_CONTACT_API = getBaseAPI() + "unblock/contact?contactId=";

    //Delete Facet
    public static final String DELETE_FACET_API = getBaseAPI() + "delete/facet?facetId=";
    /**
     * Same path as GET_CONTACT_FOR_INVITATION_SEND_API, but with an open contactId parameter.
     */
    public static final String SEND_CONTACT_REQUEST = getBaseAPI() + "send/contact/request?contactId=";

    //Feed Visibility
    public static final String GET_FEED_CONTACT_API = getBaseAPI() + "list/contacts/visible/on/post/for/persona?personaId=";
    /**
     * Identical to GET_FEEDS_CONTACTS_VISIBLE. The line above hits the same path keyed by
     * personaId instead of postId.
     */
    public static final String GET_FEED_CONTACT_VIEW_API = getBaseAPI() + "list/contacts/visible/on/post/for/persona?postId=";
    public static final String GET_FEED_VISIBLE_API = getBaseAPI() + "list/contributors/on/post/for/persona?postId=";

    //Settings
    public static final String SETTING_ABOUT_US_VISION_API = getBaseAPI() + "aboutus/vision";
    /**
     * The about, legal and help texts are complete URLs with no parameters.
     */
    public static final String SETTING_ABOUT_US_HISTORY_API = getBaseAPI() + "aboutus/history";

    public static final String SETTING_LEGAL_TERMS_API = getBaseAPI() + "legal/terms";
    public static final String SETTING_LEGAL_PRIVACY_API = getBaseAPI() + "legal/privacy";

    public static final String SETTING_HELP_TOPICS_API = getBaseAPI() + "help/topics";
    public static final String SETTING_HELP_FAQ_API = getBaseAPI() + "help/faq";

    /**
     * Lists of selectable options; the matching submit endpoints are the v2 paths below.
     */
    public static final String PERSONA_SETTING_CONTACT_US_FEEDBACK_API = getBaseAPI() + "list/feedback/options";
    public static final String PERSONA_SETTING_CONTACT_US_REPORT_API = getBaseAPI() + "list/report/options";

    /**
     * Only these two carry a v2 segment in the path.
     */
    public static final String SETTING_CONTACT_US_FEEDBACK_SUBMIT_API = getBaseAPI() + "v2/create/feedback/message";
    public static final String SETTING_CONTACT_US_REPORT_SUBMIT_API = getBaseAPI() + "v2/create/report/message";

    public static final String SETTING_EMAIL_NOTIFY_API = getBaseAPI() + "help/page/account/emails";
    public static final String SETTING_EMAIL_SAVE_API = getBaseAPI() + "create/account/email";
    /**
     * The email id goes after "="; SETTING_EMAIL_PRIMARY_API repeats PERSONA_SET_EMAIL_PRIMARY.
     */
    public static final String SETTING_EMAIL_VERIFY_API = getBaseAPI() + "resend/account/email/validation/token?emailId=";
    public static final String SETTING_EMAIL_PRIMARY_API = getBaseAPI() + "set/account/email/as/primary?emailId=";

    public static final String SETTING_SIGNOUT_API = getBaseAPI() + "signout/from/account";
    public static final String SETTING_DEACTIVATE_API = getBaseAPI() + "deactivate/account";
    public static final String SETTING_REACTIVATE_API = getBaseAPI() + "reactivate/account";
    /**
     * Fixed to at most five account emails.
     */
    public static final String SETTING_GET_EMAIL_INFO_API = getBaseAPI() + "list/account/emails?max=5";
    public static final String SETTING_CREATE_CONTACT_API = getBaseAPI() + "create/contact";
    /**
     * These account actions carry no query string.
     */
    public static final String SETTING_CHANGE_PASSWORD_API = getBaseAPI() + "change/account/password";

    // EXPLAINER
    public static final String GET_EXPLAINER_DESCRIPTION = getBaseAPI() + "explainer/slides/?explainerKey=";
    /**
     * A complete counter URL; the explainer endpoints around it take the explainer key after "=".
     */
    public static final String GET_NOTIFICATION_COUNT = getBaseAPI() + "count/new/activities/in/account";
    public static final String SEND_SKIP_SLIDES_INFO = getBaseAPI() + "explainer/slides/skipped?explainerKey=";

    //HELP
    public static final String PERSONA_SIGN_UP_HELP = getBaseAPI() + "help/page/Signup";
    /**
     * The help pages are fixed URLs, apart from NOTIFICATION_HELP, which needs a notification type
     * appended.
     */
    public static final String PERSONA_SIGN_IN_HELP = getBaseAPI() + "help/page/login";
    public static final String PERSONA_ACCOUNT_STARTED_HELP = getBaseAPI() + "help/page/get/started";
    public static final String FORGOT_PASSWORD_HELP = getBaseAPI() + "help/page/forgot/password";
    public static final String FACET_CREATION_HELP = getBaseAPI() + "help/page/facet/creation";
    /**
     * The notification type is appended after "=", so one constant serves every type.
     */
    public static final String NOTIFICATION_HELP = getBaseAPI() + "help/page/notification?notificationType=";
    public static final String PERSONA_REPORTING_HELP = getBaseAPI() + "help/page/persona/reporting";
    public static final String PERSONA_FAVOURING_HELP = getBaseAPI() + "help/page/persona/favouring";
    public static final String PERSONA_FOLLOWING_HELP = getBaseAPI() + "help/page/persona/following";
    public static final String DELETE_PERSONA_HELP = getBaseAPI() + "help/page/delete/persona";
    public static final String BLOCK_CONTACT_HELP = getBaseAPI() + "help/page/block/user";
    public static final String UNBLOCK_CONTACT_HELP = getBaseAPI() + "help/page/unblock/user";
    public static final String INVITE_CONTACT_HELP = getBaseAPI() + "help/page/invite/contact";
    public static final String DELETE_CONTACT_HELP = getBaseAPI() + "help/page/delete/contact";
    public static final String DELETE_AUDIENCE_HELP = getBaseAPI() + "help/page/delete/audience";
    public static final String DELETE_ACCOUNT_HELP = getBaseAPI() + "help/page/delete/account";
    public static final String CHANGE_PASSWORD_HELP = getBaseAPI() + "help/page/change/password";

    //Constants
    public static final String CHARSET_TYPE = "charset=UTF-8";
    /**
     * CHARSET_TYPE is only the charset parameter, not a full media type; CONTENT_TYPE is the
     * header name.
     */
    public static final String CONTENT_TYPE = "Content-Type";

    /**
     * Header names only; the key and token values are not held here.
     */
    public static final String API_KEY_HEADER = "x-api-key";
    public static final String AUTH_TOKEN_HEADER = "x-auth-token";

    /**
     * Starts with "&", so appended after an id it gives e.g. "personaId=7&searchQuery=abc".
     */
    public static final String SEARCH_QUERY = "&searchQuery=";

    /**
     * Only FACET_PERSONAL lacks a leading "&", so it opens the query and the other three chain
     * after it: "create/facets?personal=...&professional=...".
     */
    public static final String FACET_PERSONAL = "personal=";
    public static final String FACET_PROFFESSIONAL = "&professional=";
    public static final String FACET_ACADEMY = "&academic=";
    public static final String FACET_ANONYMOUS = "&anonymous=";

    /**
     * API_MAX takes a caller-chosen limit; the next two carry fixed limits of 20 and 5000.
     */
    public static final String API_MAX = "&max=";
    public static final String API_MAX_20 = "&max=20";
    public static final String API_MAX_5 = "&max=5000";

    /**
     * The from* filter fragments chain after an existing parameter, each taking its own value.
     */
    public static final String PERSONAL = "&fromPersonal=";
    public static final String PROFFESSIONAL = "&fromProfessional=";
    public static final String ACADEMY = "&fromAcademic=";
    public static final String ANONYMOUS = "&fromAnonymous=";
    public static final String FOLLOWED = "&fromFollowed=";
    public static final String FAVROITE = "&fromFavorite=";

    /**
     * Combines with API_MAX for paging: "...personaId=7&offset=40&max=20".
     */
    public static final String OFFSET = "&offset=";

    /**
     * Id fragments for URLs whose query already has its first parameter.
     */
    public static final String AUDIENCE_ID = "&audienceId=";
    public static final String PERSONA_ID = "&personaId=";

    /**
     * Fixed account URL ending in "/", so a contact id appended to it becomes a path segment.
     */
    public static final String GET_CONTACT_API_WITH_ID = "https://api.app.example:443/ws/api/account/contact/";

    /**
     * A fixed chat base not tied to the flavor. The chat constants below still use getBaseAPI(),
     * so under the persona flavor they resolve under the persona path.
     */
    public static final String BASE_CHAT_API = "https://api.app.example:443/ws/api/app/chat/";
    public static final String GET_CHAT_NEW_MESSAGE_CONTACT_API = getBaseAPI() + "list/contacts/for/persona?personaId=";
    public static final String GET_CHAT_ROOM_MESSAGE_API = getBaseAPI() + "list/messages/with/contact/for/persona?contactPersonaId=";
    public static final String GET_CHAT_ROOM_ALL_MESSAGE_API = getBaseAPI() + "list/messages/with/contact?contactId=";
    /**
     * The recipient persona id goes after "="; message content is not part of the URL.
     */
    public static final String CHAT_MESSAGE_POST_API = getBaseAPI() + "send/message/to/recipient/for/persona?recipientPersonaId=";

    /**
     * The reporting, favouring and following lists each take the target persona id after "=".
     */
    public static final String GET_CHAT_REPORT_PERSONA = getBaseAPI() + "list/personas/for/reporting?targetPersonaId=";
    public static final String GET_CHAT_FAVORITE_PERSONA = getBaseAPI() + "list/personas/for/favouring?targetPersonaId=";
    public static final String GET_CHAT_FOLLOW_PERSONA = getBaseAPI() + "list/personas/for/following?targetPersonaId=";
    public static final String GET_CHAT_COMMON_PERSONA = getBaseAPI() + "list/personas";
    public static final String GET_CHAT_MESSAGES = getBaseAPI() + "persona/messages?personaId=";

    /**
     * The contact id is appended after "=".
     */
    public static final String CHAT_GET_CONTACT_PERSONA_LIST = getBaseAPI() + "list/shared/personas/by/contact?contactId=";

    /**
     * Fixed share base, independent of the flavor; the share constants below use getBaseAPI()
     * instead.
     */
    public static final String BASE_SHARE_API = "https://api.app.example:443/ws/api/app/share/";
    public static final String GET_SHARE_FEED_API = getBaseAPI() + "persona/feed?personaId=";
    public static final String SHARE_GET_VISIBILITY_FILTER_LIST = getBaseAPI() + "list/contributor/filters";
    /**
     * The post filter list takes the persona id, while the contributor filter list above takes
     * nothing.
     */
    public static final String SHARE_GET_POSTS_FILTER_LIST = getBaseAPI() + "list/posts/filters/for/persona?personaId=";

    public static final String GET_SHARE_API = getBaseAPI() + "persona/shared?personaId=";
    public static final String GET_SHARED_PLUS_ICON_API = getBaseAPI() + "persona/poster?personaId=";
    /**
     * The reply variant below keys by the replied comment id instead of the post id.
     */
    public static final String GET_SHARED_VISIBLE_COUNT_API = getBaseAPI() + "count/contacts/visible/on/new/comment/by/persona?postId=";
    public static final String GET_SHARED_VISIBLE_REPLY_COUNT_API = getBaseAPI() + "count/contacts/visible/on/new/comment/reply/by/persona?repliedCommentId=";
    /**
     * Carries a fixed postId and personaId, so it is complete as built.
     */
    public static final String GET_SHARED_NOTIFICATION_COUNT_API = getBaseAPI() + "count/new/activities/on/post/for/persona?postId=2&personaId=2";
    public static final String GET_SHARED_PIC_API = getBaseAPI() + "get/post/for/persona?postId=";


    public static final String GET_SHARED_BOOKLET_FEED_API = getBaseAPI() + "list/posts/shared/through/booklet/for/persona?bookletId=";
    /**
     * Despite its chat name, it points at the delete-booklet help page.
     */
    public static final String CHAT_HELP_POST = getBaseAPI() + "help/page/delete/booklet";
    public static final String SHARE_BOOKLET_CREATE_HELP_POST = getBaseAPI() + "help/page/booklet/creation";

    /**
     * Enable and disable form a pair, each taking the facet id after "=".
     */
    public static final String GET_ENABLE_FACET_API = getBaseAPI() + "enable/facet/connectivity?facetId=";
    public static final String GET_DISABLE_FACET_API = getBaseAPI() + "disable/facet/connectivity?facetId=";

    //SHARE

    public static final String SHARE_FACET_ACTIVITIES_COUNT_API = getBaseAPI() + "count/new/activities/in/facet?facetId=";


    public static final String SHARE_LIKE_POST = getBaseAPI() + "liking/post/as/persona?postId=";
    public static final String SHARE_DISLIKE_POST = getBaseAPI() + "disliking/post/as/persona?postId=";
    /**
     * SHARE_CREATE_DISLIKE below has no query part, unlike this like variant.
     */
    public static final String SHARE_CREATE_LIKE = getBaseAPI() + "create/like/on/post/for/persona?postId=";
    public static final String SHARE_CREATE_DISLIKE = getBaseAPI() + "create/dislike/on/post/for/persona";
    public static final String SHARE_GET_DISLIKE_REASONS = getBaseAPI() + "list/dislike/reason/options/for/persona?postId=";
    public static final String SHARE_COMMENT_REPORT_OPTIONS = getBaseAPI() + "list/comment/report/options/for/persona?commentId=";
    /**
     * Builds the same URL as PERSONA_REPORT_OPTIONS.
     */
    public static final String SHARE_PERSONA_REPORT_OPTIONS = getBaseAPI() + "list/user/report/options/for/persona?reportedPersonaId=";
    public static final String SHARE_POST_REPORT_OPTIONS = getBaseAPI() + "list/post/report/options/for/persona?&postId=";

    public static final String SHARE_POST_API = getBaseAPI() + "create/post/for/persona?personaId=";

    /**
     * The delete endpoints take the id of the like, dislike or comment itself.
     */
    public static final String SHARE_DELETE_DISLIKE_API = getBaseAPI() + "delete/dislike/for/persona?dislikeId=";
    public static final String SHARE_DELETE_LIKE_API = getBaseAPI() + "delete/like/for/persona?likeId=";
    public static final String SHARE_DELETE_COMMENT_API = getBaseAPI() + "delete/comment/for/persona?commentId=";


    /**
     * The checked and unchecked report URLs differ only in the add or remove path segment.
     */
    public static final String SHARE_REPORT_SEND_API_CHECKED = getBaseAPI() + "add/report/on/comment/for/persona?commentId=";
    public static final String SHARE_PERSONA_REPORT_SEND_API_CHECKED = getBaseAPI() + "add/report/on/persona/for/persona?reportedPersonaId=";
    public static final String SHARE_POST_REPORT_SEND_API_CHECKED = getBaseAPI() + "add/report/on/post/for/persona?&postId=";

    public static final String SHARE_REPORT_SEND_API_UNCHECKED = getBaseAPI() + "remove/report/on/comment/for/persona?commentId=";
    public static final String SHARE_PERSONA_REPORT_SEND_API_UNCHECKED = getBaseAPI() + "remove/report/on/persona/for/persona?reportedPersonaId=";
    public static final String SHARE_POST_REPORT_SEND_API_UNCHECKED = getBaseAPI() + "remove/report/on/post/for/persona?&postId=";
    /**
     * The post id goes after "="; further parameters chain with "&".
     */
    public static final String SHARE_CONVERSATION_COMMENT_LIST = getBaseAPI() + "list/comment/reply/conversation/on/post/for/persona?postId=";

    /**
     * Share and unshare form a pair keyed by post id; the audience must be chained with
     * AUDIENCE_ID.
     */
    public static final String POST_SHARE_POST_WITH_AUDIENCE = getBaseAPI() + "share/post/with/audience/for/persona?postId=";
    public static final String POST_UNSHARE_POST_WITH_AUDIENCE = getBaseAPI() + "unshare/post/with/audience/for/persona?postId=";

    /**
     * Ends in "?", so the caller writes the full comment query.
     */
    public static final String SHARE_CREATE_COMMENT = getBaseAPI() + "create/comment/on/post/for/persona?";

    /**
     * Lists the booklets a post can be tagged into, keyed by post id.
     */
    public static final String SHARE_MOVE_BOOKLET = getBaseAPI() + "list/booklets/for/tagging/post?postId=";

    public static final String SHARE_DELETE_POST = getBaseAPI() + "delete/post/for/persona?";

    public static final String SHARE_DELETE_BOOKLET = getBaseAPI() + "delete/booklet/for/persona?";
    /**
     * Same path as GET_SHARED_BOOKLET_FEED_API, but leaves the whole query to the caller.
     */
    public static final String SHARE_BOOKLET_FROM_FEED = getBaseAPI() + "list/posts/shared/through/booklet/for/persona?";

}
