package com.pelmevio.product.network;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that NetworkManager and the presenters share, so that they share its
 * connection pool and dispatcher.
 */
public class OKHttpManager {

    private static OkHttpClient okHttpClient;

    /**
     * Synchronized so two first callers cannot each build a client; after the first call the same
     * instance is always returned.
     */
    public static synchronized OkHttpClient getOkHttpClientInstance() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
