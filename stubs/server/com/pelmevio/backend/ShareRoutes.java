package com.pelmevio.backend;

import com.google.gson.JsonElement;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.Booklet;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.Images;
import com.pelmevio.product.response.BO.Link;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfContributors;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.PostsFiltersResponse;
import com.pelmevio.product.response.BO.ReportOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in's posts: creating a post with text and a picture in a booklet, shared with
 * audiences; the feed, filtered feeds, a booklet's posts and the shared booklets of a facet, newest
 * first; who sees a post, sharing and unsharing it with an audience; and reporting a post. A facet
 * sees its own posts and those another account shared with an audience that holds a contact whose
 * email is the facet's account's. A post's answer counts its likes, dislikes and comments (LikeRoutes).
 */
final class ShareRoutes {

    /** The report options for a post: text and value. */
    private static final String[][] REPORT_OPTIONS = {
            {"It is spam", "spam"},
            {"It is offensive", "offensive"},
            {"It is not true", "false"},
    };

    /** The contributor filters: name, icon and parameter. */
    private static final String[][] CONTRIBUTOR_FILTERS = {
            {"Likes", "Like", "like"},
            {"Dislikes", "Dislike", "dislike"},
            {"Comments", "Comment", "comment"},
            {"Favorites", "Favorite", "favorite"},
    };

    /** A web address in a post's text; group 1 is its host. */
    private static final Pattern ADDRESS = Pattern.compile("(?:https?://|(?=www\\.))([^/\\s]+)\\S*");

    private final BackendStandIn server;
    private final ContactRoutes contacts;

    ShareRoutes(BackendStandIn server) {
        this.server = server;
        this.contacts = new ContactRoutes(server);
    }

    void register() {
        server.signedIn("POST", BackendStandIn.APP + "create/booklet/for/persona", this::createBooklet);
        server.signedIn("GET", BackendStandIn.APP + "persona/poster", this::poster);
        server.signedIn("POST", BackendStandIn.APP + "create/post/for/persona", this::createPost);
        server.signedIn("GET", BackendStandIn.APP + "persona/feed", call -> feed(call, null));
        server.signedIn("GET", BackendStandIn.APP + "list/posts/filters/for/persona", this::filters);
        server.signedIn("GET", BackendStandIn.APP + "list/posts/shared/with/persona", call -> feed(call, null));
        server.signedIn("GET", BackendStandIn.APP + "list/posts/shared/through/booklet/for/persona",
                call -> feed(call, booklet(call.param("bookletId"))));
        server.signedIn("GET", BackendStandIn.APP + "persona/shared", this::shared);
        server.signedIn("GET", BackendStandIn.APP + "list/audiences/visibility/on/post/for/persona", this::audiences);
        server.signedIn("GET", BackendStandIn.APP + "list/contacts/visible/on/post/for/persona", this::seers);
        server.signedIn("GET", BackendStandIn.APP + "list/contacts/visibility/on/comment/by/persona", this::seers);
        server.signedIn("GET", BackendStandIn.APP + "list/contributors/on/post/for/persona", this::contributors);
        server.signedIn("GET", BackendStandIn.APP + "list/contributor/filters", call -> contributorFilters());
        server.signedIn("GET", BackendStandIn.APP + "list/comment/reply/conversation/on/post/for/persona",
                call -> {
                    seenPost(call);
                    throw new BackendStandIn.Refusal("Unknown comment: " + call.params.get("replyCommentId"));
                });
        server.signedIn("GET", BackendStandIn.APP + "share/post/with/audience/for/persona", call -> share(call, true));
        server.signedIn("GET", BackendStandIn.APP + "unshare/post/with/audience/for/persona", call -> share(call, false));
        server.signedIn("GET", BackendStandIn.APP + "list/post/report/options/for/persona", this::reportOptions);
        server.signedIn("PUT", BackendStandIn.APP + "add/report/on/post/for/persona", call -> report(call, true));
        server.signedIn("PUT", BackendStandIn.APP + "remove/report/on/post/for/persona", call -> report(call, false));
    }

    private Object createBooklet(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        Store.Booklet booklet = new Store.Booklet(facet, call.param("name").trim());
        booklet.description = call.params.get("description");
        server.store.booklets.add(booklet);
        return booklet(booklet, facet);
    }

    /** What the new post screen offers: the facet's booklets and audiences. */
    private Object poster(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        Feeds answer = new Feeds();
        answer.setPersona(FacetRoutes.persona(facet));
        answer.setListOfBooklets(new ArrayList<ListOfBooklets>());
        for (Store.Booklet booklet : server.store.booklets) {
            if (booklet.facet == facet) {
                answer.getListOfBooklets().add(booklet(booklet, facet));
            }
        }
        answer.setListOfAudiences(new ArrayList<Audience>());
        for (Store.Audience audience : server.store.audiencesOf(facet)) {
            answer.getListOfAudiences().add(audience(audience, null));
        }
        answer.setTotalBooklets(answer.getListOfBooklets().size());
        answer.setTotalAudiences(answer.getListOfAudiences().size());
        return answer;
    }

    /**
     * Stores posts 1 to totalPosts of the upload (post{i}.message, post{i}.image) in the booklet,
     * shared with the audiences of audienceIds whose operation is "bind".
     */
    private Object createPost(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        Store.Booklet booklet = booklet(call.param("bookletId"));
        if (booklet.facet != facet) {
            throw new BackendStandIn.Refusal("Unknown booklet: " + booklet.id);
        }
        List<String> audienceIds = new ArrayList<>();
        String bindings = call.params.get("audienceIds");
        for (JsonElement item : server.gson.fromJson(bindings == null ? "[]" : bindings, JsonElement[].class)) {
            Store.Audience audience = server.store.ownAudience(call.account, item.getAsJsonObject().get("id").getAsString());
            if (audience.facet != facet) {
                throw new BackendStandIn.Refusal("Unknown audience: " + audience.id);
            }
            if ("bind".equals(item.getAsJsonObject().get("operation").getAsString())) {
                audienceIds.add(audience.id);
            }
        }
        int total = ContactRoutes.number(call.param("totalPosts"), 0);
        List<Store.Post> made = new ArrayList<>();
        for (int i = 1; i <= total; i++) {
            String text = call.params.get("post" + i + ".message");
            String picture = call.params.get("post" + i + ".image");
            if ((text == null || text.trim().isEmpty()) && picture == null) {
                throw new BackendStandIn.Refusal("Please add picture or text");
            }
            Store.Post post = new Store.Post(facet, booklet, text, picture, server.store.posts.size() + made.size() + 1);
            post.audienceIds.addAll(audienceIds);
            made.add(post);
        }
        if (made.isEmpty()) {
            throw new BackendStandIn.Refusal("Please add picture or text");
        }
        server.store.posts.addAll(made);
        return null;
    }

    /**
     * A page (offset, max) of the posts the facet sees, newest first: those of a booklet when one
     * is given, and those a filter's field (personaType or audienceId) selects.
     */
    private Object feed(BackendStandIn.Call call, Store.Booklet booklet) throws BackendStandIn.Refusal {
        Store.Facet viewer = server.store.ownFacet(call.account, call.param("personaId"));
        String type = call.params.get("personaType");
        Store.Audience audience = call.params.containsKey("audienceId")
                ? server.store.ownAudience(call.account, call.param("audienceId")) : null;
        List<Store.Post> found = new ArrayList<>();
        for (Store.Post post : newestFirst(viewer)) {
            if ((booklet == null || post.booklet == booklet)
                    && (type == null || post.facet.type.equals(type))
                    && (audience == null || reaches(post, audience))) {
                found.add(post);
            }
        }
        Feeds answer = new Feeds();
        answer.setPersona(FacetRoutes.persona(viewer));
        answer.setListOfPosts(new ArrayList<ListOfPosts>());
        for (Store.Post post : call.page(found)) {
            answer.getListOfPosts().add(post(post, viewer));
        }
        answer.setTotalPosts(found.size());
        return answer;
    }

    /** The feed's filters: the facet's audiences, then the facet types. */
    private Object filters(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        ArrayList<PostsFilters> filters = new ArrayList<>();
        for (Store.Audience audience : server.store.audiencesOf(facet)) {
            filters.add(filter(audience.name, "Audience", "audienceId", audience.id));
        }
        for (String type : FacetRoutes.TYPES) {
            String name = Character.toUpperCase(type.charAt(0)) + type.substring(1);
            filters.add(filter(name, name, "personaType", type));
        }
        PostsFiltersResponse answer = new PostsFiltersResponse();
        answer.setListOfPostsFilters(filters);
        answer.setTotalPostsFilters(filters.size());
        return answer;
    }

    /** The facet's booklets that hold posts, each with its posts newest first; newest booklet first. */
    private Object shared(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        List<ListOfBooklets> booklets = new ArrayList<>();
        List<Store.Booklet> seen = new ArrayList<>();
        for (Store.Post post : newestFirst(facet)) {
            if (post.facet == facet && !seen.contains(post.booklet)) {
                seen.add(post.booklet);
                ListOfBooklets item = booklet(post.booklet, facet);
                item.setListOfPosts(new ArrayList<ListOfPosts>());
                for (Store.Post inBooklet : newestFirst(facet)) {
                    if (inBooklet.booklet == post.booklet) {
                        item.getListOfPosts().add(post(inBooklet, facet));
                    }
                }
                item.setTotalPosts(item.getListOfPosts().size());
                booklets.add(item);
            }
        }
        Feeds answer = new Feeds();
        answer.setPersona(FacetRoutes.persona(facet));
        int max = ContactRoutes.number(call.params.get("max"), 20);
        answer.setListOfBooklets(new ArrayList<>(booklets.subList(0, Math.min(max, booklets.size()))));
        answer.setTotalBooklets(booklets.size());
        return answer;
    }

    /** The owner's audiences, each saying whether it sees the post. */
    private Object audiences(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = ownPost(call);
        Feeds answer = new Feeds();
        answer.setListOfAudiences(new ArrayList<Audience>());
        for (Store.Audience audience : server.store.audiencesOf(post.facet)) {
            answer.getListOfAudiences().add(audience(audience, post));
        }
        answer.setTotalAudiences(answer.getListOfAudiences().size());
        return answer;
    }

    /**
     * The contacts that see the post: for its owner, the members of the audiences it is shared
     * with; for anyone else, their own contacts that are the owner or another account that sees it.
     */
    private Object seers(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = seenPost(call);
        Store.Facet viewer = server.store.ownFacet(call.account, call.param("personaId"));
        List<Store.Contact> found = seers(post, call.account);
        Feeds answer = new Feeds();
        answer.setPersona(FacetRoutes.persona(viewer));
        answer.setListOfContacts(contacts.page(call, found));
        answer.setTotalContacts(found.size());
        return answer;
    }

    /** The account's contacts that see the post (see seers(call)). */
    List<Store.Contact> seers(Store.Post post, Store.Account account) {
        List<Store.Contact> found = new ArrayList<>();
        for (Store.Contact contact : server.store.contactsOf(account)) {
            if (post.facet.owner == account ? shownTo(post, contact)
                    : server.store.accountOf(contact) == post.facet.owner || seesAsAccount(post, server.store.accountOf(contact))) {
                found.add(contact);
            }
        }
        return found;
    }

    /**
     * Who liked, disliked or commented the post, each persona once, latest first; narrowed to the
     * kinds (like, dislike, comment) whose flag is "true", and to the viewer's favourites by the
     * favorite flag.
     */
    private Object contributors(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = seenPost(call);
        List<Object[]> acts = new ArrayList<>();
        for (Store.Like like : server.store.likes) {
            if (like.post == post) {
                acts.add(new Object[]{like.facet, like.dislike ? "dislike" : "like", like.created});
            }
        }
        for (Store.Comment comment : server.store.comments) {
            if (comment.post == post) {
                acts.add(new Object[]{comment.facet, "comment", comment.created});
            }
        }
        acts.sort((one, other) -> Long.compare((Long) other[2], (Long) one[2]));
        boolean all = true;
        for (String[] row : CONTRIBUTOR_FILTERS) {
            all &= !"true".equals(call.params.get(row[2]));
        }
        Set<Store.Facet> listed = new LinkedHashSet<>();
        ArrayList<ListOfContributors> rows = new ArrayList<>();
        for (Object[] act : acts) {
            Store.Facet facet = (Store.Facet) act[0];
            boolean favourite = OthersRoutes.seenBy(server.store, facet, call.account).getIsViewerFavorite();
            if ((all || "true".equals(call.params.get((String) act[1])) || favourite && "true".equals(call.params.get("favorite")))
                    && listed.add(facet)) {
                ListOfContributors row = new ListOfContributors();
                row.setName(facet.name);
                row.setType(facet.type);
                row.setPersona(FacetRoutes.persona(facet));
                row.setDate(LikeRoutes.date((Long) act[2]));
                row.setIsFavorite(favourite);
                rows.add(row);
            }
        }
        Feeds answer = new Feeds();
        answer.setListOfContributors(rows);
        answer.setTotalContributors(rows.size());
        return answer;
    }

    private static Object contributorFilters() {
        ArrayList<PostsFilters> filters = new ArrayList<>();
        for (String[] row : CONTRIBUTOR_FILTERS) {
            filters.add(filter(row[0], row[1], row[2], "true"));
        }
        PostsFiltersResponse answer = new PostsFiltersResponse();
        answer.setListOfcontributorFilters(filters);
        return answer;
    }

    /** Shares the owner's post with one of the post's facet's audiences, or stops sharing it. */
    private Object share(BackendStandIn.Call call, boolean shared) throws BackendStandIn.Refusal {
        Store.Post post = ownPost(call);
        Store.Audience audience = server.store.ownAudience(call.account, call.param("audienceId"));
        if (audience.facet != post.facet) {
            throw new BackendStandIn.Refusal("Unknown audience: " + audience.id);
        }
        if (shared) {
            post.audienceIds.add(audience.id);
        } else {
            post.audienceIds.remove(audience.id);
        }
        return null;
    }

    /** The report options, those the facet ticked for the post selected. */
    private Object reportOptions(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = seenPost(call);
        Store.Facet reporter = server.store.ownFacet(call.account, call.param("personaId"));
        return reportOptions(REPORT_OPTIONS, option -> report(post, reporter, option) != null);
    }

    /** A table of report options (text, value) as the app reads it, those ticked selected. */
    static AboutUs reportOptions(String[][] table, Predicate<String> ticked) {
        ArrayList<ReportOptions> options = new ArrayList<>();
        for (String[] row : table) {
            ReportOptions option = new ReportOptions();
            option.setOption(row[0]);
            option.setValue(row[1]);
            option.setIsSelected(ticked.test(row[1]));
            options.add(option);
        }
        AboutUs answer = new AboutUs();
        answer.setListOfReportOptions(options);
        return answer;
    }

    /** The report option (reportId) the call ticks or unticks; a value the table lacks is refused. */
    static String reportOption(BackendStandIn.Call call, String[][] table) throws BackendStandIn.Refusal {
        String option = call.param("reportId");
        for (String[] row : table) {
            if (row[1].equals(option)) {
                return option;
            }
        }
        throw new BackendStandIn.Refusal("Unknown report option: " + option);
    }

    /** Ticks (stores) or unticks (removes) a report option on a post the facet sees. */
    private Object report(BackendStandIn.Call call, boolean ticked) throws BackendStandIn.Refusal {
        Store.Post post = seenPost(call);
        Store.Facet reporter = server.store.ownFacet(call.account, call.param("personaId"));
        String option = reportOption(call, REPORT_OPTIONS);
        Store.PostReport stored = report(post, reporter, option);
        if (ticked && stored == null) {
            server.store.postReports.add(new Store.PostReport(post, reporter, option));
        } else if (!ticked) {
            server.store.postReports.remove(stored);
        }
        return null;
    }

    private Store.PostReport report(Store.Post post, Store.Facet reporter, String option) {
        for (Store.PostReport report : server.store.postReports) {
            if (report.post == post && report.reporter == reporter && report.option.equals(option)) {
                return report;
            }
        }
        return null;
    }

    private Store.Booklet booklet(String id) throws BackendStandIn.Refusal {
        for (Store.Booklet booklet : server.store.booklets) {
            if (booklet.id.equals(id)) {
                return booklet;
            }
        }
        throw new BackendStandIn.Refusal("Unknown booklet: " + id);
    }

    /** The post of the postId field, which the persona of the personaId field sees; else refused. */
    Store.Post seenPost(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet viewer = server.store.ownFacet(call.account, call.param("personaId"));
        for (Store.Post post : server.store.posts) {
            if (post.id.equals(call.param("postId")) && sees(viewer, post)) {
                return post;
            }
        }
        throw new BackendStandIn.Refusal("Unknown post: " + call.params.get("postId"));
    }

    /** The post of the postId field, which must be the persona's own. */
    private Store.Post ownPost(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Post post = seenPost(call);
        if (post.facet.owner != call.account) {
            throw new BackendStandIn.Refusal("Only the owner of a post can see and change its audiences");
        }
        return post;
    }

    /** The posts the facet sees and did not hide, newest first. */
    private List<Store.Post> newestFirst(Store.Facet viewer) {
        List<Store.Post> seen = new ArrayList<>();
        for (Store.Post post : server.store.posts) {
            if (sees(viewer, post) && !post.hiddenBy.contains(viewer)) {
                seen.add(0, post);
            }
        }
        return seen;
    }

    /** A facet sees its own posts and another account's posts shared with a contact that is its account. */
    boolean sees(Store.Facet viewer, Store.Post post) {
        return post.facet == viewer || post.facet.owner != viewer.owner && seesAsAccount(post, viewer.owner);
    }

    private boolean seesAsAccount(Store.Post post, Store.Account account) {
        for (Store.Contact contact : server.store.contactsOf(post.facet.owner)) {
            if (account != null && server.store.accountOf(contact) == account && shownTo(post, contact)) {
                return true;
            }
        }
        return false;
    }

    /** Whether one of the owner's contacts is in an audience the post is shared with. */
    private boolean shownTo(Store.Post post, Store.Contact contact) {
        for (Store.Audience audience : server.store.audiencesOf(post.facet)) {
            if (post.audienceIds.contains(audience.id) && audience.contactIds.contains(contact.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a post belongs under the viewer's audience filter: the viewer's post shared with it,
     * or another account's post when a member of the audience is that account.
     */
    private boolean reaches(Store.Post post, Store.Audience audience) {
        if (post.facet == audience.facet) {
            return post.audienceIds.contains(audience.id);
        }
        for (Store.Contact contact : server.store.contactsOf(audience.facet.owner)) {
            if (audience.contactIds.contains(contact.id) && server.store.accountOf(contact) == post.facet.owner) {
                return true;
            }
        }
        return false;
    }

    /**
     * A post as the viewer sees it. The first web address in its text becomes its link; the
     * stand-in fetches no preview, so the link's thumbnail is empty (the app's placeholder).
     */
    ListOfPosts post(Store.Post post, Store.Facet viewer) {
        ListOfPosts item = new ListOfPosts();
        item.setId(post.id);
        item.setMessage(post.text);
        item.setPersona(FacetRoutes.persona(post.facet));
        if (post.picture != null) {
            item.setImage(new Images());
        }
        Matcher address = ADDRESS.matcher(post.text == null ? "" : post.text);
        if (address.find()) {
            Link link = new Link();
            link.setUrl(address.group());
            link.setTitle(address.group());
            link.setWebsite(address.group(1));
            link.setThumbnail(new Images());
            item.setLink(link);
        }
        Booklet booklet = new Booklet();
        booklet.setId(post.booklet.id);
        booklet.setName(post.booklet.name);
        booklet.setDescription(post.booklet.description);
        item.setBooklet(booklet);
        item.setDate(LikeRoutes.date(post.created));
        item.setIsViewerPost(post.facet == viewer);
        if (post.facet == viewer) {
            item.setSharedWithAudienceIds(new ArrayList<>(post.audienceIds));
        }
        item.setWasReportedByViewer(!post.facet.equals(viewer) && reported(post, viewer));
        int likes = 0;
        int dislikes = 0;
        for (Store.Like like : server.store.likes) {
            if (like.post == post) {
                likes += like.dislike ? 0 : 1;
                dislikes += like.dislike ? 1 : 0;
                item.setViewerLikedThis(item.isViewerLikedThis() || like.facet == viewer && !like.dislike);
                item.setViewerDislikedThis(item.isViewerDislikedThis() || like.facet == viewer && like.dislike);
            }
        }
        int comments = 0;
        for (Store.Comment comment : server.store.comments) {
            if (comment.post == post) {
                comments++;
                item.setViewerCommentedThis(item.isViewerCommentedThis() || comment.facet == viewer);
            }
        }
        item.setTotalLikes(likes);
        item.setTotalVisibleLikes(likes);
        item.setTotalDislikes(dislikes);
        item.setTotalVisibleDislikes(dislikes);
        item.setTotalComments(comments);
        item.setTotalVisibleComments(comments);
        item.setTotalVisibleContributors(likes + dislikes + comments);
        return item;
    }

    private boolean reported(Store.Post post, Store.Facet viewer) {
        for (Store.PostReport report : server.store.postReports) {
            if (report.post == post && report.reporter == viewer) {
                return true;
            }
        }
        return false;
    }

    private ListOfBooklets booklet(Store.Booklet booklet, Store.Facet viewer) {
        ListOfBooklets item = new ListOfBooklets();
        item.setId(booklet.id);
        item.setName(booklet.name);
        item.setDescription(booklet.description);
        item.setIsViewerBooklet(booklet.facet == viewer);
        return item;
    }

    /** An audience of the owner's facet, with whether it sees the post when one is given. */
    private static Audience audience(Store.Audience stored, Store.Post post) {
        Audience audience = new Audience();
        audience.setId(stored.id);
        audience.setName(stored.name);
        audience.setDescription(stored.description);
        audience.setIsMain(stored.main);
        audience.setTotalContacts(stored.contactIds.size());
        audience.setCanViewPost(post != null && post.audienceIds.contains(stored.id));
        return audience;
    }

    private static PostsFilters filter(String name, String icon, String param, String value) {
        PostsFilters filter = new PostsFilters();
        filter.setName(name);
        filter.setIconType(icon);
        filter.setParamName(param);
        filter.setParamValue(value);
        return filter;
    }
}
