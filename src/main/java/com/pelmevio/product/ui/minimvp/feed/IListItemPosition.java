/*
 * Lets a caller read and set an item's position in a list.
 */
package com.pelmevio.product.ui.minimvp.feed;

public interface IListItemPosition {

    int getmItemPos();

    void setmItemPos(int itemPos);
}
