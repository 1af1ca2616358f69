package com.pelmevio.backend;

import com.google.gson.JsonSyntaxException;
import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.response.BO.Phones;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's persona pages: a persona of any account, its info (phones, emails and
 * addresses, each with a label) and the editing of it, the persona's stored avatar and banner,
 * and deleting one of the account's facets.
 */
final class PersonaRoutes {

    private final BackendStandIn server;

    PersonaRoutes(BackendStandIn server) {
        this.server = server;
    }

    void register() {
        server.signedIn("GET", BackendStandIn.APP + "get/persona", this::persona);
        server.signedIn("GET", BackendStandIn.APP + "persona/info", this::info);
        server.signedIn("PUT", BackendStandIn.APP + "update/profile/info/of/persona", this::editInfo);
        server.signedIn("DELETE", BackendStandIn.APP + "delete/facet", this::delete);
        // Image loaders send no keys.
        server.open("GET", BackendStandIn.APP + "persona/image", this::image);
    }

    /** Where a facet's stored avatar or banner is served. */
    static String imageUrl(Store.Facet facet, String kind) {
        return "https://api.app.example" + BackendStandIn.APP + "persona/image?personaId=" + facet.id
                + "&kind=" + kind + "&v=" + Integer.toHexString(java.util.Arrays.hashCode(
                "avatar".equals(kind) ? facet.avatar : facet.banner));
    }

    /** A persona of any account, with whether the signed-in account follows and favours it. */
    private Object persona(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        return OthersRoutes.seenBy(server.store, server.store.anyFacet(call.param("personaId")), call.account);
    }

    private Object info(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.anyFacet(call.param("personaId"));
        GetContantWithIdResponseBO answer = new GetContantWithIdResponseBO();
        answer.setPersona(FacetRoutes.persona(facet));
        PersonaProfile profile = new PersonaProfile();
        profile.setPhones(new ArrayList<>(facet.phones));
        profile.setEmails(new ArrayList<>(facet.emails));
        profile.setAddresses(new ArrayList<>(facet.addresses));
        answer.setPersonaProfile(profile);
        return answer;
    }

    /**
     * Applies the three lists of changes the edit screen sends, each entry with its operation:
     * "create" (new id), "update" or "delete" (by id). Nothing is stored when one is refused.
     */
    private Object editInfo(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        List<Phones> phones = new ArrayList<>(facet.phones);
        List<Emails> emails = new ArrayList<>(facet.emails);
        List<Address> addresses = new ArrayList<>(facet.addresses);
        for (Phones phone : parse(call.param("phones"), Phones[].class)) {
            if (!"delete".equals(phone.getOperation()) && empty(phone.getNumber())) {
                throw new BackendStandIn.Refusal("Please enter Phone number");
            }
            Phones stored = apply(phones, phone.getOperation(), phone.getId(), new Phones());
            if (stored != null) {
                stored.setNumber(phone.getNumber());
                stored.setLabel(phone.getLabel());
            }
        }
        for (Emails email : parse(call.param("emails"), Emails[].class)) {
            if (!"delete".equals(email.getOperation()) && empty(email.getAddress())) {
                throw new BackendStandIn.Refusal("Please enter valid Email");
            }
            Emails stored = apply(emails, email.getOperation(), email.getId(), new Emails());
            if (stored != null) {
                stored.setAddress(email.getAddress());
                stored.setLabel(email.getLabel());
            }
        }
        for (Address address : parse(call.param("addresses"), Address[].class)) {
            Address stored = apply(addresses, address.getOperation(), address.getId(), new Address());
            if (stored != null) {
                stored.setStreet(address.getStreet());
                stored.setCity(address.getCity());
                stored.setState(address.getState());
                stored.setCountry(address.getCountry());
                stored.setZip(address.getZip());
                stored.setLabel(address.getLabel());
            }
        }
        replace(facet.phones, phones);
        replace(facet.emails, emails);
        replace(facet.addresses, addresses);
        return null;
    }

    /**
     * Adds, replaces or removes the entry that a change names; returns the new entry to fill in,
     * or null once the entry is removed.
     */
    private static <T> T apply(List<T> list, String operation, String id, T fresh) throws BackendStandIn.Refusal {
        if ("create".equals(operation)) {
            setId(fresh, BackendStandIn.newId());
            list.add(fresh);
            return fresh;
        }
        for (int i = 0; i < list.size(); i++) {
            if (idOf(list.get(i)).equals(id)) {
                if ("delete".equals(operation)) {
                    list.remove(i);
                    return null;
                }
                if (!"update".equals(operation)) {
                    throw new BackendStandIn.Refusal("Unknown operation: " + operation);
                }
                setId(fresh, id);
                list.set(i, fresh);
                return fresh;
            }
        }
        throw new BackendStandIn.Refusal("Unknown entry: " + id);
    }

    private static String idOf(Object entry) {
        return entry instanceof Phones ? ((Phones) entry).getId()
                : entry instanceof Emails ? ((Emails) entry).getId() : ((Address) entry).getId();
    }

    private static void setId(Object entry, String id) {
        if (entry instanceof Phones) {
            ((Phones) entry).setId(id);
        } else if (entry instanceof Emails) {
            ((Emails) entry).setId(id);
        } else {
            ((Address) entry).setId(id);
        }
    }

    private <T> List<T> parse(String json, Class<T[]> type) throws BackendStandIn.Refusal {
        List<T> entries = new ArrayList<>();
        try {
            for (T entry : server.gson.fromJson(json, type)) {
                // The app's JSON arrays may leave gaps, which read as nulls.
                if (entry != null) {
                    entries.add(entry);
                }
            }
        } catch (JsonSyntaxException | NullPointerException e) {
            throw new BackendStandIn.Refusal("Malformed list: " + json);
        }
        return entries;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static <T> void replace(List<T> stored, List<T> edited) {
        stored.clear();
        stored.addAll(edited);
    }

    private Object delete(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        server.store.facets.remove(server.store.ownFacet(call.account, call.param("facetId")));
        return null;
    }

    private Object image(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.anyFacet(call.param("personaId"));
        byte[] image = "banner".equals(call.params.get("kind")) ? facet.banner : facet.avatar;
        if (image == null) {
            throw new BackendStandIn.Refusal("No image");
        }
        return image;
    }
}
