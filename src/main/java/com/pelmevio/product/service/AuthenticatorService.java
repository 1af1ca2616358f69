package com.pelmevio.product.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelmevio.product.authenticator.CustomAuthenticator;

/**
 * Bound service that hands the CustomAuthenticator binder to whoever binds to it.
 */
public class AuthenticatorService extends Service {
    // Instance field that stores the authenticator object
    private CustomAuthenticator mAuthenticator;

    /**
     * The authenticator is created once per service instance, before any bind call arrives.
     */
    @Override
    public void onCreate() {
        // Create a new authenticator object
        mAuthenticator = new CustomAuthenticator(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Depends on onCreate having run first; otherwise mAuthenticator would still be null.
        return mAuthenticator.getIBinder();
    }
}
