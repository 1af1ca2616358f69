/*
 * Every image file lives under the app's own Pictures directory, in external files storage when it
 * is available and in internal storage otherwise. createTemporaryImageFile and
 * getTemporaryProfileImagePath both name the same fixed file, so a path taken from one points at
 * the file the other creates. cropped is static state shared between screens, not tied to any
 * instance.
 */
package com.pelmevio.product.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.IOException;

/**
 * Image helpers for picking, taking and cropping photos.
 */
public class BitmapUtil {

    private static final String TEMPORARY_IMAGE_NAME = "temporary_profile_image.jpg";

    /**
     * The image that PersonaCropActivity last cropped, read by the screen that started it.
     */
    public static Bitmap cropped;

    /**
     * The file that the camera app writes a new photo to; each call reuses the same file.
     */
    public static File createTemporaryImageFile(Context context) throws IOException {
        // Because the name is fixed, a new photo overwrites the previous one.
        File file = new File(getImageDirectory(context), TEMPORARY_IMAGE_NAME);
        // An existing file is reused as it is. Only a failed attempt to create a missing file
        // raises IOException.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Cannot create " + file);
        }
        return file;
    }

    public static String getTemporaryProfileImagePath(Context context) throws IOException {
        // This does not create the file itself, but getImageDirectory still creates the directory
        // and can throw.
        return new File(getImageDirectory(context), TEMPORARY_IMAGE_NAME).getAbsolutePath();
    }

    private static File getImageDirectory(Context context) throws IOException {
        // getExternalFilesDir returns null when external storage is not available, so a Pictures
        // folder under the internal files directory is used instead.
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // An existing directory passes. A missing one that mkdirs cannot create raises
        // IOException.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        return directory;
    }

    /**
     * Returns false at the first permission that is not granted. With no permissions passed, it
     * returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDeviceSupportCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that holds a bitmap hands back its own bitmap instead of a new one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1, which becomes 1, so it is drawn into a
        // 1 by 1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the bounds of the caller's drawable, not of a copy.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null when the image behind the uri cannot be read.
     */
    public static Bitmap uriToBitmap(Uri uri, Activity activity) {
        // Only IOException is caught and turned into null. Any other exception from the content
        // resolver reaches the caller.
        try {
            return MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
