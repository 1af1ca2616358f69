/*
 * Callback interface for creation events of the comments, like, dislike and audience screens, plus
 * close-button events for several of them; it also nests an enum of three icon states.
 */
package com.pelmevio.product.ui.listeners;

public interface FragmentsOpenAndCloseListeners {
    void onCommentsFragmentCreated();

    void onCommentsFragmentCloseButtonPressed();

    void onCommentsAddActivityCreated();

    void onlikeFragmentCreated();

    void onlikeAddFragmentCreated();

    void onlikeFragmentCloseButtonPressed();

    void onDislikeFragmentCreated();

    void onDislikeFragmentCloseButtonPressed();

    void onLikeDislikeAddFragmentCreated();

    void onAudienceFragmentCreated();

    void onAudienceFragmentCloseButtonPressed();

    /**
     * The type Icon.
     */
    enum IconType {
        READ, UNREAD, READ_AND_OPEN
    }

}
