package com.pelmevio.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's data, kept in memory; BackendStandIn serialises every call on it.
 */
public final class Store {

    /** A signed-up account and the key and token issued to it. */
    public static final class Account {
        public final String email;
        public String password;
        public final String apiKey = BackendStandIn.newId();
        public String token = BackendStandIn.newId();

        Account(String email, String password) {
            this.email = email;
            this.password = password;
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

    void clear() {
        accounts.clear();
        facets.clear();
        skippedTours.clear();
        passwordResets.clear();
    }

    Account accountByEmail(String email) {
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(email)) {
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

    Account accountFor(String apiKey, String token) {
        for (Account account : accounts) {
            if (account.apiKey.equals(apiKey) && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }
}
