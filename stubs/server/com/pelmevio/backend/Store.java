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

    public final List<Account> accounts = new ArrayList<>();
    /** The explainer keys whose tour a user skipped, one entry a skip. */
    public final List<String> skippedTours = new ArrayList<>();
    /** The emails whose forgotten password was asked for, one entry a request. */
    public final List<String> passwordResets = new ArrayList<>();

    void clear() {
        accounts.clear();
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

    Account accountFor(String apiKey, String token) {
        for (Account account : accounts) {
            if (account.apiKey.equals(apiKey) && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }
}
