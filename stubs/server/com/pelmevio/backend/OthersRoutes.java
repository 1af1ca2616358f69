package com.pelmevio.backend;

import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.ListOfFavoritePersonas;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.response.BO.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's dealings with other accounts' personas: following, favouring and
 * reporting one as one of the account's own personas, the report options, a persona's
 * favourites, and the count of what others did to the account's personas (its unseen notifications).
 */
final class OthersRoutes {

    /** The options offered for reporting a persona: the value sent back and the text shown. */
    static final String[][] REPORT_OPTIONS = {
            {"spam", "It posts spam"},
            {"fake", "It is a fake persona"},
            {"abuse", "It is abusive"},
    };

    private final BackendStandIn server;

    OthersRoutes(BackendStandIn server) {
        this.server = server;
    }

    void register() {
        Store store = server.store;
        server.signedIn("GET", BackendStandIn.APP + "list/personas/for/following", call -> own(call, store.follows));
        server.signedIn("GET", BackendStandIn.APP + "list/personas/for/favouring", call -> own(call, store.favourites));
        server.signedIn("GET", BackendStandIn.APP + "list/personas/for/reporting", call -> own(call, store.reports));
        server.signedIn("PUT", BackendStandIn.APP + "follow/persona/as/persona",
                call -> add(call, store.follows, "followedPersonaId", null, "followed"));
        server.signedIn("PUT", BackendStandIn.APP + "unfollow/persona/as/persona",
                call -> remove(call, store.follows, "followedPersonaId", null, "followed"));
        server.signedIn("PUT", BackendStandIn.APP + "add/contact/persona/as/favorite/for/persona",
                call -> add(call, store.favourites, "contactPersonaId", null, "favourited"));
        server.signedIn("PUT", BackendStandIn.APP + "remove/contact/persona/as/favorite/for/persona",
                call -> remove(call, store.favourites, "contactPersonaId", null, "favourited"));
        server.signedIn("GET", BackendStandIn.APP + "list/user/report/options/for/persona", this::reportOptions);
        server.signedIn("PUT", BackendStandIn.APP + "add/report/on/persona/for/persona",
                call -> add(call, store.reports, "reportedPersonaId", option(call), "reported"));
        server.signedIn("PUT", BackendStandIn.APP + "remove/report/on/persona/for/persona",
                call -> remove(call, store.reports, "reportedPersonaId", option(call), "reported"));
        server.signedIn("GET", BackendStandIn.APP + "persona/favorites", this::favourites);
        server.signedIn("GET", BackendStandIn.APP + "count/new/activities/in/account", call -> {
            Response counts = new Response();
            counts.setTotalNewActivities(NotificationRoutes.unseen(store, call.account) + ChatRoutes.unread(store, call.account));
            return counts;
        });
    }

    /** A persona as another account's viewer sees it: whether one of the viewer's follows or favours it. */
    static Persona seenBy(Store store, Store.Facet facet, Store.Account viewer) {
        Persona persona = FacetRoutes.persona(facet);
        persona.setIsFollowedByViewer(find(store.follows, viewer, null, facet, null) != null);
        persona.setIsViewerFavorite(find(store.favourites, viewer, null, facet, null) != null);
        return persona;
    }

    /** The first act of the list from the viewer (or one facet of it) to a facet, with this option. */
    private static Store.PersonaAct find(List<Store.PersonaAct> acts, Store.Account viewer, Store.Facet from,
                                         Store.Facet to, String option) {
        for (Store.PersonaAct act : acts) {
            if ((from == null ? act.from.owner == viewer : act.from == from) && act.to == to
                    && (option == null || option.equals(act.option))) {
                return act;
            }
        }
        return null;
    }

    /** Another account's persona; the account's own personas and unknown ids are refused. */
    private Store.Facet other(BackendStandIn.Call call, String param) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.anyFacet(call.param(param));
        if (facet.owner == call.account) {
            throw new BackendStandIn.Refusal("This persona is yours");
        }
        return facet;
    }

    /**
     * The account's personas to act as on the target persona, each marked when it already
     * follows, favours or reported the target (by the list given).
     */
    private Object own(BackendStandIn.Call call, List<Store.PersonaAct> acts) throws BackendStandIn.Refusal {
        Store.Facet target = other(call, "targetPersonaId");
        Feeds answer = new Feeds();
        answer.setListOfPersonas(new ArrayList<ListOfPersonas>());
        for (Store.Facet facet : server.store.facetsOf(call.account)) {
            ListOfPersonas persona = ContactRoutes.listed(facet);
            persona.setIsViewerPersona(true);
            boolean done = find(acts, call.account, facet, target, null) != null;
            persona.setFollowingTargetPersona(acts == server.store.follows && done);
            persona.setFavoritedTargetPersona(acts == server.store.favourites && done);
            persona.setReportedTargetPersona(acts == server.store.reports && done);
            answer.getListOfPersonas().add(persona);
        }
        answer.setTotalPersonas(answer.getListOfPersonas().size());
        return answer;
    }

    /** Stores that the persona personaId did this to the other persona; refuses doing it twice. */
    private Object add(BackendStandIn.Call call, List<Store.PersonaAct> acts, String target, String option,
                       String done) throws BackendStandIn.Refusal {
        Store.Facet from = server.store.ownFacet(call.account, call.param("personaId"));
        Store.Facet to = other(call, target);
        if (find(acts, call.account, from, to, option) != null) {
            throw new BackendStandIn.Refusal(to.name + " is already " + done + " by " + from.name);
        }
        acts.add(new Store.PersonaAct(from, to, option));
        return null;
    }

    private Object remove(BackendStandIn.Call call, List<Store.PersonaAct> acts, String target, String option,
                          String done) throws BackendStandIn.Refusal {
        Store.Facet from = server.store.ownFacet(call.account, call.param("personaId"));
        Store.Facet to = other(call, target);
        Store.PersonaAct act = find(acts, call.account, from, to, option);
        if (act == null) {
            throw new BackendStandIn.Refusal(to.name + " is not " + done + " by " + from.name);
        }
        acts.remove(act);
        return null;
    }

    /** The reportId field, one of the report options' values. */
    private static String option(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        String value = call.param("reportId");
        for (String[] option : REPORT_OPTIONS) {
            if (option[0].equals(value)) {
                return value;
            }
        }
        throw new BackendStandIn.Refusal("Unknown report option: " + value);
    }

    /** The report options, those the persona personaId already reported the other one for checked. */
    private Object reportOptions(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet from = server.store.ownFacet(call.account, call.param("personaId"));
        Store.Facet to = other(call, "reportedPersonaId");
        AboutUs answer = new AboutUs();
        answer.setListOfReportOptions(new ArrayList<ReportOptions>());
        for (String[] row : REPORT_OPTIONS) {
            ReportOptions option = new ReportOptions();
            option.setValue(row[0]);
            option.setOption(row[1]);
            option.setIsSelected(find(server.store.reports, call.account, from, to, row[0]) != null);
            answer.getListOfReportOptions().add(option);
        }
        return answer;
    }

    /** A page (offset, max) of the personas that one of the account's personas favours. */
    private Object favourites(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        List<Store.Facet> favoured = new ArrayList<>();
        for (Store.PersonaAct act : server.store.favourites) {
            if (act.from == facet) {
                favoured.add(act.to);
            }
        }
        GetContantWithIdResponseBO answer = new GetContantWithIdResponseBO();
        answer.setListOfFavoritePersonas(new ArrayList<ListOfFavoritePersonas>());
        for (Store.Facet favourite : call.page(favoured)) {
            Persona seen = seenBy(server.store, favourite, call.account);
            ListOfFavoritePersonas item = new ListOfFavoritePersonas();
            item.setId(seen.getId());
            item.setType(seen.getType());
            item.setName(seen.getName());
            item.setTitle(seen.getTitle());
            item.setIsViewerFavorite(true);
            item.setIsFollowedByViewer(seen.getIsFollowedByViewer());
            answer.getListOfFavoritePersonas().add(item);
        }
        answer.setTotalFavoriteContacts(favoured.size());
        return answer;
    }
}
