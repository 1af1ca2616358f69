package com.pelmevio.backend;

import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.ListOfBooklets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * The backend stand-in's booklets (ShareRoutes creates them): a facet's own booklets, those
 * another account's posts brought it, those it hid, editing and deleting one, and hiding,
 * unhiding, following and unfollowing one the facet sees.
 */
final class BookletRoutes {

    private final BackendStandIn server;
    private final ShareRoutes posts;

    BookletRoutes(BackendStandIn server) {
        this.server = server;
        this.posts = new ShareRoutes(server);
    }

    void register() {
        server.signedIn("GET", BackendStandIn.APP + "list/booklets/shared/by/persona",
                call -> list(call, (viewer, booklet) -> booklet.facet == viewer && !booklet.hiddenBy.contains(viewer)));
        server.signedIn("GET", BackendStandIn.APP + "list/booklets/shared/with/persona",
                call -> list(call, (viewer, booklet) -> booklet.facet != viewer && sees(viewer, booklet)
                        && !booklet.hiddenBy.contains(viewer)));
        server.signedIn("GET", BackendStandIn.APP + "list/booklets/hidden/by/persona",
                call -> list(call, (viewer, booklet) -> booklet.hiddenBy.contains(viewer) && sees(viewer, booklet)));
        server.signedIn("GET", BackendStandIn.APP + "get/booklet/for/persona",
                call -> booklet(seenBooklet(call), viewer(call)));
        server.signedIn("PUT", BackendStandIn.APP + "update/booklet/for/persona", this::update);
        server.signedIn("DELETE", BackendStandIn.APP + "delete/booklet/for/persona", this::delete);
        server.signedIn("PUT", BackendStandIn.APP + "hide/booklet/for/persona", call -> mark(call, true, true));
        server.signedIn("PUT", BackendStandIn.APP + "unhide/booklet/for/persona", call -> mark(call, true, false));
        server.signedIn("PUT", BackendStandIn.APP + "follow/booklet/as/persona", call -> mark(call, false, true));
        server.signedIn("PUT", BackendStandIn.APP + "unfollow/booklet/as/persona", call -> mark(call, false, false));
    }

    /** A page (offset, max) of the booklets picked for the persona, oldest first. */
    private Object list(BackendStandIn.Call call, BiPredicate<Store.Facet, Store.Booklet> picked)
            throws BackendStandIn.Refusal {
        Store.Facet viewer = viewer(call);
        List<Store.Booklet> found = new ArrayList<>();
        for (Store.Booklet booklet : server.store.booklets) {
            if (picked.test(viewer, booklet)) {
                found.add(booklet);
            }
        }
        Feeds answer = new Feeds();
        answer.setPersona(FacetRoutes.persona(viewer));
        answer.setListOfBooklets(new ArrayList<ListOfBooklets>());
        int offset = ContactRoutes.number(call.params.get("offset"), 0);
        int max = ContactRoutes.number(call.params.get("max"), 20);
        for (int i = offset; i < found.size() && i < offset + max; i++) {
            answer.getListOfBooklets().add(booklet(found.get(i), viewer));
        }
        answer.setTotalBooklets(found.size());
        return answer;
    }

    /** Renames the persona's own booklet and changes its description. */
    private Object update(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Booklet booklet = ownBooklet(call);
        booklet.name = call.param("name").trim();
        booklet.description = call.params.get("description");
        return booklet(booklet, booklet.facet);
    }

    private Object delete(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Booklet booklet = ownBooklet(call);
        server.store.booklets.remove(booklet);
        server.store.posts.removeIf(post -> post.booklet == booklet);
        return null;
    }

    /** Hides or unhides (hiding), or follows or unfollows, a booklet the persona sees. */
    private Object mark(BackendStandIn.Call call, boolean hiding, boolean on) throws BackendStandIn.Refusal {
        Store.Facet viewer = viewer(call);
        Store.Booklet booklet = seenBooklet(call);
        if (!hiding && booklet.facet == viewer) {
            throw new BackendStandIn.Refusal("A persona doesn't follow its own booklet");
        }
        Set<Store.Facet> marked = hiding ? booklet.hiddenBy : booklet.followers;
        if (on) {
            marked.add(viewer);
        } else {
            marked.remove(viewer);
        }
        return null;
    }

    /** The persona of the personaId field, one of the account's own. */
    private Store.Facet viewer(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        return server.store.ownFacet(call.account, call.param("personaId"));
    }

    /** The booklet of the bookletId field, which the persona sees; any other is refused. */
    private Store.Booklet seenBooklet(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet viewer = viewer(call);
        for (Store.Booklet booklet : server.store.booklets) {
            if (booklet.id.equals(call.param("bookletId")) && sees(viewer, booklet)) {
                return booklet;
            }
        }
        throw new BackendStandIn.Refusal("Unknown booklet: " + call.params.get("bookletId"));
    }

    /** The booklet of the bookletId field, which must be the persona's own. */
    private Store.Booklet ownBooklet(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Booklet booklet = seenBooklet(call);
        if (booklet.facet != viewer(call)) {
            throw new BackendStandIn.Refusal("Only the owner of a booklet can change it");
        }
        return booklet;
    }

    /** A facet sees its own booklets and those holding another account's posts that reach it. */
    private boolean sees(Store.Facet viewer, Store.Booklet booklet) {
        if (booklet.facet == viewer) {
            return true;
        }
        for (Store.Post post : server.store.posts) {
            if (post.booklet == booklet && post.facet.owner != viewer.owner && posts.sees(viewer, post)) {
                return true;
            }
        }
        return false;
    }

    private static ListOfBooklets booklet(Store.Booklet booklet, Store.Facet viewer) {
        ListOfBooklets item = new ListOfBooklets();
        item.setId(booklet.id);
        item.setName(booklet.name);
        item.setDescription(booklet.description);
        item.setIsViewerBooklet(booklet.facet == viewer);
        item.setIsFollowedByViewer(booklet.followers.contains(viewer));
        item.setWasHiddenByViewer(booklet.hiddenBy.contains(viewer));
        return item;
    }
}
