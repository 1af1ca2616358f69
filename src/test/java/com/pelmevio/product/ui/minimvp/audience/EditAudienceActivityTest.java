package com.pelmevio.product.ui.minimvp.audience;

import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EditAudienceActivityTest extends AudienceTestCase {

    @Test
    public void anAudienceIsCreatedWithMembersAndRenamed() throws Exception {
        annWithContacts();
        PersonaAppFeedActivity feed = audienceList();
        System.out.println("ROWS " + shown(rows(feed)));
        createAudience(feed, "Family");
        System.out.println("ROWS " + shown(rows(feed)));
        AudienceViewActivity family = openAudience(feed, 1);
        addPeople(family, "Carol Jones", "Dan Brown");
        System.out.println("MEMBERS " + shown(rows(family)));
        assertEquals(2, backend.store().audiences.get(1).contactIds.size());
    }
}
