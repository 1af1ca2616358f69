package com.pelmevio.backend;

import com.pelmevio.product.response.BO.Avatar;
import com.pelmevio.product.response.BO.ChatResponse;
import com.pelmevio.product.response.BO.ChatSelectPersonaResponse;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.Images;
import com.pelmevio.product.response.BO.ListOfChatMessages;
import com.pelmevio.product.response.BO.Persona;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The backend stand-in's chat: messages between two facets (personas), sent as text or a JPEG,
 * a facet's conversations with their last message, a chat room's history (which marks it read),
 * the personas a contact's account shares and the count of unread messages.
 */
final class ChatRoutes {

    private final BackendStandIn server;

    ChatRoutes(BackendStandIn server) {
        this.server = server;
    }

    void register() {
        server.signedIn("GET", BackendStandIn.APP + "persona/messages", this::conversations);
        server.signedIn("GET", BackendStandIn.APP + "list/shared/personas/by/contact", this::sharedPersonas);
        server.signedIn("POST", BackendStandIn.APP + "send/message/to/recipient/for/persona", this::send);
        server.signedIn("GET", BackendStandIn.APP + "list/messages/with/contact/for/persona", this::room);
        server.signedIn("GET", BackendStandIn.APP + "list/messages/with/contact", this::allWith);
        server.open("GET", BackendStandIn.APP + "chat/image", this::image);
    }

    /** A facet as a chat Persona, which always carries an avatar object (the app reads its url). */
    private static Persona persona(Store.Facet facet) {
        Persona persona = FacetRoutes.persona(facet);
        if (persona.getAvatar() == null) {
            persona.setAvatar(new Avatar());
        }
        return persona;
    }

    /** A stored message as the viewer's facet sees it. */
    private static ListOfChatMessages message(Store.ChatMessage stored, Store.Facet viewer) {
        ListOfChatMessages message = new ListOfChatMessages();
        message.setMessage(stored.text);
        message.setDate(new SimpleDateFormat("dd MMM HH:mm").format(new Date(stored.time)));
        message.setPersona(persona(stored.from));
        message.setIsViewerChatMessage(stored.from == viewer);
        message.setIsNewMessage(stored.to == viewer && !stored.read);
        if (stored.image != null) {
            message.setImage(new Images());
            message.getImage().setUrl("https://api.app.example" + BackendStandIn.APP + "chat/image?messageId=" + stored.id);
        }
        return message;
    }

    /** The messages between two facets, oldest first. */
    private List<Store.ChatMessage> between(Store.Facet one, Store.Facet other) {
        List<Store.ChatMessage> found = new ArrayList<>();
        for (Store.ChatMessage message : server.store.chatMessages) {
            if (message.between(one, other)) {
                found.add(message);
            }
        }
        return found;
    }

    /** How many messages sent to the account's facets it has not read. */
    static int unread(Store store, Store.Account account) {
        int count = 0;
        for (Store.ChatMessage message : store.chatMessages) {
            count += message.to.owner == account && !message.read ? 1 : 0;
        }
        return count;
    }

    /** A facet's conversations, one row a partner facet holding the last message, latest first. */
    private Object conversations(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet facet = server.store.ownFacet(call.account, call.param("personaId"));
        List<ListOfChatMessages> rows = new ArrayList<>();
        List<Store.Facet> partners = new ArrayList<>();
        List<Store.ChatMessage> newestFirst = new ArrayList<>(server.store.chatMessages);
        Collections.reverse(newestFirst);
        for (Store.ChatMessage stored : newestFirst) {
            Store.Facet partner = stored.from == facet ? stored.to : stored.to == facet ? stored.from : null;
            if (partner != null && !partners.contains(partner)) {
                partners.add(partner);
                ListOfChatMessages row = message(stored, facet);
                row.setPersona(persona(partner));
                rows.add(row);
            }
        }
        ChatResponse answer = new ChatResponse();
        answer.setPersona(persona(facet));
        answer.setListOfChatMessages(new ArrayList<>(rows));
        answer.setTotalChatMessages(rows.size());
        return answer;
    }

    /** The facets of the account a contact stands for, those with connectivity on. */
    private Object sharedPersonas(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Contact contact = server.store.ownContact(call.account, call.param("contactId"));
        Store.Account other = server.store.accountOf(contact);
        if (other == null) {
            throw new BackendStandIn.Refusal(contact.name + " is not on the app yet");
        }
        ChatSelectPersonaResponse answer = new ChatSelectPersonaResponse();
        answer.setContact(new FavoriteContactItem());
        answer.getContact().setId(contact.id);
        answer.getContact().setName(contact.name);
        answer.setListOfSharedPersonas(new ArrayList<Persona>());
        for (Store.Facet facet : server.store.facetsOf(other)) {
            if ("on".equals(facet.connectivity)) {
                answer.getListOfSharedPersonas().add(persona(facet));
            }
        }
        answer.setTotalSharedPersonas(answer.getListOfSharedPersonas().size());
        return answer;
    }

    /** Stores a text or image message from the account's facet to another; answers with it. */
    private Object send(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet from = server.store.ownFacet(call.account, call.param("personaId"));
        Store.Facet to = server.store.anyFacet(call.param("recipientPersonaId"));
        if (to.owner == call.account) {
            throw new BackendStandIn.Refusal("You cannot message your own persona");
        }
        String text = call.params.get("message");
        byte[] image = call.params.containsKey("image")
                ? call.params.get("image").getBytes(StandardCharsets.ISO_8859_1) : null;
        if (image == null && call.param("message").trim().isEmpty()) {
            throw new BackendStandIn.Refusal("Please type a message");
        }
        Store.ChatMessage stored = new Store.ChatMessage(from, to, text, image, System.currentTimeMillis());
        server.store.chatMessages.add(stored);
        Feeds answer = new Feeds();
        answer.setListOfChatMessages(new ArrayList<>(Collections.singletonList(message(stored, from))));
        return answer;
    }

    /** The last max messages between the account's facet and another, oldest first; they are read now. */
    private Object room(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet viewer = server.store.ownFacet(call.account, call.param("personaId"));
        Store.Facet other = server.store.anyFacet(call.param("contactPersonaId"));
        List<Store.ChatMessage> messages = between(viewer, other);
        int max = call.params.containsKey("max") ? Integer.parseInt(call.params.get("max")) : messages.size();
        return room(viewer, other, messages.subList(Math.max(0, messages.size() - max), messages.size()));
    }

    /** Every message between any of the account's facets and another facet, oldest first. */
    private Object allWith(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Facet other = server.store.anyFacet(call.param("contactId"));
        List<Store.ChatMessage> messages = new ArrayList<>();
        Store.Facet viewer = null;
        for (Store.ChatMessage message : server.store.chatMessages) {
            Store.Facet own = message.from == other ? message.to : message.to == other ? message.from : null;
            if (own != null && own.owner == call.account) {
                messages.add(message);
                viewer = own;
            }
        }
        if (viewer == null) {
            throw new BackendStandIn.Refusal("No messages with this persona");
        }
        return room(viewer, other, messages);
    }

    private Object room(Store.Facet viewer, Store.Facet other, List<Store.ChatMessage> messages) {
        ChatResponse answer = new ChatResponse();
        answer.setPersona(persona(viewer));
        answer.setContact(new FavoriteContactItem());
        answer.getContact().setId(other.id);
        answer.getContact().setName(other.name);
        answer.setListOfChatMessages(new ArrayList<ListOfChatMessages>());
        for (Store.ChatMessage stored : messages) {
            Store.Facet own = stored.from.owner == viewer.owner ? stored.from : stored.to;
            answer.getListOfChatMessages().add(message(stored, own));
            stored.read |= stored.to == own;
        }
        answer.setTotalChatMessages(messages.size());
        return answer;
    }

    private Object image(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        String id = call.param("messageId");
        for (Store.ChatMessage message : server.store.chatMessages) {
            if (message.id.equals(id) && message.image != null) {
                return message.image;
            }
        }
        throw new BackendStandIn.Refusal("Unknown image: " + id);
    }
}
