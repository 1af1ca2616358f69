package com.pelmevio.product.ui.minimvp.feed;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.device.AddressBookStandIn;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.contacts.ImportContactActivity;
import com.pelmevio.product.ui.minimvp.shared.ShareTestCase;

import com.pelmevio.product.ui.fragments.LikeDislikeFragmentTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AllContributorsActivityTest extends ShareTestCase {

    private static RecyclerView rows(AllContributorsActivity screen) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_contributor_list);
        laidOut(rows, 2000);
        return rows;
    }

    /** Each row's name and description, e.g. "Family: 2 People". */
    private static List<String> shown(AllContributorsActivity screen) {
        RecyclerView rows = rows(screen);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_contributor_name)).getText() + ": "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_contributor_desc_txt)).getText());
        }
        return shown;
    }

    /** Taps the visibility label or icon of the feed's first post and opens the screen it starts. */
    private static AllContributorsActivity whoSees(ProfileFeedsActivity feed, int label) throws Exception {
        RecyclerView posts = (RecyclerView) feed.findViewById(R.id.feedlist_recycler);
        laidOut(posts, 2000);
        posts.getChildAt(0).findViewById(label).performClick();
        settle();
        return launchNext(AllContributorsActivity.class);
    }

    @Test
    public void theOwnerSharesAndUnsharesAPostWithAudiencesAndAnotherAccountSeesWhoSeesIt() throws Exception {
        twoAudiences();
        createBooklet(feed(), "Holidays");
        share(feed(), "Holidays", "We are back", "Family");
        Store.Post post = backend.store().posts.get(0);
        String family = backend.store().audiences.get(1).id;
        String work = backend.store().audiences.get(2).id;

        // The owner's post: the audiences, the ones that see it ticked.
        AllContributorsActivity audiences = whoSees(feed(), R.id.feed_eye_txt);
        assertEquals(Arrays.asList("Everyone: 3 People", "Family: 2 People", "Work: 2 People"), shown(audiences));
        rows(audiences).getChildAt(2).findViewById(R.id.iv_action).performClick();
        settle();
        assertEquals(Arrays.asList(family, work), new ArrayList<>(post.audienceIds));
        rows(audiences).getChildAt(1).findViewById(R.id.iv_action).performClick();
        settle();
        assertEquals(Collections.singletonList(work), new ArrayList<>(post.audienceIds));

        // Eve, in Work, signs up and keeps Ann as a contact: the post reaches her, and its
        // visibility lists her contacts that see it (Ann, its owner).
        addContact(signUpWithFacet("eve@home.example", "Eve"), "Ann Smith", "5550404", "ann@example.com");
        AllContributorsActivity seers = whoSees(feed(), R.id.feed_eye_txt);
        assertEquals(Collections.singletonList("Ann Smith: Everyone"), shown(seers));
    }

    @Test
    public void theEyeIconListsWhoLikedAndDislikedThePostLatestFirst() throws Exception {
        twoAudiences();
        createBooklet(feed(), "Holidays");
        share(feed(), "Holidays", "We are back", "Family");
        LikeDislikeFragmentTest.react(R.id.feed_like_txt, null);
        signUpWithFacet("dan@home.example", "Dan at home");
        LikeDislikeFragmentTest.react(R.id.feed_sad_txt, 0);

        assertEquals(Arrays.asList("Dan at home", "Ann at home"),
                texts(rows(whoSees(feed(), R.id.feed_eye)), R.id.tv_contributor_name));
    }

    @Test
    public void theContactsThatSeeAPostAreEachListedOnceAfterScrollingPastTheFirstTwenty() throws Exception {
        addContact(signUpWithFacet("ann@example.com", "Ann at home"), "Eve Green", "5550303", "eve@home.example");
        createBooklet(feed(), "Holidays");
        share(feed(), "Holidays", "We are back", "Everyone");
        // Eve imports Ann from her phone under 22 names, more than the 20 rows a page of the post's
        // visibility list holds: scrolling to its end loads the other two, once each.
        AddressBookStandIn phone = AddressBookStandIn.install();
        List<String> names = new ArrayList<>();
        for (int i = 10; i < 32; i++) {
            names.add("Ann " + i);
            phone.add("Ann " + i, "55504" + i, "ann@example.com", null);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(openAddContact(signUpWithFacet("eve@home.example", "Eve"), R.id.persona_cat_item1), R.id.btnImportFromDevice);
        ImportContactActivity importing = launchNext(ImportContactActivity.class);
        RecyclerView device = (RecyclerView) importing.findViewById(R.id.contact_recycler_view);
        // The import list pages by 20 as well: showing its end loads the rest before all are ticked.
        laidOut(device, 20000);
        settle();
        for (int i = 0; i < laidOut(device, 20000).getChildCount(); i++) {
            ((CheckBox) device.getChildAt(i).findViewById(R.id.right_arrow)).setChecked(true);
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // Done ignores taps within 4 s of the last.
        click(importing, R.id.edit_txt);
        // The list, phone high (six rows), is scrolled to the end of its first page.
        RecyclerView seers = (RecyclerView) whoSees(feed(), R.id.feed_eye_txt).findViewById(R.id.rv_contributor_list);
        laidOut(seers, 500).scrollBy(0, 20000);
        settle();
        assertEquals(names, texts(laidOut(seers, 20000), R.id.tv_contributor_name));
    }
}
