package com.pelmevio.backend;

import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.NotificationResponse;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.PostsFiltersResponse;
import com.pelmevio.product.response.BO.RequestList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's notifications and people you may know, both built from what other
 * accounts did and stored: connect requests, follows, reports, likes and dislikes of posts and the
 * answers to notifications.
 * Opening, thanking, rejecting and deleting are kept; a request is ignored or answered by
 * connecting back, which connects the two accounts.
 */
final class NotificationRoutes {

    /** The people-you-may-know filters: the text shown, the icon and the parameter sent. */
    private static final String[][] REQUEST_FILTERS = {
            {"Requests", "Requests", "requests"},
            {"Suggestions", "Followed", "suggestions"},
            {"Ignored", "Ignored", "ignored"},
    };

    /** A notification as its receiver sees it: what was done, by which persona, to which of its own. */
    static final class Notice {
        final String id;
        final long at;
        final String type;
        final Store.Facet from;
        /** The receiver's persona the act was on; null for a connect request, made to the account. */
        final Store.Facet to;
        final String title;
        final String description;
        /** The post liked or disliked, or null. */
        Store.Post post;

        Notice(String id, long at, String type, Store.Facet from, Store.Facet to, String title, String description) {
            this.id = id;
            this.at = at;
            this.type = type;
            this.from = from;
            this.to = to;
            this.title = title;
            this.description = description;
        }
    }

    private final BackendStandIn server;
    private final ShareRoutes share;

    NotificationRoutes(BackendStandIn server) {
        this.server = server;
        this.share = new ShareRoutes(server);
    }

    void register() {
        server.signedIn("GET", BackendStandIn.APP + "notificattions", this::list);
        server.signedIn("GET", BackendStandIn.APP + "list/notifications/filters", this::filters);
        server.signedIn("GET", BackendStandIn.APP + "get/notification", this::open);
        server.signedIn("PUT", BackendStandIn.APP + "thank/follower/of/notification/matter", call -> reply(call, "follower", "thank"));
        server.signedIn("PUT", BackendStandIn.APP + "thank/liker/of/notification/matter", call -> reply(call, "like", "thank"));
        server.signedIn("PUT", BackendStandIn.APP + "agree/with/dislike/of/notification/matter", call -> reply(call, "dislike", "agree"));
        server.signedIn("PUT", BackendStandIn.APP + "disagree/with/dislike/of/notification/matter", call -> reply(call, "dislike", "disagree"));
        server.signedIn("PUT", BackendStandIn.APP + "reject/relationship/of/notification/matter", this::reject);
        server.signedIn("DELETE", BackendStandIn.APP + "delete/reported/notification/matter", this::delete);
        server.signedIn("GET", BackendStandIn.APP + "requests", this::requests);
        server.signedIn("GET", BackendStandIn.APP + "list/requests/filters", call -> requestFilters());
        server.signedIn("GET", BackendStandIn.APP + "get/request", this::request);
        server.signedIn("PUT", BackendStandIn.APP + "hide/requests/from/persona", this::ignore);
    }

    /** The account's notifications, newest first, less those it deleted. */
    static List<Notice> notices(Store store, Store.Account account) {
        List<Notice> all = new ArrayList<>();
        for (Store.ContactRequest request : store.contactRequests) {
            if (request.to == account && !request.accepted) {
                Store.Facet from = sender(store, request);
                all.add(new Notice(request.id, request.at, "contact", from, null, "Contact request",
                        from.name + " wants to connect with you"));
            }
        }
        for (Store.PersonaAct act : store.follows) {
            if (act.to.owner == account) {
                all.add(new Notice(act.id, act.at, "follower", act.from, act.to, "New follower",
                        act.from.name + " follows " + act.to.name));
            }
        }
        for (Store.PersonaAct act : store.reports) {
            if (act.to.owner == account) {
                all.add(new Notice(act.id, act.at, "report", act.from, act.to, "Reported",
                        act.from.name + " reported " + act.to.name + ": " + reportText(act.option)));
            }
        }
        for (Store.Like like : store.likes) {
            if (like.post.facet.owner == account && like.facet.owner != account) {
                String verb = like.dislike ? "dislike" : "like";
                Notice notice = new Notice(like.id, like.at, verb, like.facet, like.post.facet,
                        like.dislike ? "Dislike" : "Like", like.facet.name + " " + verb + "s your post");
                notice.post = like.post;
                all.add(notice);
            }
        }
        for (Store.PersonaAct act : store.replies) {
            if (act.to.owner == account) {
                boolean thank = "thank".equals(act.option);
                all.add(new Notice(act.id, act.at, thank ? "thanks" : "opinion", act.from, act.to,
                        thank ? "Thanks" : "Opinion", act.from.name + (thank ? " thanked " + act.to.name
                        : " " + act.option + "s with " + act.to.name)));
            }
        }
        all.removeIf(notice -> store.deletedNotifications.contains(notice.id));
        all.sort(Comparator.comparingLong((Notice notice) -> notice.at).reversed());
        return all;
    }

    /** The notifications the account has not opened yet: the dashboards' new-notification counts. */
    static int unseen(Store store, Store.Account account) {
        int count = 0;
        for (Notice notice : notices(store, account)) {
            count += store.seenNotifications.contains(notice.id) ? 0 : 1;
        }
        return count;
    }

    /** The connect requests waiting for the account's answer: the dashboards' new-request count. */
    static List<Store.ContactRequest> pending(Store store, Store.Account account) {
        List<Store.ContactRequest> pending = new ArrayList<>();
        for (Store.ContactRequest request : store.requestsTo(account)) {
            if (!request.accepted && !ignored(store, account, request.from)) {
                pending.add(request);
            }
        }
        return pending;
    }

    /**
     * A contact added from another account's persona connects: it accepts that account's request
     * to this one, or else sends this one's request to it.
     */
    static void connect(Store store, Store.Contact contact) {
        Store.Account other = contact.persona.owner;
        for (Store.ContactRequest request : store.requestsTo(contact.owner)) {
            if (request.from == other && !request.accepted) {
                request.accepted = true;
                return;
            }
        }
        store.contactRequests.add(new Store.ContactRequest(contact.owner, other, contact));
    }

    /** The persona a request came from: the first of the sender's facets the contact was added to. */
    private static Store.Facet sender(Store store, Store.ContactRequest request) {
        for (Store.Facet facet : store.facetsOf(request.from)) {
            if (request.contact.facetIds.contains(facet.id)) {
                return facet;
            }
        }
        return store.facetsOf(request.from).get(0);
    }

    private static String reportText(String option) {
        for (String[] row : OthersRoutes.REPORT_OPTIONS) {
            if (row[0].equals(option)) {
                return row[1];
            }
        }
        return option;
    }

    private NotificationItem item(Notice notice, Store.Account viewer) {
        NotificationItem item = new NotificationItem();
        item.setId(notice.id);
        item.setType(notice.type);
        item.setTitle(notice.title);
        item.setDescription(notice.description);
        item.setMessage(notice.description);
        item.setSummary(notice.description);
        item.setPersona(OthersRoutes.seenBy(server.store, notice.from, viewer));
        if (notice.to != null) {
            item.setViewerPersona(FacetRoutes.persona(notice.to));
        }
        if (notice.post != null) {
            item.setPost(share.post(notice.post, notice.to));
        }
        // A connect request shows the receiver's contacts that are the sender.
        item.setListOfContacts(new ArrayList<FavoriteContactItem>());
        for (Store.Contact contact : server.store.contactsOf(viewer)) {
            if (notice.type.equals("contact") && server.store.accountOf(contact) == notice.from.owner) {
                FavoriteContactItem known = new FavoriteContactItem();
                known.setId(contact.id);
                known.setName(contact.name);
                known.setInitials(ContactRoutes.initials(contact.name));
                item.getListOfContacts().add(known);
            }
        }
        return item;
    }

    /** The signed-in account's notification with this id; any other id is refused. */
    private Notice notice(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        String id = call.param("notificationId");
        for (Notice notice : notices(server.store, call.account)) {
            if (notice.id.equals(id)) {
                return notice;
            }
        }
        throw new BackendStandIn.Refusal("Unknown notification: " + id);
    }

    /**
     * A page (offset, max) of the notifications, narrowed to one persona (fromPersonaId: by it or
     * on it) and to the own persona types whose flag is "true".
     */
    private Object list(BackendStandIn.Call call) {
        String persona = call.params.get("fromPersonaId");
        List<Notice> shown = new ArrayList<>();
        for (Notice notice : notices(server.store, call.account)) {
            boolean typed = false;
            boolean ofType = false;
            for (String type : FacetRoutes.TYPES) {
                if ("true".equals(call.params.get(type))) {
                    typed = true;
                    ofType |= notice.to != null && notice.to.type.equals(type);
                }
            }
            if ((persona == null || persona.equals(notice.from.id) || notice.to != null && persona.equals(notice.to.id))
                    && (!typed || ofType)) {
                shown.add(notice);
            }
        }
        NotificationResponse answer = new NotificationResponse();
        answer.setListOfNotifications(new ArrayList<NotificationItem>());
        for (Notice notice : call.page(shown)) {
            answer.getListOfNotifications().add(item(notice, call.account));
        }
        answer.setTotalNotifications(shown.size());
        return answer;
    }

    /** A filter for each of the account's personas: the notifications on it. */
    private Object filters(BackendStandIn.Call call) {
        PostsFiltersResponse answer = new PostsFiltersResponse();
        answer.setListOfNotificationsFilters(new ArrayList<PostsFilters>());
        for (Store.Facet facet : server.store.facetsOf(call.account)) {
            answer.getListOfNotificationsFilters().add(filter(facet.name,
                    Character.toUpperCase(facet.type.charAt(0)) + facet.type.substring(1), facet.type));
        }
        return answer;
    }

    private static PostsFilters filter(String name, String icon, String param) {
        PostsFilters filter = new PostsFilters();
        filter.setName(name);
        filter.setIconType(icon);
        filter.setParamName(param);
        return filter;
    }

    /** One notification, which counts as seen from now on. */
    private Object open(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Notice notice = notice(call);
        server.store.seenNotifications.add(notice.id);
        return item(notice, call.account);
    }

    /** Answers a notification of this type: the doer gets a notification of the answer; once only. */
    private Object reply(BackendStandIn.Call call, String type, String answer) throws BackendStandIn.Refusal {
        Notice notice = notice(call);
        if (!notice.type.equals(type)) {
            throw new BackendStandIn.Refusal("This notification is not a " + type);
        }
        for (Store.PersonaAct reply : server.store.replies) {
            if (reply.from == notice.to && reply.to == notice.from && answer.equals(reply.option)) {
                throw new BackendStandIn.Refusal("You already answered " + notice.from.name);
            }
        }
        server.store.replies.add(new Store.PersonaAct(notice.to, notice.from, answer));
        return null;
    }

    /** Rejects a connect request: it is gone, and its sender may send another. */
    private Object reject(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Notice notice = notice(call);
        if (!notice.type.equals("contact")) {
            throw new BackendStandIn.Refusal("This notification is not a contact request");
        }
        server.store.contactRequests.removeIf(request -> request.id.equals(notice.id));
        return null;
    }

    private Object delete(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Notice notice = notice(call);
        if (!notice.type.equals("report")) {
            throw new BackendStandIn.Refusal("This notification is not a report");
        }
        server.store.deletedNotifications.add(notice.id);
        return null;
    }

    private static boolean ignored(Store store, Store.Account by, Store.Account other) {
        for (Store.Ignore ignore : store.ignores) {
            if (ignore.by == by && ignore.persona.owner == other) {
                return true;
            }
        }
        return false;
    }

    /** Whether the two accounts are connected, or one's request to the other waits. */
    private static boolean requested(Store store, Store.Account one, Store.Account other) {
        for (Store.ContactRequest request : store.contactRequests) {
            if (request.from == one && request.to == other || request.from == other && request.to == one) {
                return true;
            }
        }
        return false;
    }

    /**
     * The account's people you may know, filtered by the flag sent: "requests" (the requests
     * waiting), "suggestions" (the other accounts that have it as a contact, with no request either
     * way) or "ignored"; with no flag, the requests and then the suggestions. Paged by offset and
     * max.
     */
    private Object requests(BackendStandIn.Call call) {
        Store store = server.store;
        boolean all = !call.params.containsKey("requests") && !call.params.containsKey("suggestions")
                && !call.params.containsKey("ignored");
        ArrayList<RequestList> rows = new ArrayList<>();
        if (all || call.params.containsKey("requests")) {
            for (Store.ContactRequest request : pending(store, call.account)) {
                rows.add(row(request.id, sender(store, request), call.account, "Wants to connect with you"));
            }
        }
        List<Store.Account> suggested = new ArrayList<>();
        for (Store.Contact contact : store.contacts) {
            Store.Account other = contact.owner;
            if (store.accountOf(contact) == call.account && !other.deleted && !suggested.contains(other)
                    && !requested(store, call.account, other) && !store.facetsOf(other).isEmpty()) {
                suggested.add(other);
                boolean hidden = ignored(store, call.account, other);
                if (hidden ? call.params.containsKey("ignored") : all || call.params.containsKey("suggestions")) {
                    Store.Facet facet = store.facetsOf(other).get(0);
                    rows.add(row(facet.id, facet, call.account, "Has you as a contact"));
                }
            }
        }
        if (call.params.containsKey("ignored")) {
            for (Store.ContactRequest request : store.requestsTo(call.account)) {
                if (!request.accepted && ignored(store, call.account, request.from)) {
                    rows.add(row(request.id, sender(store, request), call.account, "Wants to connect with you"));
                }
            }
        }
        Dashboard answer = new Dashboard();
        answer.setListOfRequests(new ArrayList<>(call.page(rows)));
        answer.setTotalActivities(rows.size());
        return answer;
    }

    private RequestList row(String id, Store.Facet facet, Store.Account viewer, String description) {
        RequestList row = new RequestList();
        row.setId(id);
        row.setPersona(OthersRoutes.seenBy(server.store, facet, viewer));
        row.setDescription(description);
        return row;
    }

    private static Object requestFilters() {
        PostsFiltersResponse answer = new PostsFiltersResponse();
        answer.setListOfRequestsFilters(new ArrayList<PostsFilters>());
        for (String[] row : REQUEST_FILTERS) {
            answer.getListOfRequestsFilters().add(filter(row[0], row[1], row[2]));
        }
        answer.setTotalRequestsFilters(REQUEST_FILTERS.length);
        return answer;
    }

    /** A row of people you may know: a request to the account (by its id) or a suggested persona. */
    private Object request(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        String id = call.param("requestId");
        NotificationItem item = new NotificationItem();
        item.setId(id);
        for (Store.ContactRequest request : server.store.requestsTo(call.account)) {
            if (request.id.equals(id) && !request.accepted) {
                Store.Facet from = sender(server.store, request);
                item.setType("contact");
                item.setPersona(OthersRoutes.seenBy(server.store, from, call.account));
                item.setSummary(from.name + " wants to connect with you");
                return item;
            }
        }
        Store.Facet facet = server.store.anyFacet(id);
        if (facet.owner == call.account) {
            throw new BackendStandIn.Refusal("This persona is yours");
        }
        item.setType("suggestion");
        item.setPersona(OthersRoutes.seenBy(server.store, facet, call.account));
        item.setSummary(facet.name + " has you as a contact");
        return item;
    }

    /** Hides the account of persona personaId from people you may know, its requests included. */
    private Object ignore(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.anyFacet(call.param("personaId"));
        if (facet.owner == call.account) {
            throw new BackendStandIn.Refusal("This persona is yours");
        }
        if (ignored(server.store, call.account, facet.owner)) {
            throw new BackendStandIn.Refusal(facet.name + " is already ignored");
        }
        server.store.ignores.add(new Store.Ignore(call.account, facet));
        return null;
    }
}
