package com.pelmevio.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.AudienceResponse;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.DashboardContacts;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.Phones;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.PostsFiltersResponse;
import com.pelmevio.product.response.BO.RelationShipResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The backend stand-in's contacts: adding a contact with labelled phones, emails and addresses to
 * audiences and facets, listing a facet's or the account's contacts, viewing and updating one,
 * the label lists, and sending a connect request to the account a contact is; importing device
 * contacts, the people screen's lists by filter and facet, deleting, blocking and unblocking a
 * contact, and inviting one who is not on the app.
 */
final class ContactRoutes {

    /** The labels offered for each kind of detail: the list path and the label names. */
    private static final String[][] LABELS = {
            {"phone", "Mobile", "Home", "Work", "Other"},
            {"email", "Home", "Work", "Other"},
            {"address", "Home", "Work", "Other"},
    };

    /** The people screen's filters: the name shown, the icon type and the parameter sent. */
    private static final String[][] FILTERS = {
            {"Favorites", "Favorite", "favorite"},
            {"Personal", "Personal", "personal"},
            {"Professional", "Professional", "professional"},
            {"Academic", "Academic", "academic"},
            {"Anonymous", "Anonymous", "anonymous"},
            {"Unclassified", "Unclassified", "unclassified"},
            {"Blocked", "Blocked", "blocked"},
    };

    private final BackendStandIn server;

    ContactRoutes(BackendStandIn server) {
        this.server = server;
    }

    void register() {
        for (String[] labels : LABELS) {
            server.signedIn("GET", BackendStandIn.APP + "list/" + labels[0] + "/labels", call -> labels(labels));
        }
        server.signedIn("GET", BackendStandIn.APP + "list/personas", this::personas);
        server.signedIn("POST", BackendStandIn.APP + "create/contact", this::create);
        server.signedIn("PUT", BackendStandIn.APP + "update/contact", this::update);
        server.signedIn("GET", BackendStandIn.APP + "get/contact", this::contact);
        server.signedIn("GET", BackendStandIn.APP + "persona/contacts", this::facetContacts);
        server.signedIn("GET", BackendStandIn.APP + "list/contacts/for/persona", this::facetContacts);
        server.signedIn("GET", BackendStandIn.APP + "contacts", this::allContacts);
        server.signedIn("GET", BackendStandIn.APP + "list/audiences/and/contacts/for/persona", this::audiencesAndContacts);
        server.signedIn("POST", BackendStandIn.APP + "add/contacts/to/persona", this::addToFacet);
        server.signedIn("POST", BackendStandIn.APP + "add/contacts/to/audience", this::addToAudience);
        server.signedIn("PUT", BackendStandIn.APP + "send/contact/request", this::sendRequest);
        server.signedIn("POST", BackendStandIn.APP + "send/contact/request", this::invite);
        server.signedIn("GET", BackendStandIn.APP + "get/contact/for/invite", this::forInvite);
        server.signedIn("GET", BackendStandIn.APP + "get/contact/for/connect", this::contact);
        server.signedIn("POST", BackendStandIn.APP + "add/contacts/to/account", this::addToAccount);
        server.signedIn("GET", BackendStandIn.APP + "list/contacts/filters", call -> filters());
        server.signedIn("GET", BackendStandIn.APP + "list/contacts", this::filteredContacts);
        server.signedIn("GET", BackendStandIn.APP + "list/unclassified/contacts", this::unclassified);
        server.signedIn("GET", BackendStandIn.APP + "list/favorite/contacts", call -> new DashboardContacts());
        for (String type : FacetRoutes.TYPES) {
            server.signedIn("GET", BackendStandIn.APP + "list/" + type + "/contacts", call -> typeContacts(call, type));
        }
        server.signedIn("DELETE", BackendStandIn.APP + "delete/contact", this::delete);
        server.signedIn("PUT", BackendStandIn.APP + "block/contact", call -> block(call, true));
        server.signedIn("PUT", BackendStandIn.APP + "unblock/contact", call -> block(call, false));
    }

    /** Label names mapped to their ids, as ContactViewPresenter reads them. */
    private static Object labels(String[] labels) {
        Map<String, String> answer = new LinkedHashMap<>();
        for (int i = 1; i < labels.length; i++) {
            answer.put(labels[i], String.valueOf(i));
        }
        return answer;
    }

    /** The account's facets, each with its audiences when includePersonaAudiences is "true". */
    private Object personas(BackendStandIn.Call call) {
        boolean withAudiences = "true".equals(call.params.get("includePersonaAudiences"));
        RelationShipResponse answer = new RelationShipResponse();
        answer.setListOfPersonas(new ArrayList<ListOfPersonas>());
        for (Store.Facet facet : server.store.facetsOf(call.account)) {
            ListOfPersonas persona = listed(facet);
            persona.setIsViewerPersona(true);
            if (withAudiences) {
                persona.setListOfAudiences(new ArrayList<Audience>());
                for (Store.Audience audience : server.store.audiencesOf(facet)) {
                    persona.getListOfAudiences().add(audience(audience));
                }
            }
            answer.getListOfPersonas().add(persona);
        }
        answer.setTotalPersonas(answer.getListOfPersonas().size());
        return answer;
    }

    /** A facet as a row of the app's persona lists. */
    static ListOfPersonas listed(Store.Facet facet) {
        ListOfPersonas persona = new ListOfPersonas();
        persona.setId(facet.id);
        persona.setType(facet.type);
        persona.setName(facet.name);
        persona.setTitle(facet.title);
        return persona;
    }

    private Object create(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Contact contact = new Store.Contact(call.account, call.param("name").trim());
        if (call.params.containsKey("contactPersonaId")) {
            contact.persona = server.store.anyFacet(call.param("contactPersonaId"));
        }
        change(call.account, call.params, contact);
        server.store.contacts.add(contact);
        if (contact.persona != null) {
            NotificationRoutes.connect(server.store, contact);
        }
        return relationship(contact);
    }

    private Object update(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Contact contact = server.store.ownContact(call.account, call.param("contactId"));
        String name = call.param("name").trim();
        change(call.account, call.params, contact);
        contact.name = name;
        return relationship(contact);
    }

    /** Applies the phones, emails, addresses and audiences fields, each a JSON list of changes. */
    private void change(Store.Account account, Map<String, String> fields, Store.Contact contact)
            throws BackendStandIn.Refusal {
        for (Phones phone : list(fields, "phones", Phones[].class)) {
            if (isNew(phone.getOperation())) {
                phone.setId(BackendStandIn.newId());
                phone.setOperation("create");
            }
            phone.setIsEditable(true);
            apply(contact.phones, phone, phone.getOperation(), phone.getId(), Phones::getId);
            phone.setOperation(null);
        }
        for (Emails email : list(fields, "emails", Emails[].class)) {
            if (isNew(email.getOperation())) {
                email.setId(BackendStandIn.newId());
                email.setOperation("create");
            }
            if (!"delete".equals(email.getOperation()) && !email.getAddress().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new BackendStandIn.Refusal("Invalid email: " + email.getAddress());
            }
            email.setIsEditable(true);
            apply(contact.emails, email, email.getOperation(), email.getId(), Emails::getId);
            email.setOperation(null);
        }
        for (Address address : list(fields, "addresses", Address[].class)) {
            if (isNew(address.getOperation())) {
                address.setId(BackendStandIn.newId());
                address.setOperation("create");
            }
            address.setIsEditable(true);
            apply(contact.addresses, address, address.getOperation(), address.getId(), Address::getId);
            address.setOperation(null);
        }
        for (JsonElement item : list(fields, "audiences", JsonElement[].class)) {
            JsonObject binding = item.getAsJsonObject();
            Store.Audience audience = server.store.ownAudience(account, binding.get("id").getAsString());
            if ("bind".equals(binding.get("operation").getAsString())) {
                audience.contactIds.add(contact.id);
            } else {
                audience.contactIds.remove(contact.id);
            }
        }
    }

    /** Whether a change adds a detail: "create", or "add" and none for an imported contact's. */
    private static boolean isNew(String operation) {
        return !"update".equals(operation) && !"delete".equals(operation);
    }

    /** A form field holding a JSON list; an absent field is an empty list. */
    private <T> T[] list(Map<String, String> fields, String name, Class<T[]> type) throws BackendStandIn.Refusal {
        String json = fields.get(name);
        try {
            return server.gson.fromJson(json == null || json.isEmpty() ? "[]" : json, type);
        } catch (RuntimeException e) {
            throw new BackendStandIn.Refusal("Malformed " + name);
        }
    }

    /** "create" adds the detail, "update" replaces the stored one with its id, "delete" removes it. */
    private static <T> void apply(List<T> details, T change, String operation, String id, Function<T, String> idOf)
            throws BackendStandIn.Refusal {
        if ("create".equals(operation)) {
            details.add(change);
            return;
        }
        for (int i = 0; i < details.size(); i++) {
            if (idOf.apply(details.get(i)).equals(id)) {
                if ("delete".equals(operation)) {
                    details.remove(i);
                } else if ("update".equals(operation)) {
                    details.set(i, change);
                } else {
                    throw new BackendStandIn.Refusal("Unknown operation: " + operation);
                }
                return;
            }
        }
        throw new BackendStandIn.Refusal("Unknown detail: " + id);
    }

    private Object contact(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        return relationship(server.store.ownContact(call.account, call.param("contactId")));
    }

    /**
     * A page (offset, max) of a facet's contacts; of another account's facet, the people in
     * common: its contacts that share an email with one of the account's contacts.
     */
    private Object facetContacts(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.anyFacet(call.param("personaId"));
        List<Store.Contact> contacts = server.store.contactsOf(facet);
        if (facet.owner != call.account) {
            contacts.removeIf(contact -> !known(call.account, contact));
        }
        Feeds answer = new Feeds();
        answer.setPersona(FacetRoutes.persona(facet));
        answer.setListOfContacts(page(call, contacts));
        answer.setTotalContacts(contacts.size());
        return answer;
    }

    /** Whether one of the account's contacts shares an email with this contact. */
    private boolean known(Store.Account account, Store.Contact other) {
        for (Store.Contact contact : server.store.contactsOf(account)) {
            for (Emails mine : contact.emails) {
                for (Emails theirs : other.emails) {
                    if (mine.getAddress().equalsIgnoreCase(theirs.getAddress())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A page (offset, max) of all the account's contacts. */
    private Object allContacts(BackendStandIn.Call call) {
        List<Store.Contact> contacts = server.store.contactsOf(call.account);
        GetContantWithIdResponseBO answer = new GetContantWithIdResponseBO();
        answer.setListOfContacts(page(call, contacts));
        answer.setTotalContacts(contacts.size());
        return answer;
    }

    /** A facet's audiences and its contacts. */
    private Object audiencesAndContacts(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        AudienceResponse answer = new AudienceResponse();
        answer.setListOfAudiences(new ArrayList<AddAudienceResponse>());
        for (Store.Audience audience : server.store.audiencesOf(facet)) {
            AddAudienceResponse item = new AddAudienceResponse();
            item.setId(audience.id);
            item.setName(audience.name);
            item.setDescription(audience.description);
            item.setIsMain(audience.main);
            item.setTotalContacts(audience.contactIds.size());
            item.setTotalContactsText(String.valueOf(audience.contactIds.size()));
            answer.getListOfAudiences().add(item);
        }
        answer.setListOfContacts(new ArrayList<FavoriteContactItem>());
        for (Store.Contact contact : server.store.contactsOf(facet)) {
            answer.getListOfContacts().add(item(contact));
        }
        answer.setTotalAudiences(answer.getListOfAudiences().size());
        answer.setTotalContacts(answer.getListOfContacts().size());
        return answer;
    }

    private Object addToFacet(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        for (Store.Contact contact : added(call)) {
            contact.facetIds.add(facet.id);
        }
        return new ContactRelationship();
    }

    private Object addToAudience(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Audience audience = server.store.ownAudience(call.account, call.param("audienceId"));
        for (Store.Contact contact : added(call)) {
            audience.contactIds.add(contact.id);
        }
        return new ContactRelationship();
    }

    /**
     * The contacts of the "contacts" field: a stored contact by its id, or else a new one (an
     * imported contact) made from its name, phones, emails and addresses; refuses none.
     */
    private List<Store.Contact> added(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        List<Store.Contact> added = new ArrayList<>();
        for (JsonElement item : list(call.params, "contacts", JsonElement[].class)) {
            JsonObject entry = item.getAsJsonObject();
            Store.Contact contact = stored(call.account, entry.get("id"));
            if (contact == null) {
                if (entry.get("name") == null || entry.get("name").isJsonNull()) {
                    throw new BackendStandIn.Refusal("Missing parameter: name");
                }
                contact = new Store.Contact(call.account, entry.get("name").getAsString());
                Map<String, String> fields = new LinkedHashMap<>();
                for (String field : new String[]{"phones", "emails", "addresses"}) {
                    if (entry.get(field) != null && !entry.get(field).isJsonNull()) {
                        fields.put(field, entry.get(field).toString());
                    }
                }
                change(call.account, fields, contact);
                server.store.contacts.add(contact);
            }
            added.add(contact);
        }
        if (added.isEmpty()) {
            throw new BackendStandIn.Refusal("Please select a contact");
        }
        return added;
    }

    private Store.Contact stored(Store.Account account, JsonElement id) {
        for (Store.Contact contact : server.store.contactsOf(account)) {
            if (id != null && !id.isJsonNull() && contact.id.equals(id.getAsString())) {
                return contact;
            }
        }
        return null;
    }

    private Object addToAccount(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        added(call);
        return new ContactRelationship();
    }

    private static Object filters() {
        PostsFiltersResponse answer = new PostsFiltersResponse();
        answer.setListOfContactsFilters(new ArrayList<PostsFilters>());
        for (String[] row : FILTERS) {
            PostsFilters filter = new PostsFilters();
            filter.setName(row[0]);
            filter.setIconType(row[1]);
            filter.setParamName(row[2]);
            filter.setParamValue("true");
            answer.getListOfContactsFilters().add(filter);
        }
        return answer;
    }

    /** The contacts of the account's facet of this type; none when it has no such facet. */
    private List<Store.Contact> ofType(Store.Account account, String type) {
        Store.Facet facet = server.store.facetOf(account, type);
        return facet == null ? new ArrayList<Store.Contact>() : server.store.contactsOf(facet);
    }

    /** The contacts in none of the account's facets. */
    private List<Store.Contact> unclassifiedOf(Store.Account account) {
        List<Store.Contact> unclassified = server.store.contactsOf(account);
        for (Store.Facet facet : server.store.facetsOf(account)) {
            unclassified.removeAll(server.store.contactsOf(facet));
        }
        return unclassified;
    }

    /**
     * A page of the account's contacts, narrowed by a filter flag (a facet type, "unclassified" or
     * "blocked"; favourites are marked on connected personas, so none here) and a search term.
     */
    private Object filteredContacts(BackendStandIn.Call call) {
        List<Store.Contact> contacts = server.store.contactsOf(call.account);
        for (String[] row : FILTERS) {
            if ("true".equals(call.params.get(row[2]))) {
                if (row[2].equals("unclassified")) {
                    contacts.retainAll(unclassifiedOf(call.account));
                } else if (row[2].equals("blocked")) {
                    contacts.removeIf(contact -> !contact.blocked);
                } else {
                    contacts.retainAll(ofType(call.account, row[2]));
                }
            }
        }
        String search = call.params.get("searchQuery");
        if (search != null) {
            contacts.removeIf(contact -> !contact.name.toLowerCase().contains(search.trim().toLowerCase()));
        }
        DashboardContacts answer = new DashboardContacts();
        answer.setListOfContacts(page(call, contacts));
        answer.setTotalContacts(contacts.size());
        return answer;
    }

    private Object unclassified(BackendStandIn.Call call) {
        List<Store.Contact> contacts = unclassifiedOf(call.account);
        DashboardContacts answer = new DashboardContacts();
        answer.setListOfUnclassifiedContacts(page(call, contacts));
        answer.setTotalUnclassifiedContacts(contacts.size());
        answer.setTotalContacts(contacts.size());
        return answer;
    }

    /** The contacts of the facet of one type, in the list named after the type. */
    private Object typeContacts(BackendStandIn.Call call, String type) {
        List<Store.Contact> contacts = ofType(call.account, type);
        ArrayList<FavoriteContactItem> page = page(call, contacts);
        DashboardContacts answer = new DashboardContacts();
        if (type.equals("personal")) {
            answer.setListOfPersonalContacts(page);
            answer.setTotalPersonalContacts(contacts.size());
        } else if (type.equals("professional")) {
            answer.setListOfProfessionalContacts(page);
            answer.setTotalProfessionalContacts(contacts.size());
        } else if (type.equals("academic")) {
            answer.setListOfAcademicContacts(page);
            answer.setTotalAcademicContacts(contacts.size());
        } else {
            answer.setListOfAnonymousContacts(page);
            answer.setTotalAnonymousContacts(contacts.size());
        }
        answer.setTotalContacts(contacts.size());
        return answer;
    }

    /** Deletes a contact from the account, its facets and audiences. */
    private Object delete(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Contact contact = server.store.ownContact(call.account, call.param("contactId"));
        server.store.contacts.remove(contact);
        for (Store.Audience audience : server.store.audiences) {
            audience.contactIds.remove(contact.id);
        }
        return null;
    }

    private Object block(BackendStandIn.Call call, boolean blocked) throws BackendStandIn.Refusal {
        Store.Contact contact = server.store.ownContact(call.account, call.param("contactId"));
        if (contact.blocked == blocked) {
            throw new BackendStandIn.Refusal(contact.name + (blocked ? " is already blocked" : " is not blocked"));
        }
        contact.blocked = blocked;
        return null;
    }

    /** A contact for the invite screen: its emails and a message to start from. */
    private Object forInvite(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        ContactRelationship answer = relationship(server.store.ownContact(call.account, call.param("contactId")));
        answer.setInviteMessage("Hi " + answer.getName() + ", join me on the app.");
        return answer;
    }

    /** Keeps an invitation for a contact who is not on the app, to a well-formed email. */
    private Object invite(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Contact contact = server.store.ownContact(call.account, call.param("contactId"));
        String email = call.param("contactEmail").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new BackendStandIn.Refusal("Invalid email: " + email);
        }
        if (server.store.accountOf(contact) != null) {
            throw new BackendStandIn.Refusal(contact.name + " is on the app already; connect instead");
        }
        server.store.invitations.add(new Store.Invitation(contact, email, call.params.get("inviteMessage")));
        return relationship(contact);
    }

    private boolean invited(Store.Contact contact) {
        for (Store.Invitation invitation : server.store.invitations) {
            if (invitation.contact == contact) {
                return true;
            }
        }
        return false;
    }

    /** Keeps a connect request for the account the contact is; refuses a second one. */
    private Object sendRequest(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Contact contact = server.store.ownContact(call.account, call.param("contactId"));
        Store.Account other = server.store.accountOf(contact);
        if (other == null) {
            throw new BackendStandIn.Refusal(contact.name + " is not on the app yet; invite them instead");
        }
        if (pendingRequest(contact) != null) {
            throw new BackendStandIn.Refusal("A request was already sent to " + contact.name);
        }
        server.store.contactRequests.add(new Store.ContactRequest(call.account, other, contact));
        return relationship(contact);
    }

    private Store.ContactRequest pendingRequest(Store.Contact contact) {
        for (Store.ContactRequest request : server.store.contactRequests) {
            if (request.contact == contact) {
                return request;
            }
        }
        return null;
    }

    ArrayList<FavoriteContactItem> page(BackendStandIn.Call call, List<Store.Contact> contacts) {
        ArrayList<FavoriteContactItem> page = new ArrayList<>();
        for (Store.Contact contact : call.page(contacts)) {
            page.add(item(contact));
        }
        return page;
    }

    static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private List<Store.Audience> audiencesWith(Store.Contact contact) {
        List<Store.Audience> with = new ArrayList<>();
        for (Store.Audience audience : server.store.audiences) {
            if (audience.contactIds.contains(contact.id)) {
                with.add(audience);
            }
        }
        return with;
    }

    private static Audience audience(Store.Audience stored) {
        Audience audience = new Audience();
        audience.setId(stored.id);
        audience.setName(stored.name);
        audience.setIsMain(stored.main);
        audience.setTotalContacts(stored.contactIds.size());
        return audience;
    }

    private ArrayList<Audience> audiences(Store.Contact contact) {
        ArrayList<Audience> audiences = new ArrayList<>();
        for (Store.Audience audience : audiencesWith(contact)) {
            audiences.add(audience(audience));
        }
        return audiences;
    }

    static String initials(String name) {
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        return initials.toString();
    }

    /** A contact as a row of the contact lists, with the connect or invite action. */
    private FavoriteContactItem item(Store.Contact contact) {
        FavoriteContactItem item = new FavoriteContactItem();
        item.setId(contact.id);
        item.setName(contact.name);
        item.setInitials(initials(contact.name));
        item.setPhones(new ArrayList<>(contact.phones));
        item.setEmails(new ArrayList<>(contact.emails));
        item.setAddresses(new ArrayList<>(contact.addresses));
        item.setAudiences(audiences(contact));
        boolean onApp = server.store.accountOf(contact) != null;
        item.setActionLabel(onApp ? "Connect" : "Invite");
        item.setActionState(pendingRequest(contact) == null && !invited(contact) ? "enable" : "disable");
        item.setIsBlocked(contact.blocked);
        return item;
    }

    /** A contact as the contact screen and the editor read it. */
    private ContactRelationship relationship(Store.Contact contact) {
        ContactRelationship answer = new ContactRelationship();
        answer.setId(contact.id);
        answer.setName(contact.name);
        answer.setInitials(initials(contact.name));
        answer.setPhones(new ArrayList<>(contact.phones));
        answer.setEmails(new ArrayList<>(contact.emails));
        answer.setAddresses(new ArrayList<>(contact.addresses));
        answer.setAudiences(audiences(contact));
        answer.setContactInfoSection(true);
        answer.setIsBlocked(contact.blocked);
        if (server.store.accountOf(contact) == null) {
            answer.setHeadline(contact.name + " is not on the app yet");
            answer.setContactRequestButtonState("enable");
            answer.setContactRequestButtonLabel("INVITE");
        } else if (pendingRequest(contact) == null) {
            answer.setHeadline(contact.name + " is on the app");
            answer.setContactRequestButtonState("enable");
            answer.setContactRequestButtonLabel("CONNECT");
        } else if (pendingRequest(contact).accepted) {
            answer.setHeadline("Connected with " + contact.name);
            answer.setContactRequestButtonState("disable");
            answer.setContactRequestButtonLabel("CONNECTED");
        } else {
            answer.setHeadline("Waiting for " + contact.name + " to accept");
            answer.setContactRequestButtonState("disable");
            answer.setContactRequestButtonLabel("REQUEST SENT");
        }
        // The account the contact is connected itself by sending a request, or accepted the owner's:
        // its connectable facets show.
        Store.Account other = server.store.accountOf(contact);
        for (Store.ContactRequest request : server.store.contactRequests) {
            if ((request.to == contact.owner && request.from == other
                    || request.accepted && request.from == contact.owner && request.to == other)
                    && answer.getContactPersonas() == null) {
                answer.setContactPersonas(new ArrayList<ListOfPersonas>());
                for (Store.Facet facet : server.store.facetsOf(other)) {
                    if ("on".equals(facet.connectivity)) {
                        answer.getContactPersonas().add(listed(facet));
                    }
                }
            }
        }
        return answer;
    }
}
