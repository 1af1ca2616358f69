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
 * unhiding, following and unfollowing one the facet sees; a booklet's posts: one post, moving
 * the facet's post to another of its booklets, hiding another's post and deleting its own.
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
        server.signedIn("GET", BackendStandIn.APP + "get/post/for/persona",
                call -> posts.post(seenPost(call, false), viewer(call)));
        server.signedIn("GET", BackendStandIn.APP + "list/booklets/for/tagging/post", this::taggingBooklets);
        server.signedIn("PUT", BackendStandIn.APP + "tag/post/as/booklet/for/persona", this::move);
        server.signedIn("PUT", BackendStandIn.APP + "hide/post/for/persona", this::hidePost);
        server.signedIn("DELETE", BackendStandIn.APP + "delete/post/for/persona", this::deletePost);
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
        for (Store.Booklet booklet : call.page(found)) {
            answer.getListOfBooklets().add(booklet(booklet, viewer));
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
        for (Store.Post post : new ArrayList<>(server.store.posts)) {
            if (post.booklet == booklet) {
                drop(post);
            }
        }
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

    /** The booklets of the persona of one of the account's posts, which the post can be moved to. */
    private Object taggingBooklets(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = null;
        for (Store.Post candidate : server.store.posts) {
            if (candidate.id.equals(call.param("postId")) && candidate.facet.owner == call.account) {
                post = candidate;
            }
        }
        if (post == null) {
            throw new BackendStandIn.Refusal("Post not found...");
        }
        Feeds answer = new Feeds();
        answer.setPersona(FacetRoutes.persona(post.facet));
        answer.setListOfBooklets(new ArrayList<ListOfBooklets>());
        for (Store.Booklet booklet : server.store.booklets) {
            if (booklet.facet == post.facet) {
                answer.getListOfBooklets().add(booklet(booklet, post.facet));
            }
        }
        answer.setTotalBooklets(answer.getListOfBooklets().size());
        return answer;
    }

    /** Moves the persona's post into another of its booklets. */
    private Object move(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = seenPost(call, true);
        post.booklet = ownBooklet(call);
        return null;
    }

    /** Hides another's post from the persona's feed and booklet lists. */
    private Object hidePost(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = seenPost(call, false);
        if (post.facet == viewer(call)) {
            throw new BackendStandIn.Refusal("A persona doesn't hide its own post");
        }
        post.hiddenBy.add(viewer(call));
        return null;
    }

    /** Deletes the persona's post with its likes, comments and reports. */
    private Object deletePost(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        drop(seenPost(call, true));
        return null;
    }

    /** Removes a post with its likes, comments and reports. */
    private void drop(Store.Post post) {
        server.store.posts.remove(post);
        server.store.likes.removeIf(like -> like.post == post);
        server.store.comments.removeIf(comment -> comment.post == post);
        server.store.postReports.removeIf(report -> report.post == post);
        server.store.commentReports.removeIf(report -> report.comment.post == post);
    }

    /**
     * The post of the postId field that the persona sees (its own, when own is set); any other is
     * refused with the message that closes the app's post screen.
     */
    private Store.Post seenPost(BackendStandIn.Call call, boolean own) throws BackendStandIn.Refusal {
        Store.Facet viewer = viewer(call);
        for (Store.Post post : server.store.posts) {
            if (post.id.equals(call.param("postId")) && posts.sees(viewer, post) && (!own || post.facet == viewer)) {
                return post;
            }
        }
        throw new BackendStandIn.Refusal("Post not found...");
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
