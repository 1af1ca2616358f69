package com.pelmevio.product.ui.minimvp.booklet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.shared.ShareTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Reaches a persona's booklet lists as the user does, from the share dashboard's profile button
 * and the booklet tab, and creates booklets through the list's plus icon. The screen is tall
 * enough for the lists' rows to be laid out together.
 */
@Config(qualifiers = "h1600dp")
public abstract class BookletTestCase extends ShareTestCase {

    /** Opens the booklet tab of the first persona on the share dashboard. */
    protected static ProfileFeedsActivity booklets() throws Exception {
        ShareDashboardActivity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(),
                ShareDashboardActivity.class).putExtra("intent.extra.from.where", "dashboard"));
        click(dashboard, R.id.category_profile_btn);
        ProfileFeedsActivity feeds = launchNext(ProfileFeedsActivity.class);
        // The booklet tab shows booklet_recycler, the list that rows() reads.
        click(feeds, R.id.booklet_btn);
        return feeds;
    }

    /** Opens the booklet editor through the list's plus icon and the screen before creation. */
    protected static EditBookletActivity newBooklet(ProfileFeedsActivity feeds) throws Exception {
        click(feeds, R.id.plus_icon);
        // The screen shown before creation confirms through the button with id btnDeleteAccount,
        // the same id the delete screens use.
        click(launchNext(BeforeCreationBooklet.class), R.id.btnDeleteAccount);
        return launchNext(EditBookletActivity.class);
    }

    /** Creates a booklet through the screens; returns the booklet list that OK leads back to. */
    protected static ProfileFeedsActivity createBooklet(ProfileFeedsActivity feeds, String name, String description)
            throws Exception {
        EditBookletActivity editor = newBooklet(feeds);
        type(editor, R.id.booklet_name, name);
        type(editor, R.id.booklet_description, description);
        click(editor, R.id.done_txt);
        NewBookletCreatedActivity created = launchNext(NewBookletCreatedActivity.class);
        click(created, R.id.btnDeleteAccount);
        // OK starts a new list screen. Callers must carry on with the returned one, not the one
        // they passed in.
        return launchNext(ProfileFeedsActivity.class);
    }

    protected static RecyclerView rows(ProfileFeedsActivity feeds) {
        return (RecyclerView) feeds.findViewById(R.id.booklet_recycler);
    }

    /** Each row's name and its two actions, e.g. "Trips Edit Hide". */
    protected static List<String> shown(ProfileFeedsActivity feeds) {
        List<String> shown = new ArrayList<>();
        RecyclerView rows = rows(feeds);
        // With no adapter set, the list counts as empty.
        int count = rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
        // Items are counted from the adapter but read from the children, so every row must be laid
        // out. The tall screen set by @Config provides that.
        for (int i = 0; i < count; i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.booklet_name_txtvw)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_action1)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_action2)).getText());
        }
        return shown;
    }

    /** Taps a row's action (R.id.tv_action1 or tv_action2) in the list showing. */
    protected static void tap(ProfileFeedsActivity feeds, int row, int action) throws InterruptedException {
        // Unlike the post lists, this does not lay the list out first and relies on the tall
        // screen.
        rows(feeds).getChildAt(row).findViewById(action).performClick();
        settle();
    }
}
