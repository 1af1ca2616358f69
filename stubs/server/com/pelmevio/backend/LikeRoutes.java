package com.pelmevio.backend;

import com.google.gson.JsonElement;
import com.pelmevio.product.response.BO.CommentItem;
import com.pelmevio.product.response.BO.Dislike;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.Like;
import com.pelmevio.product.response.BO.ListOfDislikeReasons;
import com.pelmevio.product.response.BO.ListOfLikes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backend stand-in's likes, dislikes and comments on posts a facet sees: a facet's like or
 * dislike (with reasons from a short list) on a post, undoing it, the lists of likers and
 * dislikers; comments and replies to them, their lists, deleting them, the count of contacts a
 * new comment reaches, and reporting a comment.
 */
final class LikeRoutes {

    /** The reasons a dislike can give: text and value. */
    private static final String[][] DISLIKE_REASONS = {
            {"I don't agree", "disagree"},
            {"It is not interesting", "boring"},
            {"It is not true", "false"},
    };

    /** The report options for a comment: text and value. */
    private static final String[][] REPORT_OPTIONS = {
            {"It is spam", "spam"},
            {"It is offensive", "offensive"},
            {"It is off topic", "offtopic"},
    };

    private final BackendStandIn server;
    private final ShareRoutes share;

    LikeRoutes(BackendStandIn server) {
        this.server = server;
        this.share = new ShareRoutes(server);
    }

    void register() {
        server.signedIn("GET", BackendStandIn.APP + "liking/post/as/persona", call -> mine(call, false));
        server.signedIn("GET", BackendStandIn.APP + "disliking/post/as/persona", call -> mine(call, true));
        server.signedIn("POST", BackendStandIn.APP + "create/like/on/post/for/persona", call -> create(call, false));
        server.signedIn("POST", BackendStandIn.APP + "create/dislike/on/post/for/persona", call -> create(call, true));
        server.signedIn("GET", BackendStandIn.APP + "list/dislike/reason/options/for/persona", this::reasons);
        server.signedIn("DELETE", BackendStandIn.APP + "delete/like/for/persona", call -> delete(call, "likeId", false));
        server.signedIn("DELETE", BackendStandIn.APP + "delete/dislike/for/persona", call -> delete(call, "dislikeId", true));
        server.signedIn("GET", BackendStandIn.APP + "list/likes/on/post/for/persona", call -> list(call, false));
        server.signedIn("GET", BackendStandIn.APP + "list/dislikes/on/post/for/persona", call -> list(call, true));
        server.signedIn("POST", BackendStandIn.APP + "create/comment/on/post/for/persona", this::comment);
        server.signedIn("GET", BackendStandIn.APP + "count/contacts/visible/on/new/comment/by/persona",
                call -> reach(call, share.seenPost(call)));
        server.signedIn("GET", BackendStandIn.APP + "count/contacts/visible/on/new/comment/reply/by/persona",
                call -> reach(call, seenComment(call, "repliedCommentId").post));
        server.signedIn("GET", BackendStandIn.APP + "list/comments/on/post/for/persona", this::comments);
        server.signedIn("DELETE", BackendStandIn.APP + "delete/comment/for/persona", this::deleteComment);
        server.signedIn("GET", BackendStandIn.APP + "list/comment/report/options/for/persona", this::reportOptions);
        server.signedIn("PUT", BackendStandIn.APP + "add/report/on/comment/for/persona", call -> report(call, true));
        server.signedIn("PUT", BackendStandIn.APP + "remove/report/on/comment/for/persona", call -> report(call, false));
    }

    /** The facet's like (or dislike, with the reasons, those it gave ticked) on the post, if any. */
    private Object mine(BackendStandIn.Call call, boolean dislike) throws BackendStandIn.Refusal {
        Store.Post post = share.seenPost(call);
        Store.Like stored = find(post, facet(call), dislike);
        Feeds answer = new Feeds();
        if (stored != null && dislike) {
            answer.setDislike(new Dislike());
            answer.getDislike().setId(stored.id);
        } else if (stored != null) {
            answer.setLike(new Like());
            answer.getLike().setId(stored.id);
        }
        if (dislike) {
            answer.setListOfDislikeReasons(reasons(stored));
        }
        return answer;
    }

    private Object reasons(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Feeds answer = new Feeds();
        answer.setListOfDislikeReasons(reasons(find(share.seenPost(call), facet(call), true)));
        return answer;
    }

    private static ArrayList<ListOfDislikeReasons> reasons(Store.Like stored) {
        ArrayList<ListOfDislikeReasons> reasons = new ArrayList<>();
        for (String[] row : DISLIKE_REASONS) {
            ListOfDislikeReasons reason = new ListOfDislikeReasons();
            reason.setOption(row[0]);
            reason.setValue(row[1]);
            reason.setIsSelected(stored != null && stored.reasons.contains(row[1]));
            reasons.add(reason);
        }
        return reasons;
    }

    /**
     * Stores the facet's like or dislike on the post (a dislike needs a reason bound in
     * dislikeReasonIds, and replaces the reasons of an earlier one); liking drops a dislike and
     * disliking drops a like.
     */
    private Object create(BackendStandIn.Call call, boolean dislike) throws BackendStandIn.Refusal {
        Store.Post post = share.seenPost(call);
        Store.Facet facet = facet(call);
        List<String> reasons = new ArrayList<>();
        if (dislike) {
            for (JsonElement item : server.gson.fromJson(call.param("dislikeReasonIds"), JsonElement[].class)) {
                String value = item.getAsJsonObject().get("id").getAsString();
                boolean known = false;
                for (String[] row : DISLIKE_REASONS) {
                    known |= row[1].equals(value);
                }
                if (!known) {
                    throw new BackendStandIn.Refusal("Unknown reason: " + value);
                }
                reasons.add(value);
            }
            if (reasons.isEmpty()) {
                throw new BackendStandIn.Refusal("Please select reason");
            }
        }
        server.store.likes.remove(find(post, facet, !dislike));
        Store.Like stored = find(post, facet, dislike);
        if (stored == null) {
            stored = new Store.Like(post, facet, dislike);
            server.store.likes.add(stored);
        }
        stored.reasons.clear();
        stored.reasons.addAll(reasons);
        return new Feeds();
    }

    /** Removes the facet's own like or dislike of this id. */
    private Object delete(BackendStandIn.Call call, String field, boolean dislike) throws BackendStandIn.Refusal {
        Store.Facet facet = facet(call);
        for (Store.Like like : server.store.likes) {
            if (like.id.equals(call.param(field)) && like.facet == facet && like.dislike == dislike) {
                server.store.likes.remove(like);
                return new Feeds();
            }
        }
        throw new BackendStandIn.Refusal("Unknown " + (dislike ? "dislike: " : "like: ") + call.params.get(field));
    }

    /** A page (offset, max) of the post's likes or dislikes, newest first. */
    private Object list(BackendStandIn.Call call, boolean dislike) throws BackendStandIn.Refusal {
        Store.Post post = share.seenPost(call);
        Store.Facet viewer = facet(call);
        List<ListOfLikes> found = new ArrayList<>();
        for (Store.Like like : server.store.likes) {
            if (like.post == post && like.dislike == dislike) {
                ListOfLikes item = new ListOfLikes();
                item.setId(like.id);
                item.setDate(date(like.created));
                item.setPersona(FacetRoutes.persona(like.facet));
                item.setReason(like.reasons.isEmpty() ? null : reasonText(like.reasons.iterator().next()));
                item.setIsViewerLike(!dislike && like.facet == viewer);
                item.setIsViewerDislike(dislike && like.facet == viewer);
                found.add(0, item);
            }
        }
        ArrayList<ListOfLikes> page = new ArrayList<>(call.page(found));
        Feeds answer = new Feeds();
        if (dislike) {
            answer.setListOfDislikes(page);
            answer.setTotalDislikes(found.size());
        } else {
            answer.setListOfLikes(page);
            answer.setTotalLikes(found.size());
        }
        return answer;
    }

    /** Stores a comment (text or picture) on the post, or a reply to one of its comments (replyToCommentId). */
    private Object comment(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = share.seenPost(call);
        String text = call.params.get("message");
        if ((text == null || text.trim().isEmpty()) && !call.params.containsKey("image")) {
            throw new BackendStandIn.Refusal("Please add a comment or picture");
        }
        Store.Comment parent = call.params.containsKey("replyToCommentId") ? seenComment(call, "replyToCommentId") : null;
        if (parent != null && parent.post != post) {
            throw new BackendStandIn.Refusal("Unknown comment: " + parent.id);
        }
        server.store.comments.add(new Store.Comment(post, facet(call), text, parent, server.store.comments.size() + 1));
        return new Feeds();
    }

    /** How many of the facet's contacts see the post a new comment (or reply) goes on. */
    private Object reach(BackendStandIn.Call call, Store.Post post) {
        Feeds answer = new Feeds();
        answer.setTotalContacts(share.seers(post, call.account).size());
        return answer;
    }

    /** A page of the post's comments, oldest first, each reply right after the comment it answers. */
    private Object comments(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = share.seenPost(call);
        Store.Facet viewer = facet(call);
        List<CommentItem> found = new ArrayList<>();
        for (Store.Comment comment : server.store.comments) {
            if (comment.post == post && comment.parent == null) {
                found.add(comment(comment, viewer));
                for (Store.Comment reply : server.store.comments) {
                    if (reply.parent == comment) {
                        found.add(comment(reply, viewer));
                    }
                }
            }
        }
        Feeds answer = new Feeds();
        answer.setListOfComments(new ArrayList<>(call.page(found)));
        answer.setTotalComments(found.size());
        return answer;
    }

    /** Deletes the facet's own comment, or one on its own post, with the replies to it. */
    private Object deleteComment(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Comment comment = seenComment(call, "commentId");
        Store.Facet facet = facet(call);
        if (comment.facet != facet && comment.post.facet != facet) {
            throw new BackendStandIn.Refusal("Only the author of a comment or of its post can delete it");
        }
        List<Store.Comment> gone = new ArrayList<>();
        gone.add(comment);
        for (Store.Comment reply : server.store.comments) {
            if (gone.contains(reply.parent)) {
                gone.add(reply);
            }
        }
        server.store.comments.removeAll(gone);
        for (Store.CommentReport report : new ArrayList<>(server.store.commentReports)) {
            if (gone.contains(report.comment)) {
                server.store.commentReports.remove(report);
            }
        }
        return new Feeds();
    }

    /** The report options for another facet's comment, those the facet ticked selected. */
    private Object reportOptions(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Comment comment = othersComment(call);
        Store.Facet reporter = facet(call);
        return ShareRoutes.reportOptions(REPORT_OPTIONS, option -> report(comment, reporter, option) != null);
    }

    /** Ticks (stores) or unticks (removes) a report option (reportId) on another facet's comment. */
    private Object report(BackendStandIn.Call call, boolean ticked) throws BackendStandIn.Refusal {
        Store.Comment comment = othersComment(call);
        Store.Facet reporter = facet(call);
        String option = ShareRoutes.reportOption(call, REPORT_OPTIONS);
        Store.CommentReport stored = report(comment, reporter, option);
        if (ticked && stored == null) {
            server.store.commentReports.add(new Store.CommentReport(comment, reporter, option));
        } else if (!ticked && stored != null) {
            server.store.commentReports.remove(stored);
        }
        return new Feeds();
    }

    /** The comment of the commentId field, seen by the facet and made by another one; else refused. */
    private Store.Comment othersComment(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Comment comment = seenComment(call, "commentId");
        if (comment.facet.owner == call.account) {
            throw new BackendStandIn.Refusal("This comment is yours");
        }
        return comment;
    }

    private Store.CommentReport report(Store.Comment comment, Store.Facet reporter, String option) {
        for (Store.CommentReport report : server.store.commentReports) {
            if (report.comment == comment && report.reporter == reporter && (option == null || report.option.equals(option))) {
                return report;
            }
        }
        return null;
    }

    private CommentItem comment(Store.Comment comment, Store.Facet viewer) {
        CommentItem item = new CommentItem();
        item.setId(comment.id);
        item.setPostId(comment.post.id);
        item.setMessage(comment.text);
        item.setDate(date(comment.created));
        item.setPersona(FacetRoutes.persona(comment.facet));
        item.setIsViewerComment(comment.facet == viewer);
        item.setWasReportedByViewer(report(comment, viewer, null) != null);
        if (comment.parent != null) {
            item.setReplyToCommentId(comment.parent.id);
            item.setReplyToCommentator(comment.parent.facet.name);
        }
        return item;
    }

    /** The comment of this field on a post the persona sees; else refused. */
    Store.Comment seenComment(BackendStandIn.Call call, String field) throws BackendStandIn.Refusal {
        String id = call.param(field);
        for (Store.Comment comment : server.store.comments) {
            if (comment.id.equals(id) && share.sees(facet(call), comment.post)) {
                return comment;
            }
        }
        throw new BackendStandIn.Refusal("Unknown comment: " + id);
    }

    private Store.Facet facet(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        return server.store.ownFacet(call.account, call.param("personaId"));
    }

    private Store.Like find(Store.Post post, Store.Facet facet, boolean dislike) {
        for (Store.Like like : server.store.likes) {
            if (like.post == post && like.facet == facet && like.dislike == dislike) {
                return like;
            }
        }
        return null;
    }

    private static String reasonText(String value) {
        for (String[] row : DISLIKE_REASONS) {
            if (row[1].equals(value)) {
                return row[0];
            }
        }
        return value;
    }

    /** A time as the app shows the date of a post, a like or a comment. */
    static String date(long millis) {
        return new SimpleDateFormat("d MMM yyyy HH:mm", Locale.US).format(new Date(millis));
    }
}
