/*
 * Robolectric tests cover the post composer: picking a booklet and audiences, adding text or a
 * gallery picture, and the refusals for a post with no booklet or no content. Gallery is
 * registered under the media authority, so the picture picked from the media store resolves to a
 * temporary PNG whose path the test has written into its static field. The path must be set before
 * the pick result arrives. The posts and their audiences are then read back from the store.
 */
package com.pelmevio.product.ui.minimvp.shared;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.booklet.BookletPostViewActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharedPostActivityTest extends ShareTestCase {

    /** The gallery's media store: one picture, answering the file path column the app reads. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the pick result; every query returns it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A one-column cursor with MediaStore's DATA column and a single row, whatever uri,
            // projection or selection was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert stores nothing and returns null, and delete and
            // update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void postsWithTextAndAPictureAreStoredWithTheirAudiences() throws Exception {
        twoAudiences();
        ProfileFeedsActivity feed = feed();
        createBooklet(feed, "Holidays");
        share(feed(), "Holidays", "We are back", "Family");

        // The second post: a picture from the gallery, then text on its page.
        SharedPostActivity post = newPost(feed());
        tick(post, "Holidays");
        // The audience icon opens the audience list, in which two audiences are ticked.
        click(post, R.id.audience_imgvw);
        tick(post, "Work", "Family");
        assertEquals("Share with 2 audiences", text(post, R.id.audience_txtvw));
        File picture = File.createTempFile("beach", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40x30 PNG, so the picked file can be decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        // "media" is the media store's authority, so queries on EXTERNAL_CONTENT_URI reach
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Storage permissions are granted up front, so the test does not depend on a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(post, R.id.camera_imgvw);
        // Item 1 of the camera dialog chooses the gallery, which starts an ACTION_PICK intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result's content uri is resolved through Gallery to the temporary file.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        write(post, "At the beach");
        // Publishing returns to the feed.
        click(post, R.id.close_feed_btn);
        assertEquals(ProfileFeedsActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertEquals(2, backend.store().posts.size());
        Store.Post first = backend.store().posts.get(0);
        Store.Post second = backend.store().posts.get(1);
        assertEquals("We are back", first.text);
        assertNull(first.picture);
        // Index 1 of the audiences is Family.
        assertEquals(Collections.singletonList(backend.store().audiences.get(1).id), Arrays.asList(first.audienceIds.toArray()));
        assertEquals("At the beach", second.text);
        assertNotNull(second.picture);
        // The audience ids follow the order of the audience list, Family before Work, not the
        // order in which they were ticked.
        assertEquals(Arrays.asList(backend.store().audiences.get(1).id, backend.store().audiences.get(2).id),
                Arrays.asList(second.audienceIds.toArray()));
        // A later post gets a larger order value.
        assertTrue(second.order > first.order);
    }

    @Test
    public void aPostNeedsABookletAndTextOrAPicture() throws Exception {
        twoAudiences();
        ProfileFeedsActivity feed = feed();
        createBooklet(feed, "Holidays");
        SharedPostActivity post = newPost(feed());
        // Text without a booklet is refused.
        write(post, "No booklet");
        click(post, R.id.close_feed_btn);
        assertEquals("Please select booklet", ShadowToast.getTextOfLatestToast());

        post = newPost(feed());
        tick(post, "Holidays");
        // Opening the text page and leaving it empty still counts as no content.
        click(post, R.id.edit_imgvw);
        click(post, R.id.close_feed_btn);
        assertEquals("Please add picture or text", ShadowToast.getTextOfLatestToast());

        // Text typed and then cleared is not posted.
        post = newPost(feed());
        tick(post, "Holidays");
        write(post, "Draft");
        ((TextView) post.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tag_tv)).setText("");
        settle();
        click(post, R.id.close_feed_btn);
        assertEquals("Please add picture or text", ShadowToast.getTextOfLatestToast());
        // None of the three attempts stored a post.
        assertEquals(0, backend.store().posts.size());
    }

    @Test
    public void aBookletTickedAfterScrollingStaysTheOnlyOneTicked() throws Exception {
        // Eight booklets in a list two rows high, opened from B0's plus button with B0 ticked.
        signUpWithFacet("ann@example.com", "Ann at home");
        for (int i = 0; i < 8; i++) {
            createBooklet(feed(), "B" + i);
        }
        ProfileFeedsActivity feed = feed();
        click(feed, R.id.booklet_btn);
        // Tapping B0 in the booklet list opens its page, whose plus button starts the composer
        // with B0 ticked.
        laidOut((RecyclerView) feed.findViewById(R.id.booklet_recycler), 1280).getChildAt(0)
                .findViewById(R.id.booklet_img).performClick();
        settle();
        click(launchNext(BookletPostViewActivity.class), R.id.plus);
        SharedPostActivity post = launchNext(SharedPostActivity.class);
        // At a height of 100, only two booklet rows are laid out.
        RecyclerView rows = laidOut((RecyclerView) post.findViewById(R.id.listvw), 100);
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.profile_audience_verfied_chbx)).isChecked());
        assertEquals("Share in B0", text(post, R.id.category_txtvw));

        // Scrolled down, B5 shows in the row that showed B0; ticking it ticks it.
        rows.scrollBy(0, 300);
        // B5 is found by its position among the current children.
        CheckBox b5 = (CheckBox) rows.getChildAt(texts(rows, R.id.profile_audience_name).indexOf("B5"))
                .findViewById(R.id.profile_audience_verfied_chbx);
        b5.performClick();
        settle();
        assertTrue(b5.isChecked());
        assertEquals("Share in B5", text(post, R.id.category_txtvw));

        // Back at the top, B0 is no longer ticked.
        rows.scrollBy(0, -300);
        assertEquals("B0", texts(rows, R.id.profile_audience_name).get(0));
        // B0's reused checkbox must not keep its old tick: only one booklet stays ticked.
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.profile_audience_verfied_chbx)).isChecked());
    }
}
