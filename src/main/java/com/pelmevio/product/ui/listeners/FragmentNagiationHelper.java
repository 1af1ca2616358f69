/*
 * Callback a host implements to show a fragment in a container.
 */
package com.pelmevio.product.ui.listeners;

import android.support.v4.app.Fragment;

public interface FragmentNagiationHelper {
    void showFragment(int containerId, Fragment fragment, String tag);
}
