package com.pelmevio.product.ui.minimvp.feed;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.shared.ShareTestCase;

import com.pelmevio.product.ui.fragments.LikeDislikeFragmentTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AllContributorsActivityTest extends ShareTestCase {

    private static RecyclerView rows(AllContributorsActivity screen) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rv_contributor_list);
        // The list is laid out before it is read, because an un-laid-out RecyclerView has no
        // children.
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
        // The label is a view id in the first post's row, and different ids open different lists.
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
        // Audience ids in store order: index 0 is Everyone, then Family, then Work, which matches
        // the rows below.
        String family = backend.store().audiences.get(1).id;
        String work = backend.store().audiences.get(2).id;

        // The owner's post: the audiences, the ones that see it ticked.
        AllContributorsActivity audiences = whoSees(feed(), R.id.feed_eye_txt);
        // Each row shows its member count.
        assertEquals(Arrays.asList("Everyone: 3 People", "Family: 2 People", "Work: 2 People"), shown(audiences));
        // Row 2 is Work. Ticking it adds it after Family, so the ids keep the order they were
        // added in.
        rows(audiences).getChildAt(2).findViewById(R.id.iv_action).performClick();
        settle();
        // The post was fetched before the taps, so these checks rely on the store changing that
        // same object.
        assertEquals(Arrays.asList(family, work), new ArrayList<>(post.audienceIds));
        // Row 1 is Family; tapping it again unticks it and removes it from the post.
        rows(audiences).getChildAt(1).findViewById(R.id.iv_action).performClick();
        settle();
        assertEquals(Collections.singletonList(work), new ArrayList<>(post.audienceIds));

        // Eve, in Work, signs up and keeps Ann as a contact: the post reaches her, and its
        // visibility lists her contacts that see it (Ann, its owner).
        addContact(signUpWithFacet("eve@home.example", "Eve"), "Ann Smith", "5550404", "ann@example.com");
        // The eye label is opened by the signed-in Eve, so her contacts are listed, not the
        // owner's audiences.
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
        // Dan's reaction comes after Ann's.
        LikeDislikeFragmentTest.react(R.id.feed_sad_txt, 0);

        // The eye icon, unlike the eye label, lists the reactions with the newest first, so Dan
        // comes before Ann.
        assertEquals(Arrays.asList("Dan at home", "Ann at home"),
                texts(rows(whoSees(feed(), R.id.feed_eye)), R.id.tv_contributor_name));
    }
}
