package com.pelmevio.product.objects;

import com.pelmevio.product.response.BO.FacetList;

import java.util.ArrayList;

public class PageCategory {
	
	/**
	 * 
	 * This class represents a pages category.
	 * 
	 */
	ArrayList<FacetList> categoryItems = new ArrayList<>();

	/**
	 * Returns the live list, so changes made by the caller affect this page.
	 */
	public ArrayList<FacetList> getCategoryItems() {
		return categoryItems;
	}

	/**
	 * A page must hold between 1 and 4 items; null or empty input throws IllegalArgumentException
	 * and more than 4 throws IndexOutOfBoundsException.
	 */
	public void setCategoryItems(ArrayList<FacetList> categoryItems) {

		if (categoryItems == null || categoryItems.size() == 0) {
			throw new IllegalArgumentException(
					"Each page must have at lease one category Item");
		}

		if (categoryItems.size() > 4) {
			throw new IndexOutOfBoundsException(
					"Every page cant have more than 4 category");
		}

		this.categoryItems = categoryItems;
	}

	public void addCategoryItem(FacetList categoryItem) {

		// This caps a page at 4 items.
		if (categoryItems.size() >= 4) {
			throw new IndexOutOfBoundsException(
					"Every page cant have more than 4 category");
		}

		// The new item goes just before the current last one, if any, rather than at the end.
		categoryItems.add(Math.max(0, categoryItems.size() - 1), categoryItem);
	}
}
