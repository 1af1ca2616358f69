package com.pelmevio.backend;

import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's audiences: listing a facet's audiences with their member counts, the
 * members of one, and creating, renaming and deleting one (its contacts stay). The contact
 * picker that adds members is ContactRoutes' list/contacts.
 */
final class AudienceRoutes {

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
    }

    /** A page (offset, max) of a facet's audiences, each with its member count. */
    private Object audiences(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        List<Store.Audience> audiences = server.store.audiencesOf(facet);
        GetContantWithIdResponseBO answer = new GetContantWithIdResponseBO();
        answer.setPersona(FacetRoutes.persona(facet));
        answer.setListOfAudiences(new ArrayList<FavoriteContactItem>());
        for (Store.Audience audience : call.page(audiences)) {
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
}
