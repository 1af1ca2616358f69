package com.pelmevio.product.ui.minimvp.feed;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;

/**
 * Interface for {@link ProfileFeedsActivity} to show some of the updates.
 */
public interface ProfileFeedView extends BaseView, View.OnClickListener {

    /**
     * May be called off the main thread; implementations must post UI changes themselves.
     */
    void renderNotificationIcon(boolean isNotificationPresent);
}
