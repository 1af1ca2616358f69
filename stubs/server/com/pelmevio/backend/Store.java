package com.pelmevio.backend;

import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Phones;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The backend stand-in's data, kept in memory; BackendStandIn serialises every call on it.
 */
public final class Store {

    /** A signed-up account and the key and token issued to it; email is its primary address. */
    public static final class Account {
        public String email;
        public String password;
        public final String apiKey = BackendStandIn.newId();
        public String token = BackendStandIn.newId();
        /** Every address of the account, the primary one first added at sign-up. */
        public final List<Email> emails = new ArrayList<>();
        public boolean deactivated;
        public boolean deleted;

        Account(String email, String password) {
            this.email = email;
            this.password = password;
            Email first = new Email(email);
            first.verified = true;
            emails.add(first);
        }
    }

    /** An address of an account, verified once its owner followed the mailed link. */
    public static final class Email {
        public final String id = BackendStandIn.newId();
        public final String address;
        public boolean verified;
        public boolean validationSent;

        Email(String address) {
            this.address = address;
        }
    }

    /** A message sent through Contact us: feedback or a report, with the topic picked. */
    public static final class Message {
        public final String email;
        public final String type;
        public final String subject;
        public final String text;

        Message(String email, String type, String subject, String text) {
            this.email = email;
            this.type = type;
            this.subject = subject;
            this.text = text;
        }
    }

    /** A facet (persona) of an account, one of each type at most. */
    public static final class Facet {
        public final String id = BackendStandIn.newId();
        public final Account owner;
        public final String type;
        public String name;
        public String title;
        public String biography;
        /** "on" or "off". */
        public String connectivity = "on";
        /** The JPEG bytes of the uploaded avatar and banner, or null. */
        public byte[] avatar;
        public byte[] banner;
        /** The persona's info, as its owner edited it. */
        public final List<Phones> phones = new ArrayList<>();
        public final List<Emails> emails = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();

        Facet(Account owner, String type) {
            this.owner = owner;
            this.type = type;
        }
    }

    /**
     * A contact of an account, with its labelled phones, emails and addresses (kept as the app's
     * own classes), and the facets it was added to; the audiences it is in list it themselves.
     */
    public static final class Contact {
        public final String id = BackendStandIn.newId();
        public final Account owner;
        public String name;
        public final List<Phones> phones = new ArrayList<>();
        public final List<Emails> emails = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        /** Ids of the owner's facets the contact was added to. */
        public final Set<String> facetIds = new LinkedHashSet<>();
        /** Whether the owner blocked the contact. */
        public boolean blocked;
        /** The other account's persona the contact was added from (people you may know), or null. */
        public Facet persona;

        Contact(Account owner, String name) {
            this.owner = owner;
            this.name = name;
        }
    }

    /** An audience of a facet, its description and the ids of its member contacts; each facet has a main one. */
    public static final class Audience {
        public final String id = BackendStandIn.newId();
        public final Facet facet;
        public String name;
        public String description;
        public final boolean main;
        public final Set<String> contactIds = new LinkedHashSet<>();

        Audience(Facet facet, String name, boolean main) {
            this.facet = facet;
            this.name = name;
            this.main = main;
        }
    }

    /** A connect request an account sent, through its contact, to the account the contact is. */
    public static final class ContactRequest {
        public final String id = BackendStandIn.newId();
        public final long at = System.nanoTime();
        public final Account from;
        public final Account to;
        public final Contact contact;
        /** Whether the receiver connected back, which connects the two accounts. */
        public boolean accepted;

        ContactRequest(Account from, Account to, Contact contact) {
            this.from = from;
            this.to = to;
            this.contact = contact;
        }
    }

    /** An invitation to join the app, sent to a contact's email with a message. */
    public static final class Invitation {
        public final Contact contact;
        public final String email;
        public final String message;

        Invitation(Contact contact, String email, String message) {
            this.contact = contact;
            this.email = email;
            this.message = message;
        }
    }

    /**
     * What one persona did to another account's persona: a follow, a favourite or a report (with
     * the report option picked). The notifications area turns them into the other's notifications.
     */
    public static final class PersonaAct {
        public final String id = BackendStandIn.newId();
        public final long at = System.nanoTime();
        public final Facet from;
        public final Facet to;
        /** The value of the report option picked; null for a follow or a favourite. */
        public final String option;

        PersonaAct(Facet from, Facet to, String option) {
            this.from = from;
            this.to = to;
            this.option = option;
        }
    }

    /**
     * A booklet of a facet, which its posts are shared in; the facets that follow it and those
     * that hid it from their lists.
     */
    public static final class Booklet {
        public final String id = BackendStandIn.newId();
        public final Facet facet;
        public String name;
        public String description;
        public final Set<Facet> followers = new LinkedHashSet<>();
        public final Set<Facet> hiddenBy = new LinkedHashSet<>();

        Booklet(Facet facet, String name) {
            this.facet = facet;
            this.name = name;
        }
    }

    /**
     * A post a facet shared in one of its booklets (its owner may move it to another): its text and
     * picture (either may be absent), the ids of the audiences it is shared with, its place in the
     * order posts were made, and the facets that hid it.
     */
    public static final class Post {
        public final String id = BackendStandIn.newId();
        public final Facet facet;
        public Booklet booklet;
        public final String text;
        /** The picture's bytes as the upload carried them, or null. */
        public final String picture;
        public final Set<String> audienceIds = new LinkedHashSet<>();
        public final long created = System.currentTimeMillis();
        public final int order;
        public final Set<Facet> hiddenBy = new LinkedHashSet<>();

        Post(Facet facet, Booklet booklet, String text, String picture, int order) {
            this.facet = facet;
            this.booklet = booklet;
            this.text = text;
            this.picture = picture;
            this.order = order;
        }
    }

    /** A report a facet made on a post, with the report option it ticked. */
    public static final class PostReport {
        public final Post post;
        public final Facet reporter;
        public final String option;

        PostReport(Post post, Facet reporter, String option) {
            this.post = post;
            this.reporter = reporter;
            this.option = option;
        }
    }

    /** A like or a dislike a facet made on a post; a dislike carries the reason options it ticked. */
    public static final class Like {
        public final String id = BackendStandIn.newId();
        public final Post post;
        public final Facet facet;
        public final boolean dislike;
        public final Set<String> reasons = new LinkedHashSet<>();
        public final long created = System.currentTimeMillis();
        public final long at = System.nanoTime();

        Like(Post post, Facet facet, boolean dislike) {
            this.post = post;
            this.facet = facet;
            this.dislike = dislike;
        }
    }

    /** A comment a facet made on a post, or a reply to another comment, with its place in the order. */
    public static final class Comment {
        public final String id = BackendStandIn.newId();
        public final Post post;
        public final Facet facet;
        public String text;
        public final Comment parent;
        public final int order;
        public final long created = System.currentTimeMillis();

        Comment(Post post, Facet facet, String text, Comment parent, int order) {
            this.post = post;
            this.facet = facet;
            this.text = text;
            this.parent = parent;
            this.order = order;
        }
    }

    /** A report a facet made on a comment, with the report option it ticked. */
    public static final class CommentReport {
        public final Comment comment;
        public final Facet reporter;
        public final String option;

        CommentReport(Comment comment, Facet reporter, String option) {
            this.comment = comment;
            this.reporter = reporter;
            this.option = option;
        }
    }

    /** An account hidden from another's people you may know, by the persona the ignore was tapped on. */
    public static final class Ignore {
        public final Account by;
        public final Facet persona;

        Ignore(Account by, Facet persona) {
            this.by = by;
            this.persona = persona;
        }
    }

    /** A chat message one facet sent another: its text or JPEG image, its place in order, and whether it was read. */
    public static final class ChatMessage {
        public final String id = BackendStandIn.newId();
        public final Facet from;
        public final Facet to;
        public final String text;
        public final byte[] image;
        public final long time;
        public boolean read;

        ChatMessage(Facet from, Facet to, String text, byte[] image, long time) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.image = image;
            this.time = time;
        }

        /** Whether the message is between these two facets, either way. */
        public boolean between(Facet one, Facet other) {
            return from == one && to == other || from == other && to == one;
        }
    }

    public final List<Account> accounts = new ArrayList<>();
    public final List<Facet> facets = new ArrayList<>();
    /** The explainer keys whose tour a user skipped, one entry a skip. */
    public final List<String> skippedTours = new ArrayList<>();
    /** The emails whose forgotten password was asked for, one entry a request. */
    public final List<String> passwordResets = new ArrayList<>();
    /** The addresses whose validation mail was sent, one entry a mail. */
    public final List<String> emailValidations = new ArrayList<>();
    /** The Contact us messages, in the order they came. */
    public final List<Message> messages = new ArrayList<>();
    public final List<Contact> contacts = new ArrayList<>();
    public final List<Audience> audiences = new ArrayList<>();
    public final List<ContactRequest> contactRequests = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    public final List<PersonaAct> follows = new ArrayList<>();
    public final List<PersonaAct> favourites = new ArrayList<>();
    public final List<PersonaAct> reports = new ArrayList<>();
    public final List<Booklet> booklets = new ArrayList<>();
    /** The posts, oldest first. */
    public final List<Post> posts = new ArrayList<>();
    public final List<PostReport> postReports = new ArrayList<>();
    /** The likes and dislikes, oldest first. */
    public final List<Like> likes = new ArrayList<>();
    /** The comments and replies, oldest first. */
    public final List<Comment> comments = new ArrayList<>();
    public final List<CommentReport> commentReports = new ArrayList<>();
    /** Answers to notifications: a thank (option "thank") or an opinion from the receiver to the doer. */
    public final List<PersonaAct> replies = new ArrayList<>();
    /** The ids of the notifications their receiver opened, and of those it deleted. */
    public final Set<String> seenNotifications = new LinkedHashSet<>();
    public final Set<String> deletedNotifications = new LinkedHashSet<>();
    public final List<Ignore> ignores = new ArrayList<>();
    /** The chat messages, oldest first. */
    public final List<ChatMessage> chatMessages = new ArrayList<>();
    /** The system messages that the backend's operators posted, oldest first; none by default. */
    public final List<ListOfSystemMessage> systemMessages = new ArrayList<>();

    void clear() {
        accounts.clear();
        facets.clear();
        skippedTours.clear();
        passwordResets.clear();
        emailValidations.clear();
        messages.clear();
        contacts.clear();
        audiences.clear();
        contactRequests.clear();
        invitations.clear();
        follows.clear();
        favourites.clear();
        reports.clear();
        booklets.clear();
        posts.clear();
        postReports.clear();
        likes.clear();
        comments.clear();
        commentReports.clear();
        replies.clear();
        seenNotifications.clear();
        deletedNotifications.clear();
        ignores.clear();
        chatMessages.clear();
        systemMessages.clear();
    }

    Account accountByEmail(String email) {
        for (Account account : accounts) {
            if (!account.deleted && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    public List<Facet> facetsOf(Account account) {
        List<Facet> owned = new ArrayList<>();
        for (Facet facet : facets) {
            if (facet.owner == account) {
                owned.add(facet);
            }
        }
        return owned;
    }

    Facet facetOf(Account account, String type) {
        for (Facet facet : facetsOf(account)) {
            if (facet.type.equals(type)) {
                return facet;
            }
        }
        return null;
    }

    /** The account's own facet with this id; any other id is refused. */
    Facet ownFacet(Account account, String id) throws BackendStandIn.Refusal {
        for (Facet facet : facetsOf(account)) {
            if (facet.id.equals(id)) {
                return facet;
            }
        }
        throw new BackendStandIn.Refusal("Unknown persona: " + id);
    }

    /** The facet with this id, of any account; any other id is refused. */
    Facet anyFacet(String id) throws BackendStandIn.Refusal {
        for (Facet facet : facets) {
            if (facet.id.equals(id)) {
                return facet;
            }
        }
        throw new BackendStandIn.Refusal("Unknown persona: " + id);
    }

    Account accountFor(String apiKey, String token) {
        for (Account account : accounts) {
            if (!account.deleted && account.apiKey.equals(apiKey) && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    public List<Contact> contactsOf(Account account) {
        List<Contact> owned = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.owner == account) {
                owned.add(contact);
            }
        }
        return owned;
    }

    /** The account's own contact with this id; any other id is refused. */
    Contact ownContact(Account account, String id) throws BackendStandIn.Refusal {
        for (Contact contact : contactsOf(account)) {
            if (contact.id.equals(id)) {
                return contact;
            }
        }
        throw new BackendStandIn.Refusal("Unknown contact: " + id);
    }

    public List<Audience> audiencesOf(Facet facet) {
        List<Audience> owned = new ArrayList<>();
        for (Audience audience : audiences) {
            if (audience.facet == facet) {
                owned.add(audience);
            }
        }
        return owned;
    }

    /** The audience with this id of one of the account's facets; any other id is refused. */
    Audience ownAudience(Account account, String id) throws BackendStandIn.Refusal {
        for (Audience audience : audiences) {
            if (audience.facet.owner == account && audience.id.equals(id)) {
                return audience;
            }
        }
        throw new BackendStandIn.Refusal("Unknown audience: " + id);
    }

    /** The contacts of a facet: those added to it and those in one of its audiences. */
    public List<Contact> contactsOf(Facet facet) {
        List<Contact> members = new ArrayList<>();
        for (Contact contact : contactsOf(facet.owner)) {
            boolean member = contact.facetIds.contains(facet.id);
            for (Audience audience : audiencesOf(facet)) {
                member |= audience.contactIds.contains(contact.id);
            }
            if (member) {
                members.add(contact);
            }
        }
        return members;
    }

    /** The other account a contact is: its persona's, or the one whose email is one of the contact's emails. */
    Account accountOf(Contact contact) {
        if (contact.persona != null) {
            return contact.persona.owner;
        }
        for (Emails email : contact.emails) {
            Account account = accountByEmail(email.getAddress());
            if (account != null && account != contact.owner) {
                return account;
            }
        }
        return null;
    }

    /** The connect requests sent to an account. */
    public List<ContactRequest> requestsTo(Account account) {
        List<ContactRequest> received = new ArrayList<>();
        for (ContactRequest request : contactRequests) {
            if (request.to == account) {
                received.add(request);
            }
        }
        return received;
    }
}
