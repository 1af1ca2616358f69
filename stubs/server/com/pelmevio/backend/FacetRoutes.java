package com.pelmevio.backend;

import com.pelmevio.product.response.BO.Avatar;
import com.pelmevio.product.response.BO.Banner;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.FacetCreatinValidation;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.ListOfSystemMssage;
import com.pelmevio.product.response.BO.NotificationResponse;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.Response;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The backend stand-in's facets (an account's personas) and the persona dashboard: creating
 * facets, naming them and giving them an avatar and banner, counting and listing them, switching
 * between them and turning their connectivity on and off.
 */
final class FacetRoutes {

    /** The facet types an account may have, one facet each. */
    static final String[] TYPES = {"personal", "professional", "academic", "anonymous"};

    private final BackendStandIn server;

    FacetRoutes(BackendStandIn server) {
        this.server = server;
    }

    void register() {
        server.signedIn("POST", BackendStandIn.APP + "create/facets", this::create);
        server.signedIn("POST", BackendStandIn.APP + "update/persona", this::update);
        server.signedIn("GET", BackendStandIn.APP + "dashboard/2/", this::dashboard);
        server.signedIn("GET", BackendStandIn.APP + "count/account/facets/and/contacts", this::counts);
        server.signedIn("GET", BackendStandIn.APP + "try/facets/creation", this::tryCreation);
        server.signedIn("GET", BackendStandIn.APP + "list/system/messages", this::systemMessages);
        server.signedIn("GET", BackendStandIn.APP + "count/new/notifications", this::newCounts);
        server.signedIn("GET", BackendStandIn.APP + "count/new/requests", this::newRequests);
        server.signedIn("GET", BackendStandIn.APP + "persona/switcher", this::switcher);
        server.signedIn("PUT", BackendStandIn.APP + "enable/facet/connectivity", call -> connectivity(call, "on"));
        server.signedIn("PUT", BackendStandIn.APP + "disable/facet/connectivity", call -> connectivity(call, "off"));
    }

    /** A stored facet as the app's Persona. */
    static Persona persona(Store.Facet facet) {
        Persona persona = new Persona();
        persona.setId(facet.id);
        persona.setType(facet.type);
        persona.setName(facet.name);
        persona.setTitle(facet.title);
        persona.setBiography(facet.biography);
        if (facet.avatar != null) {
            persona.setAvatar(new Avatar());
            persona.getAvatar().setUrl(PersonaRoutes.imageUrl(facet, "avatar"));
        }
        if (facet.banner != null) {
            persona.setBanner(new Banner());
            persona.getBanner().setUrl(PersonaRoutes.imageUrl(facet, "banner"));
        }
        return persona;
    }

    /** Creates a facet of each type whose flag is "true"; answers with the first one created. */
    private Object create(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        ArrayList<String> types = new ArrayList<>();
        for (String type : TYPES) {
            if ("true".equals(call.param(type))) {
                if (server.store.facetOf(call.account, type) != null) {
                    throw new BackendStandIn.Refusal("You already have a " + type + " facet");
                }
                types.add(type);
            }
        }
        if (types.isEmpty()) {
            throw new BackendStandIn.Refusal("Please select a facet");
        }
        Dashboard dashboard = new Dashboard();
        for (String type : types) {
            Store.Facet facet = new Store.Facet(call.account, type);
            server.store.facets.add(facet);
            server.store.audiences.add(new Store.Audience(facet, "Everyone", true));
            if (dashboard.getPersona() == null) {
                dashboard.setPersona(persona(facet));
            }
        }
        dashboard.setTotalFacets(server.store.facetsOf(call.account).size());
        return dashboard;
    }

    private Object update(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        facet.name = call.param("name");
        facet.title = call.params.get("title");
        facet.biography = call.params.get("description");
        // The images come as JPEG parts, kept one char a byte.
        if (call.params.containsKey("avatar")) {
            facet.avatar = call.params.get("avatar").getBytes(StandardCharsets.ISO_8859_1);
        }
        if (call.params.containsKey("banner")) {
            facet.banner = call.params.get("banner").getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    private Object dashboard(BackendStandIn.Call call) {
        Dashboard dashboard = new Dashboard();
        dashboard.setListOfFacets(new ArrayList<FacetList>());
        for (Store.Facet facet : server.store.facetsOf(call.account)) {
            FacetList item = new FacetList(false);
            item.setId(facet.id);
            item.setPersona(persona(facet));
            item.setConnectivity(facet.connectivity);
            item.setTotalContactsText(String.valueOf(server.store.contactsOf(facet).size()));
            dashboard.getListOfFacets().add(item);
        }
        dashboard.setTotalFacets(dashboard.getListOfFacets().size());
        return dashboard;
    }

    private Object counts(BackendStandIn.Call call) {
        Response counts = new Response();
        counts.setTotalFacets(server.store.facetsOf(call.account).size());
        counts.setTotalContacts(server.store.contactsOf(call.account).size());
        return counts;
    }

    private Object tryCreation(BackendStandIn.Call call) {
        FacetCreatinValidation validation = new FacetCreatinValidation();
        validation.setAllowFacetCreation(server.store.facetsOf(call.account).size() < TYPES.length);
        if (!validation.getAllowFacetCreation()) {
            ListOfSystemMessage message = new ListOfSystemMessage();
            message.setStatus("new");
            message.setBody("You already have a facet of each type.");
            validation.setListOfSystemMessages(Collections.singletonList(message));
        }
        return validation;
    }

    /** The system messages, newest first, as many as max asks for. */
    private Object systemMessages(BackendStandIn.Call call) {
        List<ListOfSystemMessage> newest = new ArrayList<>(server.store.systemMessages);
        Collections.reverse(newest);
        ListOfSystemMssage answer = new ListOfSystemMssage();
        answer.setTotalSystemMessages(newest.size());
        answer.setListOfSystemMessages(call.page(newest));
        return answer;
    }

    /** The new notifications: those in the account's notification list that it has not opened. */
    private Object newCounts(BackendStandIn.Call call) {
        NotificationResponse counts = new NotificationResponse();
        counts.setTotalNewNotifications(NotificationRoutes.unseen(server.store, call.account));
        return counts;
    }

    /** The connect requests that other accounts sent to this one and that wait for its answer. */
    private Object newRequests(BackendStandIn.Call call) {
        NotificationResponse counts = new NotificationResponse();
        counts.setTotalNewRequests(NotificationRoutes.pending(server.store, call.account).size());
        return counts;
    }

    private Object switcher(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        GetContantWithIdResponseBO answer = new GetContantWithIdResponseBO();
        answer.setPersona(persona(server.store.ownFacet(call.account, call.param("currentPersonaId"))));
        answer.setListOfPersonas(new ArrayList<Persona>());
        for (Store.Facet facet : server.store.facetsOf(call.account)) {
            answer.getListOfPersonas().add(persona(facet));
        }
        answer.setTotalPersonas(answer.getListOfPersonas().size());
        return answer;
    }

    private Object connectivity(BackendStandIn.Call call, String state) throws BackendStandIn.Refusal {
        server.store.ownFacet(call.account, call.param("facetId")).connectivity = state;
        return null;
    }
}
