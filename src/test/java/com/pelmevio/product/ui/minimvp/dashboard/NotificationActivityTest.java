/*
 * Checks Bob's notification list after the NotificationsTestCase setup. The dashboard badge reads
 * "!", and the toolbar bell opens three rows, newest first. The persona filters in the drop-down
 * then narrow the list to one persona's notifications.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationActivityTest extends NotificationsTestCase {

    @Test
    public void notificationsListNewestFirstAndAFilterNarrowsThem() throws Exception {
        PersonaDashboardActivity dashboard = bobNotified();
        assertEquals("!", text(dashboard, R.id.notification_text));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.notification_text).getVisibility());

        dashboard.findViewById(R.id.home_toolbar_notification).performClick();
        settle();
        NotificationActivity notifications = launchNext(NotificationActivity.class);
        RecyclerView list = (RecyclerView) notifications.findViewById(R.id.contactlist_recycler);
        // Rows come in reverse of the order bobNotified made them. The contact request, sent last,
        // is on top, and the follow, made first, is at the bottom.
        assertEquals(Arrays.asList("Ann at home: Ann at home wants to connect with you",
                "Ann at home: Ann at home reported Bob at home: It posts spam",
                "Ann at home: Ann at home follows Bob at work"), rows(list));
        // The bell image is checked through its Robolectric shadow, by the drawable resource its
        // background was created from.
        assertEquals(R.drawable.ic_home_notification, shadowOf(((android.widget.ImageView) notifications
                .findViewById(R.id.txtNotify)).getBackground()).getCreatedFromResId());

        // The filters are Bob's personas; "Bob at work" keeps the follow only.
        click(notifications, R.id.iv_drop_down_icon);
        RecyclerView filters = (RecyclerView) notifications.findViewById(R.id.feedtop_recycler);
        assertEquals(2, filters.getChildCount());
        // Child 1 keeps only the follow of Bob at work, and child 0 only the report on Bob at
        // home. The connect request passes neither filter.
        filters.getChildAt(1).performClick();
        settle();
        assertEquals(Arrays.asList("Ann at home: Ann at home follows Bob at work"), rows(list));
        filters.getChildAt(0).performClick();
        settle();
        assertEquals(Arrays.asList("Ann at home: Ann at home reported Bob at home: It posts spam"), rows(list));
    }
}
