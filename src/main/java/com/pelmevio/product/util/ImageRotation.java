/*
 * Resolves content Uris to file paths through the MediaStore, with one method for document Uris
 * and one for plain content Uris. It also turns a bitmap upright using the EXIF orientation stored
 * in its file. correctImageOrientation needs a filesystem path because ExifInterface reads the
 * file, and the two lookup methods produce such paths. On failure these methods return an empty
 * path or the bitmap as it stands, not an exception.
 */
package com.pelmevio.product.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.Log;

public class ImageRotation {
	private static final String TAG = ImageRotation.class.getCanonicalName();
	
	
	/**
	 * A Uri that is not a document Uri makes getDocumentId throw IllegalArgumentException, and the
	 * method returns "".
	 */
	@SuppressLint("NewApi")
	public static String getRealPathFromURI_API19(final Context context, final Uri uri) {

		Log.d(TAG, "Entering getRealPathFromURI_API19, uri: " + uri);

		// DocumentProvider
		String filePath = "";
		String wholeID;
		try {
			wholeID = DocumentsContract.getDocumentId(uri);
		} catch (IllegalArgumentException exception) {
			Log.d(TAG, "Exiting getRealPathFromURI_API19, exception: " + exception.getMessage());
			return filePath;
		}
		// A document id without a colon skips the lookup and returns "".
		if (wholeID.contains(":")) {
			// Split at colon, use second item in the array
			String id = wholeID.split(":")[1];
			String[] column = { MediaStore.Images.Media.DATA };
			// where id is equal to
			String sel = MediaStore.Images.Media._ID + "=?";
			Cursor cursor = context.getContentResolver().
					query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							column, sel, new String[]{ id }, null);
			if(cursor != null){
				int columnIndex = cursor.getColumnIndex(column[0]);
				// When no row matches, filePath stays "".
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(columnIndex);
					cursor.close();
				}
			}
			Log.d(TAG, "Exiting getRealPathFromURI_API19, returning filePath: " + filePath);
		}

		return filePath;
	}

	/**
	 * Queries the Uri itself for the DATA column and returns the first row's value. It returns ""
	 * when there is no cursor, no row, or no such column; in the last case getColumnIndexOrThrow
	 * throws and the exception is caught.
	 */
	public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
		Log.d(TAG, "Entering getRealPathFromURI_API11to18, uri: " + contentUri);
		String[] proj = { MediaStore.Images.Media.DATA };
		String result = "";
		CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
		// Calling loadInBackground directly runs the query on the calling thread, not on a
		// background thread.
		Cursor cursor = cursorLoader.loadInBackground();

		if(cursor != null){
			try {
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// Reads the first row only when the cursor is not empty.
				if (cursor.moveToFirst()) {
					result = cursor.getString(column_index);
				}
				cursor.close();
			} catch (IllegalArgumentException exception) {
				Log.d(TAG, "getRealPathFromURI_API11to18, exception: " + exception.getMessage());
			}

		}
		Log.d(TAG, "Exiting getRealPathFromURI_API11to18, returning filePath: " + result);
		return result;
	}
	
	public static Bitmap correctImageOrientation(Bitmap bitmap, String imagePath){
		Log.d(TAG, "Entering correctImageOrientation, bitmap: " + bitmap + ", imagePath: " + imagePath);
		try {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			Log.d(TAG, "correctImageOrientation, exifInterface: " + exifInterface);
			// A file with no orientation tag reads as 1, which is ORIENTATION_NORMAL.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			Log.d(TAG, "correctImageOrientation, orientation: " + orientation);

			Matrix matrix = new Matrix();
			// For undefined and normal orientation the input comes back untouched and unscaled.
			if (orientation == ExifInterface.ORIENTATION_UNDEFINED) {
				Log.d(TAG, "Exiting correctImageOrientation, ORIENTATION_UNDEFINED - return same bitmap: " + bitmap);
				return bitmap;
			} else if (ExifInterface.ORIENTATION_NORMAL == orientation) {
				Log.d(TAG, "Exiting correctImageOrientation, ORIENTATION_NORMAL - return same bitmap: " + bitmap);
				return bitmap;
			} else if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
				Log.d(TAG, "correctImageOrientation, ORIENTATION_ROTATE_90");
				matrix.postRotate(90);
			} else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
				Log.d(TAG, "correctImageOrientation, ORIENTATION_ROTATE_180");
				matrix.postRotate(180);
			}
			else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
				Log.d(TAG, "correctImageOrientation, ORIENTATION_ROTATE_270");
				matrix.postRotate(270);
			}
			// Every other orientation value, including flips that get no rotation, scales the
			// image to width 512 while keeping its aspect ratio. For example, 2048x1536 gives nh =
			// 1536 * 512 / 2048 = 384, so 512x384; a 90-degree rotation then yields 384x512.
			int nh = (int) ( bitmap.getHeight() * (512.0 / bitmap.getWidth()) );
			bitmap = Bitmap.createScaledBitmap(bitmap, 512, nh, true);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (Exception exception) {
			exception.printStackTrace();
			Log.d(TAG, "correctImageOrientation, exception: " + exception.getMessage());
		}
		Log.d(TAG, "Exiting correctImageOrientation, return bitmap: " + bitmap);
		return bitmap;
	}
}
