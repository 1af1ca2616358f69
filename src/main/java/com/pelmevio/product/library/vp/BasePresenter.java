package com.pelmevio.product.library.vp;

import android.os.Bundle;

import com.pelmevio.product.network.OkHttpResponse;

import java.io.IOException;

/**
 * Base class of the screens' presenters. BaseActivity and BaseFragment forward their lifecycle
 * here and hand the presenter to NetworkManager as the callback of its requests.
 */
public abstract class BasePresenter implements OkHttpResponse {

    /**
     * Empty defaults, so a subclass overrides only the lifecycle hooks and request callbacks it
     * uses.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public void onFailed(IOException e, int eventType) {
    }

    @Override
    public void onSuccess(String response, int eventType, int callBackId) {
    }
}
