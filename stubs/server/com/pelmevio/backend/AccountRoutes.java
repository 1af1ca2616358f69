package com.pelmevio.backend;

import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.QuickTourResponse;
import com.pelmevio.product.response.BO.Response;
import com.pelmevio.product.response.BO.Slides;

import java.util.ArrayList;

/**
 * The backend stand-in's start of the app: the explainer slides of the quick tour, creating and
 * signing in to an account, forgotten and changed passwords, and the help pages.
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

    /** The help pages: the path after help/page/, the title and the text. */
    private static final String[][] HELP = {
            {"Signup", "Sign Up", "Sign up with your email and a password of at least 8 characters."},
            {"login", "Sign In", "Sign in with the email and password of your account."},
            {"get/started", "Get Started", "Sign in, then create a facet for each side of your life."},
            {"forgot/password", "Forgot Password", "Enter your account's email to reset your password."},
            {"facet/creation", "Facets", "Pick the facets you want: personal, professional, academic, anonymous."},
            {"notification", "Notifications", "What others did with your personas."},
            {"persona/reporting", "Reporting", "Report a persona that breaks the rules."},
            {"persona/favouring", "Favourites", "Favourite personas come first in your lists."},
            {"persona/following", "Following", "Follow a persona to see what it shares."},
            {"delete/persona", "Delete Persona", "Deleting a persona removes its posts and audiences."},
            {"block/user", "Block", "A blocked contact can no longer reach you."},
            {"unblock/user", "Unblock", "An unblocked contact can reach you again."},
            {"invite/contact", "Invite", "Invite a contact to connect with one of your personas."},
            {"delete/contact", "Delete Contact", "Deleting a contact removes it from your audiences."},
            {"delete/audience", "Delete Audience", "Deleting an audience keeps its contacts."},
            {"delete/account", "Delete Account", "Deleting your account removes all of your personas."},
            {"change/password", "Change Password", "Enter your new password twice."},
            {"account/emails", "Account Emails", "The emails that your account receives."},
            {"delete/booklet", "Delete Booklet", "Deleting a booklet deletes its posts too."},
            {"booklet/creation", "Booklets", "A booklet gathers posts under one name."},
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
        server.open("POST", BackendStandIn.APP + "forgot/account/password", this::forgotPassword);
        server.signedIn("POST", BackendStandIn.ACCOUNT + "password", this::changePassword);
        server.signedIn("GET", BackendStandIn.APP + "count/facets", call -> keys(call.account));
        for (String[] page : HELP) {
            server.open("GET", BackendStandIn.APP + "help/page/" + page[0], call -> help(page, call));
        }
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

    private Object forgotPassword(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Account account = server.store.accountByEmail(call.param("email"));
        if (account == null) {
            throw new BackendStandIn.Refusal("No account with this email");
        }
        server.store.passwordResets.add(account.email);
        return null;
    }

    private Object changePassword(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        call.param("oldpassword");
        call.account.password = call.param("password");
        return keys(call.account);
    }

    private static Object help(String[] page, BackendStandIn.Call call) {
        Pages text = new Pages();
        text.setId(page[0]);
        text.setTitle(page[1]);
        String type = call.params.get("notificationType");
        text.setBody(type == null ? page[2] : page[2] + " (" + type + ")");
        AboutUs about = new AboutUs();
        about.setPage(text);
        return about;
    }

    private Response keys(Store.Account account) {
        Response response = new Response();
        response.setApikey(account.apiKey);
        response.setToken(account.token);
        response.setTotalFacets(server.store.facetsOf(account).size());
        return response;
    }
}
