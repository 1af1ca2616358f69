package com.pelmevio.product.ui.minimvp.shared;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SharedPostActivityTest extends ShareTestCase {

    @Test
    public void aPostWithTextIsSharedWithTheTickedAudiences() throws Exception {
        twoAudiences();
        ProfileFeedsActivity feed = feed();
        createBooklet(feed, "Holidays");
        share(feed(), "Holidays", "We are back", "Family");
        Store.Post stored = backend.store().posts.get(0);
        assertEquals("We are back", stored.text);
        assertEquals("Holidays", stored.booklet.name);
    }
}
