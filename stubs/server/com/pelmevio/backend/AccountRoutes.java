package com.pelmevio.backend;

import com.pelmevio.product.response.BO.QuickTourResponse;
import com.pelmevio.product.response.BO.Response;
import com.pelmevio.product.response.BO.Slides;

import java.util.ArrayList;

/**
 * The backend stand-in's start of the app: the explainer slides of the quick tour, and creating
 * and signing in to an account.
 */
final class AccountRoutes {

    /** The quick tour of each explainer key. */
    private static final String[][] TOURS = {
            {"persona", "Keep a persona for each side of your life.",
                    "Share each post with just the audience it is meant for.",
                    "Switch between your personas in one tap."},
            {"share", "Share posts and booklets with the people you choose."},
            {"chat", "Chat with your contacts, persona by persona."},
    };

    private final BackendStandIn server;

    AccountRoutes(BackendStandIn server) {
        this.server = server;
    }

    void register() {
        server.open("GET", BackendStandIn.APP + "explainer/slides/", this::slides);
        server.open("GET", BackendStandIn.APP + "explainer/slides/skipped", this::skipTour);
        server.open("POST", BackendStandIn.APP + "create/account", this::createAccount);
        server.open("POST", BackendStandIn.APP + "authenticate/account", this::authenticate);
    }

    private Object slides(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        String key = call.param("explainerKey");
        QuickTourResponse tour = new QuickTourResponse();
        tour.setExplainerKey(key);
        tour.setListOfSlides(new ArrayList<Slides>());
        for (String[] slides : TOURS) {
            if (slides[0].equals(key)) {
                for (int i = 1; i < slides.length; i++) {
                    Slides slide = new Slides();
                    slide.setDescription(slides[i]);
                    tour.getListOfSlides().add(slide);
                }
                return tour;
            }
        }
        throw new BackendStandIn.Refusal("Unknown explainer key: " + key);
    }

    private Object skipTour(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        server.store.skippedTours.add(call.param("explainerKey"));
        return null;
    }

    private Object createAccount(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        String email = call.param("email");
        if (server.store.accountByEmail(email) != null) {
            throw new BackendStandIn.Refusal("An account with this email already exists");
        }
        Store.Account account = new Store.Account(email, call.param("password"));
        server.store.accounts.add(account);
        return keys(account);
    }

    private Object authenticate(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Account account = server.store.accountByEmail(call.param("email"));
        if (account == null || !account.password.equals(call.param("password"))) {
            throw new BackendStandIn.Refusal("Invalid email or password");
        }
        account.token = BackendStandIn.newId();
        return keys(account);
    }

    private static Response keys(Store.Account account) {
        Response response = new Response();
        response.setApikey(account.apiKey);
        response.setToken(account.token);
        return response;
    }
}
