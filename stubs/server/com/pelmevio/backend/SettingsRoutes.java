package com.pelmevio.backend;

import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.response.BO.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backend stand-in's settings: the about, legal and help texts, Contact us, the account's
 * emails, changing the password, deactivating, reactivating and deleting the account, signing out.
 */
final class SettingsRoutes {

    /** The texts of the settings screens: the path, the header the screen picks by, title, body. */
    private static final String[][] PAGES = {
            {"aboutus/history", "History", "Our History", "Started by a few friends who wanted a persona for each side of life."},
            {"aboutus/vision", "Vision", "Our Vision", "Everyone shares each part of their life with just the people it is meant for."},
            {"legal/terms", "Terms", "Terms of Use", "Use the app lawfully and respect the other personas."},
            {"legal/privacy", "Privacy", "Privacy Policy", "We keep your data to run the app and never sell it."},
            {"help/topics", "Topics", "Help Topics", "Personas, contacts, audiences and booklets explained."},
            {"help/faq", "FAQ", "Frequently Asked Questions", "Can I have more than one persona? Yes, up to four."},
    };

    /** The topics a feedback message can be about. */
    private static final List<String> FEEDBACK = Arrays.asList("Suggestion", "Compliment", "Something is broken");

    /** The topics a report can be about. */
    private static final List<String> REPORTS = Arrays.asList("Spam", "Abuse", "Fake persona");

    private final BackendStandIn server;

    SettingsRoutes(BackendStandIn server) {
        this.server = server;
    }

    void register() {
        for (String[] page : PAGES) {
            server.open("GET", BackendStandIn.APP + page[0], call -> page(page));
        }
        server.signedIn("GET", BackendStandIn.APP + "list/feedback/options", call -> options(FEEDBACK, null));
        server.signedIn("GET", BackendStandIn.APP + "list/report/options", call -> options(null, REPORTS));
        server.signedIn("POST", BackendStandIn.APP + "v2/create/feedback/message", call -> message(call, FEEDBACK));
        server.signedIn("POST", BackendStandIn.APP + "v2/create/report/message", call -> message(call, REPORTS));
        server.signedIn("GET", BackendStandIn.APP + "list/account/emails", this::emails);
        server.signedIn("POST", BackendStandIn.APP + "create/account/email", this::addEmail);
        server.signedIn("GET", BackendStandIn.APP + "resend/account/email/validation/token", this::sendValidation);
        server.signedIn("PUT", BackendStandIn.APP + "set/account/email/as/primary", this::makePrimary);
        server.signedIn("DELETE", BackendStandIn.APP + "delete/account/email", this::deleteEmail);
        server.signedIn("POST", BackendStandIn.APP + "change/account/password", this::changePassword);
        server.signedIn("GET", BackendStandIn.APP + "settings", SettingsRoutes::status);
        server.signedIn("PUT", BackendStandIn.APP + "deactivate/account", call -> activate(call, false));
        server.signedIn("PUT", BackendStandIn.APP + "reactivate/account", call -> activate(call, true));
        server.signedIn("PUT", BackendStandIn.APP + "signout/from/account", SettingsRoutes::signOut);
        server.signedIn("DELETE", BackendStandIn.APP + "delete/account", SettingsRoutes::deleteAccount);
    }

    private static Object page(String[] page) {
        Pages text = new Pages();
        text.setId(page[0]);
        text.setHeader(page[1]);
        text.setTitle(page[2]);
        text.setBody(page[3]);
        AboutUs about = new AboutUs();
        about.setPage(text);
        return about;
    }

    private static Object options(List<String> feedback, List<String> reports) {
        AboutUs about = new AboutUs();
        if (feedback != null) {
            about.setFeedbackOptions(new ArrayList<FeedbackOptions>());
            for (String topic : feedback) {
                FeedbackOptions option = new FeedbackOptions();
                option.setOption(topic);
                about.getFeedbackOptions().add(option);
            }
        }
        if (reports != null) {
            about.setReportOptions(new ArrayList<ReportOptions>());
            for (String topic : reports) {
                ReportOptions option = new ReportOptions();
                option.setOption(topic);
                option.setValue(topic);
                about.getReportOptions().add(option);
            }
        }
        return about;
    }

    private Object message(BackendStandIn.Call call, List<String> topics) throws BackendStandIn.Refusal {
        String subject = call.param("subject");
        if (!topics.contains(subject)) {
            throw new BackendStandIn.Refusal("Unknown topic: " + subject);
        }
        server.store.messages.add(new Store.Message(call.account.email, call.param("type"), subject,
                call.param("message")));
        return null;
    }

    private Object emails(BackendStandIn.Call call) {
        AboutUs about = new AboutUs();
        about.setListOfEmails(new ArrayList<Emails>());
        String max = call.params.get("max");
        int count = max == null ? call.account.emails.size() : Math.min(Integer.parseInt(max), call.account.emails.size());
        for (Store.Email stored : call.account.emails.subList(0, count)) {
            Emails email = new Emails();
            email.setId(stored.id);
            email.setAddress(stored.address);
            email.setIsPrimary(stored.address.equalsIgnoreCase(call.account.email));
            email.setIsVerified(stored.verified);
            email.setEnableVerificationEmail(!stored.verified && !stored.validationSent);
            about.getListOfEmails().add(email);
        }
        about.setTotalEmails(String.valueOf(call.account.emails.size()));
        return about;
    }

    private Object addEmail(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        String address = call.param("email");
        for (Store.Account account : server.store.accounts) {
            for (Store.Email email : account.emails) {
                if (!account.deleted && email.address.equalsIgnoreCase(address)) {
                    throw new BackendStandIn.Refusal("This email is already in use");
                }
            }
        }
        call.account.emails.add(new Store.Email(address));
        return null;
    }

    private Store.Email email(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        String id = call.param("emailId");
        for (Store.Email email : call.account.emails) {
            if (email.id.equals(id)) {
                return email;
            }
        }
        throw new BackendStandIn.Refusal("Unknown email: " + id);
    }

    private Object sendValidation(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Email email = email(call);
        if (email.verified) {
            throw new BackendStandIn.Refusal("This email is already verified");
        }
        email.validationSent = true;
        server.store.emailValidations.add(email.address);
        return null;
    }

    private Object makePrimary(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Email email = email(call);
        if (!email.verified) {
            throw new BackendStandIn.Refusal("Only a verified email can be primary");
        }
        call.account.email = email.address;
        return null;
    }

    private Object deleteEmail(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        Store.Email email = email(call);
        if (email.address.equalsIgnoreCase(call.account.email)) {
            throw new BackendStandIn.Refusal("The primary email can't be deleted");
        }
        call.account.emails.remove(email);
        return null;
    }

    private Object changePassword(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        if (!call.account.password.equals(call.param("oldPassword"))) {
            throw new BackendStandIn.Refusal("The old password is wrong");
        }
        String password = call.param("newPassword");
        if (!password.equals(call.param("confirmPassword"))) {
            throw new BackendStandIn.Refusal("The passwords don't match");
        }
        call.account.password = password;
        return null;
    }

    private static Object status(BackendStandIn.Call call) {
        Settings settings = new Settings();
        settings.setAccountIsDeactivated(call.account.deactivated);
        return settings;
    }

    private static Object activate(BackendStandIn.Call call, boolean active) throws BackendStandIn.Refusal {
        if (call.account.deactivated != active) {
            throw new BackendStandIn.Refusal(active ? "The account is active" : "The account is already deactivated");
        }
        call.account.deactivated = !active;
        return null;
    }

    private static Object signOut(BackendStandIn.Call call) {
        call.account.token = BackendStandIn.newId();
        return null;
    }

    private static Object deleteAccount(BackendStandIn.Call call) throws BackendStandIn.Refusal {
        if (!call.account.password.equals(call.param("password"))) {
            throw new BackendStandIn.Refusal("Wrong password");
        }
        call.account.deleted = true;
        return null;
    }
}
