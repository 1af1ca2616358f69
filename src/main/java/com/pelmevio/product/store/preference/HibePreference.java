/*
 * Static helpers that store and read the API key, email, token and first-login flag in one
 * SharedPreferences file, whose name is the API_KEY constant. Every setter writes with commit, and
 * every method is static synchronized, so calls from different threads run one at a time on the
 * class lock. Getters return an empty string, or false, for anything never saved.
 */
package com.pelmevio.product.store.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class HibePreference {


    /**
     * Key under which the API key string is stored; its value equals API_KEY, which the methods
     * below also use as the preferences file name.
     */
    public static final String HIBE_PREFERENCE_KEY = "API_KEY";
    public static final String CHAT_PREFERENCE="com.pelmevio.chat";
    public static final String CHAT_PREFERENCE_PRODUCTION="com.pelmevio.chat.production";
    public static final String CHAT_PREFERENCE_STAGING="com.pelmevio.chat.staging";




    public static final String SHARE_PREFERENCE="com.pelmevio.share";
    public static final String SHARE_PREFERENCE_PRODUCTION="com.pelmevio.share.production";
    public static final String SHARE_PREFERENCE_STAGING="com.pelmevio.share.staging";
    public static final String PERSONA_PREFERENCE="com.pelmevio.persona";
    public static final String PERSONA_PREFERENCE_PRODUCTION="com.pelmevio.persona.production";
    public static final String PERSONA_PREFERENCE_STAGING="com.pelmevio.persona.staging";


    public static final String API_KEY="API_KEY";
    public static final String EMAIL="EMAIL";
    public static final String TOKEN="TOKEN";
    /**
     * Key for the boolean that setFirstLogin writes and isFirstLogin reads.
     */
    public static final String IS_FIRST_LOGIN="isfirstlogin";
    public static final String SIGN_OUT="signout";

    /**
     * Utility method to save the apikey in the preferences.
     *
     * @param context - the context of the current activity
     * @param apiKey - the apikey to save
     */
    public static synchronized void setApiKey(Context context, String apiKey) {


        // Every helper opens the same file named by API_KEY, so the key, email, token and flag all
        // live side by side in it.
        SharedPreferences pref = context.getSharedPreferences(API_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(HIBE_PREFERENCE_KEY, apiKey);
        // commit saves synchronously rather than in the background as apply does, so the value is
        // on disk when this method returns.
        editor.commit();
    }

    public static synchronized void setEmail(Context context, String email) {

        SharedPreferences pref = context.getSharedPreferences(API_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(EMAIL, email);
        editor.commit();

    }


    public static synchronized void setToken(Context context, String token) {

        SharedPreferences pref = context.getSharedPreferences(API_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(TOKEN, token);
        editor.commit();
    }

    public static synchronized void setFirstLogin(Context context, boolean islogin) {

        SharedPreferences pref = context.getSharedPreferences(API_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_FIRST_LOGIN, islogin);
        editor.commit();
    }

    public static synchronized boolean isFirstLogin(Context context) {

        // MODE_MULTI_PROCESS asks the platform to reload the file if another process changed it;
        // the setters open the same file with MODE_PRIVATE.
        SharedPreferences pref = context.getSharedPreferences(API_KEY, Context.MODE_MULTI_PROCESS);
        // Defaults to false, so before any setFirstLogin call this reports false.
        boolean islogin = pref.getBoolean(IS_FIRST_LOGIN, false);
        return islogin;
    }


    /**
     * Utility method to retrieve the apikey from the preferences.
     *
     * @param context - the context of the current activity
     */
    public static synchronized String getApiKey(Context context) {

        SharedPreferences pref = context.getSharedPreferences(API_KEY, Context.MODE_MULTI_PROCESS);
        // Returns an empty string when no key was ever saved, so callers cannot tell a saved empty
        // key from a missing one.
        String apiKey = pref.getString(HIBE_PREFERENCE_KEY, "");
        return apiKey;
    }

    public static synchronized String getAuthToken(Context context) {

        SharedPreferences pref = context.getSharedPreferences(API_KEY, Context.MODE_MULTI_PROCESS);
        String token = pref.getString(TOKEN, "");
        return token;
    }


    public static synchronized String getEmail(Context context) {

        // Unlike the other getters this opens the file with MODE_PRIVATE, but it reads the same
        // file the setters write.
        SharedPreferences pref = context.getSharedPreferences(API_KEY, Context.MODE_PRIVATE);
        String email = pref.getString(EMAIL, "");

        return email;
    }
}
