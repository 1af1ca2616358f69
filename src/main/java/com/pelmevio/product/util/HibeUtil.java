/*
 * Static helpers with no shared state: hex digests with SHA-512 and SHA-256, name initials,
 * persona type to icon lookups in four styles, small JSON entries for email, phone and address,
 * bitmap to JPEG bytes, and checks for camera, installed packages, stored login and connectivity.
 * Each method works only from its arguments and the Android services or preferences it reads.
 */
package com.pelmevio.product.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelmevio.product.R;
import com.pelmevio.product.store.preference.HibePreference;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class HibeUtil {

	private static final int REQUEST_CODE_CAMERA_CAPTURE_IMAGE = 100;
	private static final int REQUEST_CODE_GALLERY_CAPTURE_IMAGE = 200;
	public static final int REQUEST_FACET_CHANGE= 300;
	
	/**
	 * Hashes the password with SHA-512 and returns the hash in hexadecimal format.
	 * To check whether two passwords are the same, call this method on each password and compare
	 * the two hashed values.
	 * @return the hex hash, or null for a null or empty password
	 */
	public static String get_SHA_512_SecurePassword(String actualPassword)
	{
		String enCryptedPassword = null;
		if(StringUtil.isNullOrEmpty(actualPassword) == false)
		{
			try {
				// md.update uses the platform default charset, while get_sha256 encodes as UTF-8;
				// for non-ASCII text the two can hash different bytes.
				MessageDigest md = MessageDigest.getInstance("SHA-512");

				// Add password bytes to digest
				md.update(actualPassword.getBytes());

				// Get the hash's bytes 
				byte[] byteData = md.digest();

				// Convert it to hexadecimal format
				StringBuffer sb = new StringBuffer();
				for(int i=0; i < byteData.length;i++)
				{
					// Masking with 0xff makes the byte unsigned, and adding 0x100 forces three hex
					// digits so that substring(1) leaves exactly two. For example, byte 0x0a gives
					// 266, which is "10a" and becomes "0a"; byte -1 gives 511, which is "1ff" and
					// becomes "ff".
					sb.append(Integer.toString( (byteData[i] & 0xff) + 0x100, 16).substring(1));
				}

				// Get complete hashed password in hexadecimal format
				enCryptedPassword = sb.toString();
			}

			catch (NoSuchAlgorithmException e)
			{
				// The exception is only printed, so the method returns null, the same result as
				// for empty input.
				e.printStackTrace();
			}
		}
		return enCryptedPassword;
	}
	
	/**
	 * Returns the lowercase 64-character hex SHA-256 of the UTF-8 bytes, or null for null or empty
	 * input. Unlike the SHA-512 method, any failure is rethrown as a RuntimeException.
	 */
	public static String get_sha256(String base) {
		String enCryptedPassword = null;
		if(StringUtil.isNullOrEmpty(base) == false)
		{
		    try{
		        MessageDigest digest = MessageDigest.getInstance("SHA-256");
		        byte[] hash = digest.digest(base.getBytes("UTF-8"));
		        StringBuffer hexString = new StringBuffer();

		        for (int i = 0; i < hash.length; i++) {
		            String hex = Integer.toHexString(0xff & hash[i]);
		            // toHexString drops leading zeros, so single digits are padded: byte 0x07
		            // gives "7", which is written as "07".
		            if(hex.length() == 1) hexString.append('0');
		            hexString.append(hex);
		        }
		        enCryptedPassword =  hexString.toString();
		    } catch(Exception ex){
		       throw new RuntimeException(ex);
		    }
		}
		return enCryptedPassword;
	}
	
	
	
	/**
	 * This method will parse the names and than return the Initials
	 * @param fullName
	 * @return
	 */
	public static String getInitials(String fullName) {
		String cc = "";
		if(fullName != null && !fullName.isEmpty() && (fullName.trim().length()>0)){
			String s = fullName.trim();
			// With a space, the result is the first characters of the first two parts, so "Ada
			// King" gives "AK". Without a space it is the first character only, so "ada" gives
			// "a". Case is never changed.
			if(s.contains(" ")){
				// split(" ") turns a double space into an empty part. "Ada  King" gives ["Ada",
				// "", "King"], so lastInitial stays '\0' and the result is "A" followed by a NUL
				// character, still two characters long.
				String[] nameParts = s.split(" ");
				if(nameParts != null){
					try {
						if(nameParts.length > 0){
							char lastInitial = '\0';
							char firstInitial = '\0';
							if(!TextUtils.isEmpty(nameParts[0])){
								firstInitial = nameParts[0].charAt(0);
							}
							if(nameParts.length > 1 && !TextUtils.isEmpty(nameParts[1])){
								lastInitial = nameParts[1].charAt(0);
							}
							cc = String.valueOf(firstInitial) + String.valueOf(lastInitial);
						}
					} catch (StringIndexOutOfBoundsException e) {
						Log.i("Exception", s);
					}
				}
			}else{
				cc = String.valueOf(s.charAt(0));
			}
		}
		return cc;

	}

	public static boolean validateEmailID(String emailID)
	{
		return StringUtil.isValidEmaillId(emailID);
	}


	/**
	 * Matches the type case-insensitively against four persona names and returns 0 (no resource)
	 * for any other value; type must be non-null. The three methods below follow the same mapping
	 * with different icon sets.
	 */
	public static int personaGrayIconDrawable(String type){
		int drawable = 0;
		if (type.equalsIgnoreCase("personal"))
			drawable = R.drawable.ic_feed_header_personal;
		else if (type.equalsIgnoreCase("professional"))
			drawable = R.drawable.ic_feed_header_professional;
		else if (type.equalsIgnoreCase("academic"))
			drawable = R.drawable.ic_feed_header_academic;
		else if (type.equalsIgnoreCase("anonymous"))
			drawable = R.drawable.ic_feed_header_anonymous;

		return drawable;
	}
	
	public static int personaBlueIconDrawable(String type){
		int drawable = 0;
		if (type.equalsIgnoreCase("personal"))
			drawable = R.drawable.ic_persona_feature_personal;
		else if (type.equalsIgnoreCase("professional"))
			drawable = R.drawable.ic_persona_feature_professional;
		else if (type.equalsIgnoreCase("academic"))
			drawable = R.drawable.ic_persona_feature_academic;
		else if (type.equalsIgnoreCase("anonymous"))
			drawable = R.drawable.ic_persona_feature_anonymous;

		return drawable;
	}
	
	public static int personaColoredIconDrawable(String type){
		int drawable = 0;
		if (type.equalsIgnoreCase("personal"))
			drawable = R.drawable.ic_batch_personal;
		else if (type.equalsIgnoreCase("professional"))
			drawable = R.drawable.ic_batch_professional;
		else if (type.equalsIgnoreCase("academic"))
			drawable = R.drawable.ic_batch_academic;
		else if (type.equalsIgnoreCase("anonymous"))
			drawable = R.drawable.ic_batch_anonymous;

		return drawable;
	}
	
	public static int personaBlackIconDrawable(String type){
		int drawable = 0;
		if (type.equalsIgnoreCase("personal"))
			drawable = R.drawable.persona_top_header_black_cross;
		else if (type.equalsIgnoreCase("professional"))
			drawable = R.drawable.persona_top_header_black_sheld;
		else if (type.equalsIgnoreCase("academic"))
			drawable = R.drawable.persona_top_header_black_education;
		else if (type.equalsIgnoreCase("anonymous"))
			drawable = R.drawable.persona_top_header_black_face;

		return drawable;
	}
	
	
	
	


	public static boolean isDeviceSupportCamera(Context context){
		if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
			// this device has a camera
			return true;
		}else{
			// no camera on this device
			return false;
		}
	}


	/**
	 * Every entry carries an empty id. JSONObject.put with a null value removes that key, so null
	 * arguments leave their keys out of the object.
	 */
	public static JSONObject getEmailJsonObject(String emailAddress, String operation, String label){
		JSONObject object = new JSONObject();
		try {
			object.put("id", "");
			object.put("address", emailAddress);
			object.put("operation", operation);
			object.put("label", label);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}



	public static JSONObject getPhoneJsonObject(String phoneNumber, String operation, String label){
		JSONObject object = new JSONObject();
		try {
			object.put("id", "");
			object.put("number", phoneNumber);
			object.put("label", label);
			object.put("operation", operation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public static JSONObject getAddressJsonObject(String street, String state, String city, String zip, String country, String operation, String label){
		JSONObject object = new JSONObject();
		try {
			object.put("id", "");
			object.put("street", street);
			object.put("state", state);
			object.put("city", city);
			object.put("country", country);
			object.put("zip", zip);
			object.put("label", label);
			object.put("operation", operation);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * Quality 30 out of 100 trades image quality for smaller output; bitmap must be non-null.
	 */
	public static byte[] convertBitmapToByteArray(Bitmap bitmap){
		byte[] byteArray = null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
		byteArray = stream.toByteArray();
		return byteArray;
	}

	public static byte[] getByteArrayFromUri(Uri uri, Activity activity){
		byte[] byteArray = null;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options =  new BitmapFactory.Options();
			options.inSampleSize = 8;
			if(uri != null)
				bitmap = BitmapUtil.uriToBitmap(uri, activity);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// A null uri, or a uri that yields no bitmap, returns null; otherwise the bytes come from
		// convertBitmapToByteArray at JPEG quality 30.
		if(bitmap != null)
			byteArray = convertBitmapToByteArray(bitmap);
		return byteArray;
	}

	public static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and the
			// method turns that into false.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The app counts as logged in when either the stored auth token or the stored API key is
	 * non-empty.
	 */
	public static boolean isAppLogin(Context context){
		String auth_token = HibePreference.getAuthToken(context);
		String api_key = HibePreference.getApiKey(context);
		if(((!auth_token.equalsIgnoreCase("")) && auth_token!=null) 
				|| ((!api_key.equalsIgnoreCase("")) && api_key!=null) )
			return true;
		else
			return false;
	}

	/**
	 * Only network types 0 and 1 (TYPE_MOBILE and TYPE_WIFI) are checked; the method returns true
	 * as soon as either one reports CONNECTED.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (connectivityManager.getNetworkInfo(0) != null && connectivityManager
                .getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED)
                || (connectivityManager.getNetworkInfo(1) != null && connectivityManager
                .getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED);
	}
	
}
