package com.pelmevio.backend;

import com.pelmevio.product.response.BO.Address;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.Phones;

import java.util.ArrayList;
import java.util.List;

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

    void clear() {
        accounts.clear();
        facets.clear();
        skippedTours.clear();
        passwordResets.clear();
        emailValidations.clear();
        messages.clear();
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
}
