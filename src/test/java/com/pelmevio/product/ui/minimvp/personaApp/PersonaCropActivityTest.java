/*
 * Runs the avatar path end to end with native graphics. A two-colour picture is written to the
 * cache and handed back from the gallery pick. It is then cropped and saved through the edit
 * screen, and checked both in the stored facet and by fetching the refreshed avatar address over
 * HTTP. The Gallery shadow makes MediaStore decode the real picture, so the crop screen gets it.
 * returnResult passes each finished screen's result to its caller, first the crop to the editor
 * and then the editor to the persona screen.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.FacetList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real pixels, so that the crop and the JPEG the app uploads can be checked. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PersonaCropActivityTest.Gallery.class)
public class PersonaCropActivityTest extends PersonaTestCase {

    /**
     * Robolectric answers every MediaStore picture with a blank 100x100 bitmap; this reads the
     * picture the gallery handed back, as the framework does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Decodes whatever stream the URI opens. Try-with-resources closes the stream even if
         * decoding throws, and data BitmapFactory cannot decode gives null.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private static void returnResult(Activity caller, Intent request, Activity finished) throws Exception {
        assertTrue(finished.isFinishing());
        // The caller gets the finished screen's code and intent as its activity result. settle
        // then lets the work that follows run before the next step.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndBecomesTheAvatar() throws Exception {
        // An 80x40 picture, red on the left, blue on the right.
        Bitmap picture = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Columns 40 to 79 turn blue, so the colour split falls exactly in the middle of the
        // 80-pixel width.
        for (int x = 40; x < 80; x++) {
            for (int y = 0; y < 40; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file keeps the exact red and blue pixels. The quality
            // argument has no effect for this format.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granting storage permissions up front means the edit screen's gallery pick is not held
        // up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        PersonaPersonalActivity personal = open(twoFacets(), R.id.persona_cat_item2);
        click(personal, R.id.txtEdit);
        Intent editing = nextStarted();
        PersonaEditActivity edit = launch(editing);
        click(edit, R.id.persona_edit_avatar);
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery result carries the file's URI, which the Gallery shadow decodes when the app
        // loads the picture.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked picture starts the crop screen as a further request of the editor.
        Intent cropping = nextStarted();
        PersonaCropActivity crop = launch(cropping);
        click(crop, R.id.txtDone);
        returnResult(edit, cropping, crop);
        click(edit, R.id.done_txt);
        returnResult(personal, editing, edit);

        // The centred 40x40 square: red on its left half, blue on its right.
        Store.Facet work = backend.store().facets.get(1);
        // The centred 40x40 square of an 80x40 picture covers columns 20 to 59. Pixel x 8
        // therefore maps to column 28 (red) and x 32 to column 52 (blue).
        Bitmap avatar = BitmapFactory.decodeByteArray(work.avatar, 0, work.avatar.length);
        assertEquals(40, avatar.getWidth());
        assertEquals(40, avatar.getHeight());
        // Thresholds are used instead of exact values, allowing for JPEG compression shifting the
        // colours.
        assertTrue(Color.red(avatar.getPixel(8, 20)) > 200 && Color.blue(avatar.getPixel(8, 20)) < 60);
        assertTrue(Color.blue(avatar.getPixel(32, 20)) > 200 && Color.red(avatar.getPixel(32, 20)) < 60);
        // Changing only the avatar keeps the stored name.
        assertEquals("Ann at work", work.name);

        // The refreshed persona carries the avatar's address, where the stand-in serves it.
        FacetList shown = (FacetList) PersonaConstants.getInstance().getFacetList().get(1);
        // The address comes from the refreshed facet list, so it also shows that the list was
        // reloaded after the save.
        String url = shown.getPersona().getAvatar().getUrl();
        assertTrue(url, url.startsWith("https://api.app.example/"));
        byte[] served = OKHttpManager.getOkHttpClientInstance().newCall(new Request.Builder().url(url).build())
                .execute().body().bytes();
        // The bytes fetched with the app's own OkHttp client equal the stored avatar, so the
        // address points at the saved image.
        assertTrue(Arrays.equals(work.avatar, served));
    }
}
