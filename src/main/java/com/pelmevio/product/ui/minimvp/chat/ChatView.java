/*
 * View contract for a chat screen that toggles a notification icon.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;

public interface ChatView extends BaseView, View.OnClickListener {
    void renderNotificationIcon(boolean status);
}
