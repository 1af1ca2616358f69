/*
 * Callbacks to show tag views for a named tag and position, or hide them.
 */
package com.pelmevio.product.objects;

public interface StickyHeaderVisibilityListener {

	public void showTagViews(String tagName, int tagPosition);
	public void hideTagViews();
}
