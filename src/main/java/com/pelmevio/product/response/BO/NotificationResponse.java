/*
 * Holds a list of notification items with four counters about notifications, requests and
 * activities. Each counter is stored as set and is not computed from listOfNotifications, so
 * totalNotifications can differ from the list's size. The list is null until set, and its getter
 * returns the stored instance.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationResponse implements Serializable {
	
	/**
	 * All four counters default to zero and are independent of each other.
	 */
	private int totalNewRequests;
	private int totalNewActivities;
	private int totalNotifications;
	private int totalNewNotifications;
	private ArrayList<NotificationItem> listOfNotifications;

	public int getTotalNewRequests() {
		return totalNewRequests;
	}

	public void setTotalNewRequests(int totalNewRequests) {
		this.totalNewRequests = totalNewRequests;
	}

	public int getTotalNewActivities() {
		return totalNewActivities;
	}

	public void setTotalNewActivities(int totalNewActivities) {
		this.totalNewActivities = totalNewActivities;
	}

	public int getTotalNotifications() {
		return totalNotifications;
	}

	public void setTotalNotifications(int totalNotifications) {
		this.totalNotifications = totalNotifications;
	}

	public int getTotalNewNotifications() {
		return totalNewNotifications;
	}

	public void setTotalNewNotifications(int totalNewNotifications) {
		this.totalNewNotifications = totalNewNotifications;
	}

	public ArrayList<NotificationItem> getListOfNotifications() {
		return listOfNotifications;
	}

	public void setListOfNotifications(
			ArrayList<NotificationItem> listOfNotifications) {
		this.listOfNotifications = listOfNotifications;
	}



}
