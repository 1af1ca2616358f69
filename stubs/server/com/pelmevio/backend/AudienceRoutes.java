package com.pelmevio.backend;

import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.DashboardContacts;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.PostsFiltersResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's audiences: listing a facet's audiences with their member counts, the
 * members of one, creating, renaming and deleting one (its contacts stay), and the contact picker
 * (the account's contacts, filtered by facet or searched by name) that adds members to one.
 */
final class AudienceRoutes {

    /** The contact picker's filters: the name shown, the icon and the facet type it filters by. */
    private static final String[][] FILTERS = {
            {"Personal", "Personal", "personal"},
            {"Professional", "Professional", "professional"},
            {"Academic", "Academic", "academic"},
            {"Anonymous", "Anonymous", "anonymous"},
    };

    private final BackendStandIn server;
    private final ContactRoutes contacts;

    AudienceRoutes(BackendStandIn server) {
        this.server = server;
        this.contacts = new ContactRoutes(server);
    }

    void register() {
        server.signedIn("GET", BackendStandIn.APP + "persona/audiences", this::audiences);
        server.signedIn("GET", BackendStandIn.APP + "list/contacts/in/audience/for/persona", this::members);
        server.signedIn("POST", BackendStandIn.APP + "create/audience/for/persona", this::create);
        server.signedIn("PUT", BackendStandIn.APP + "update/audience/for/persona", this::update);
        server.signedIn("DELETE", BackendStandIn.APP + "delete/audience/for/persona", this::delete);
        server.signedIn("GET", BackendStandIn.APP + "list/contacts/filters", call -> filters());
        server.signedIn("GET", BackendStandIn.APP + "list/contacts", this::picker);
    }

    /** A page (offset, max) of a facet's audiences, each with its member count. */
    private Object audiences(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        List<Store.Audience> audiences = server.store.audiencesOf(facet);
        GetContantWithIdResponseBO answer = new GetContantWithIdResponseBO();
        answer.setPersona(FacetRoutes.persona(facet));
        answer.setListOfAudiences(new ArrayList<FavoriteContactItem>());
        for (int i = offset(call); i < audiences.size() && i < offset(call) + max(call); i++) {
            Store.Audience audience = audiences.get(i);
            FavoriteContactItem item = new FavoriteContactItem();
            item.setId(audience.id);
            item.setName(audience.name);
            item.setDescription(audience.description);
            item.setIsMain(audience.main);
            item.setTotalContacts(audience.contactIds.size());
            item.setTotalContactsText(String.valueOf(audience.contactIds.size()));
            answer.getListOfAudiences().add(item);
        }
        answer.setTotalAudiences(audiences.size());
        return answer;
    }

    /** A page (offset, max) of an audience's members. */
    private Object members(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Audience audience = server.store.ownAudience(call.account, call.param("audienceId"));
        List<Store.Contact> members = new ArrayList<>();
        for (Store.Contact contact : server.store.contactsOf(call.account)) {
            if (audience.contactIds.contains(contact.id)) {
                members.add(contact);
            }
        }
        GetContantWithIdResponseBO answer = new GetContantWithIdResponseBO();
        answer.setPersona(FacetRoutes.persona(audience.facet));
        answer.setListOfContacts(contacts.page(call, members));
        answer.setTotalContacts(members.size());
        return answer;
    }

    private Object create(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        Store.Audience audience = new Store.Audience(facet, name(call, facet, null), false);
        audience.description = call.params.get("description");
        server.store.audiences.add(audience);
        return answer(audience);
    }

    private Object update(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Audience audience = server.store.ownAudience(call.account, call.param("audienceId"));
        audience.name = name(call, audience.facet, audience);
        audience.description = call.params.get("description");
        return answer(audience);
    }

    /** Removes the audience; its contacts stay the account's. The main audience stays too. */
    private Object delete(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Audience audience = server.store.ownAudience(call.account, call.param("audienceId"));
        if (audience.main) {
            throw new BackendStandIn.Refusal("The " + audience.name + " audience can't be deleted");
        }
        server.store.audiences.remove(audience);
        return null;
    }

    /** The name field, refused when another audience of the facet has it already. */
    private String name(BackendStandIn.Call call, Store.Facet facet, Store.Audience renamed)
            throws BackendStandIn.Refusal {
        String name = call.param("name").trim();
        for (Store.Audience audience : server.store.audiencesOf(facet)) {
            if (audience != renamed && audience.name.equalsIgnoreCase(name)) {
                throw new BackendStandIn.Refusal("There is already an audience named " + name);
            }
        }
        return name;
    }

    private static AddAudienceResponse answer(Store.Audience audience) {
        AddAudienceResponse answer = new AddAudienceResponse();
        answer.setId(audience.id);
        answer.setName(audience.name);
        answer.setDescription(audience.description);
        answer.setIsMain(audience.main);
        answer.setTotalContacts(audience.contactIds.size());
        answer.setTotalContactsText(String.valueOf(audience.contactIds.size()));
        return answer;
    }

    private static Object filters() {
        PostsFiltersResponse answer = new PostsFiltersResponse();
        ArrayList<PostsFilters> filters = new ArrayList<>();
        for (String[] row : FILTERS) {
            PostsFilters filter = new PostsFilters();
            filter.setName(row[0]);
            filter.setIconType(row[1]);
            filter.setParamName(row[2]);
            filters.add(filter);
        }
        answer.setListOfContactsFilters(filters);
        return answer;
    }

    /**
     * A page (offset, max) of the account's contacts, those of a facet type when that type's
     * field is "true", and those whose name holds searchQuery when it is given.
     */
    private Object picker(BackendStandIn.Call call) {
        List<Store.Contact> found = new ArrayList<>();
        String query = call.params.get("searchQuery");
        for (Store.Contact contact : server.store.contactsOf(call.account)) {
            boolean match = query == null || contact.name.toLowerCase().contains(query.toLowerCase());
            for (Store.Facet facet : server.store.facetsOf(call.account)) {
                if ("true".equals(call.params.get(facet.type))) {
                    match &= server.store.contactsOf(facet).contains(contact);
                }
            }
            if (match) {
                found.add(contact);
            }
        }
        DashboardContacts answer = new DashboardContacts();
        answer.setListOfContacts(contacts.page(call, found));
        answer.setTotalContacts(found.size());
        return answer;
    }

    private static int offset(BackendStandIn.Call call) {
        return ContactRoutes.number(call.params.get("offset"), 0);
    }

    private static int max(BackendStandIn.Call call) {
        return ContactRoutes.number(call.params.get("max"), 20);
    }
}
