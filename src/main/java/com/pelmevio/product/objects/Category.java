/*
 * Builds a category whose on state, picture flag and notification count are random, and whose
 * drawable is picked round-robin from four icons through a static counter shared by every
 * instance. The constructor advances that counter before calling getLocalDrawablePicResourceId, so
 * the icon a category gets depends on how many categories were built before it.
 */
package com.pelmevio.product.objects;

import com.pelmevio.product.R;

import java.util.ArrayList;
import java.util.Random;

public class Category {

	/**
	 * 
	 * This class represents a category.
	 * 
	 */

	private int drawableResource;
	private boolean isCategoryOn;
	private boolean isProficPicAvailable;
	private boolean isEmptyCategory;
	private int notificationCount;
	private ArrayList<AudienceListItem> audienceListItem;

	public ArrayList<AudienceListItem> getAudienceListItem() {
		return audienceListItem;
	}

	public Category(boolean isEmpty) {

		this.isEmptyCategory = isEmpty;
		// nextInt(10) gives 0 to 9, so draws of 0 to 4 make the flag true, an even split; the next
		// line works the same way.
		isCategoryOn = new Random().nextInt(10) < 5 ? true : false;
		isProficPicAvailable = new Random().nextInt(10) < 5 ? true : false;
		notificationCount = new Random().nextInt(200);
		// Draws of 120 to 199 collapse to 0, so about 40 percent of categories show no count; a
		// draw of 150 yields 0, while a draw of 37 stays 37.
		notificationCount = notificationCount < 120 ? notificationCount : 0;
		// The first category moves the counter from 0 to 1 and so gets the anonymous icon; later
		// ones cycle 2, 3, 0, 1.
		temp_profilePicCounter++;
		temp_profilePicCounter = temp_profilePicCounter % 4;
		drawableResource = getLocalDrawablePicResourceId();
	}

	public int getDrawablePicResourceId() {
		return drawableResource;
	}

	public static int temp_profilePicCounter = 0;

	private int getLocalDrawablePicResourceId() {
		int resourceId;
		switch (temp_profilePicCounter) {
		case 0:
			resourceId = R.drawable.ic_dash_academic;
			break;
		case 1:
			resourceId = R.drawable.ic_dash_anonymous;
			break;
		case 2:
			resourceId = R.drawable.ic_dash_personal;
			break;

		default:
			resourceId = R.drawable.ic_dash_professional;
			break;
		}
		return resourceId;
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}

	public boolean isCategoryOn() {
		return isCategoryOn;
	}

	public void setIsCategoryOn(boolean isOn) {
		this.isCategoryOn = isOn;
	}

	public boolean isProficPicAvailable() {
		return isProficPicAvailable;
	}

	public void setIsProficPicAvailable(boolean isProficPicAvailable) {
		this.isProficPicAvailable = isProficPicAvailable;
	}

	public boolean isEmptyCategory() {
		return isEmptyCategory;
	}

	public void setIsEmptyCategory(boolean isEmptyCategory) {
		this.isEmptyCategory = isEmptyCategory;
	}

}
