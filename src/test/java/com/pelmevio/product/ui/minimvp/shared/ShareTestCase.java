package com.pelmevio.product.ui.minimvp.shared;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.audience.AudienceTestCase;
import com.pelmevio.product.ui.minimvp.booklet.BeforeCreationBooklet;
import com.pelmevio.product.ui.minimvp.booklet.EditBookletActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Reaches the feed the way the share dashboard does and makes booklets and posts through the
 * screens.
 */
public abstract class ShareTestCase extends AudienceTestCase {

    /** The share flavour's dashboard, launched as sign-in launches it there; its first facet's profile button opens the feed. */
    protected static ProfileFeedsActivity feed() throws Exception {
        // The extra says the launch comes from the dashboard, as sign-in sets it for the share
        // flavour.
        ShareDashboardActivity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(),
                ShareDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard"));
        click(dashboard, R.id.category_profile_btn);
        return launchNext(ProfileFeedsActivity.class);
    }

    /** Creates a booklet through the booklet tab's plus icon and the booklet editor. */
    protected static void createBooklet(ProfileFeedsActivity feed, String name) throws Exception {
        click(feed, R.id.booklet_btn);
        click(feed, R.id.plus_icon);
        // The intro screen has to be passed before the editor starts.
        click(launchNext(BeforeCreationBooklet.class), R.id.btnDeleteAccount);
        EditBookletActivity editor = launchNext(EditBookletActivity.class);
        type(editor, R.id.booklet_name, name);
        click(editor, R.id.done_txt);
        // Takes the screen the editor starts off the queue, so it is not read as a later screen.
        nextStarted();
    }

    /** Opens the new post screen from the Shared tab's plus icon. */
    protected static SharedPostActivity newPost(ProfileFeedsActivity feed) throws Exception {
        click(feed, R.id.shared_button);
        click(feed, R.id.plus_icon);
        return launchNext(SharedPostActivity.class);
    }

    /** Ticks the rows of the post screen's list (booklets or audiences) that have these names. */
    protected static void tick(SharedPostActivity post, String... names) throws InterruptedException {
        RecyclerView rows = (RecyclerView) post.findViewById(R.id.listvw);
        // The list got a new adapter on the tap before; lay it out as the next frame would.
        laidOut(rows, 1280);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Names are matched exactly; names with no row are skipped with no error.
            if (Arrays.asList(names).contains(((TextView) row.findViewById(R.id.profile_audience_name)).getText().toString())) {
                row.findViewById(R.id.profile_audience_verfied_chbx).performClick();
            }
        }
        settle();
    }

    /** Adds a text page to the post and types into it. */
    protected static void write(SharedPostActivity post, String text) throws InterruptedException {
        click(post, R.id.edit_imgvw);
        // Fragment 0 is taken to be the text page just added.
        TextView field = (TextView) post.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tag_tv);
        field.setText(text);
        settle();
    }

    /** Writes a post in the booklet, shared with the audiences named, and shares it. */
    protected static void share(ProfileFeedsActivity feed, String booklet, String text, String... audiences) throws Exception {
        SharedPostActivity post = newPost(feed);
        // The booklet list shows first; the audience icon switches the list to audiences.
        tick(post, booklet);
        click(post, R.id.audience_imgvw);
        tick(post, audiences);
        write(post, text);
        click(post, R.id.close_feed_btn);
        // Takes the screen started after sharing off the queue.
        nextStarted();
    }
}
