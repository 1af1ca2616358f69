/*
 * Carries five lists of PostsFilters, for contributors, contacts, notifications, requests and
 * posts, plus totals for the requests and posts lists only. Each member is a plain field with an
 * accessor pair, and nothing copies lists or derives totals.
 */
package com.pelmevio.product.response.BO;

import java.util.ArrayList;

public class PostsFiltersResponse {

    /**
     * Every list is null until set. Getters return the stored list, so callers that modify a
     * returned list modify this response.
     */
    private ArrayList<PostsFilters> listOfcontributorFilters;
	private ArrayList<PostsFilters> listOfContactsFilters;
    private ArrayList<PostsFilters> listOfNotificationsFilters;
    private ArrayList<PostsFilters> listOfRequestsFilters;
    /**
     * Stored apart from listOfRequestsFilters and zero until set. Nothing here keeps it equal to
     * that list's size, so both must be set together.
     */
    private int totalRequestsFilters;
	private ArrayList<PostsFilters> listOfPostsFilters;
    /**
     * Follows the same rule as totalRequestsFilters: it is independent of listOfPostsFilters and
     * zero until set.
     */
    private int totalPostsFilters;

    public ArrayList<PostsFilters> getListOfcontributorFilters() {
        return listOfcontributorFilters;
    }

    public void setListOfcontributorFilters(ArrayList<PostsFilters> listOfcontributorFilters) {
        this.listOfcontributorFilters = listOfcontributorFilters;
    }

    public ArrayList<PostsFilters> getListOfContactsFilters() {
		return listOfContactsFilters;
	}

	public void setListOfContactsFilters(
			ArrayList<PostsFilters> listOfContactsFilters) {
		this.listOfContactsFilters = listOfContactsFilters;
	}

    public ArrayList<PostsFilters> getListOfNotificationsFilters()
    {
        return listOfNotificationsFilters;
    }

    public void setListOfNotificationsFilters(ArrayList<PostsFilters> listOfNotificationsFilters)
    {
        this.listOfNotificationsFilters = listOfNotificationsFilters;
    }

    public ArrayList<PostsFilters> getListOfRequestsFilters()
    {
        return listOfRequestsFilters;
    }

    public void setListOfRequestsFilters(ArrayList<PostsFilters> listOfRequestsFilters)
    {
        this.listOfRequestsFilters = listOfRequestsFilters;
    }

    public int getTotalRequestsFilters()
    {
        return totalRequestsFilters;
    }

    public void setTotalRequestsFilters(int totalRequestsFilters)
    {
        this.totalRequestsFilters = totalRequestsFilters;
    }

	public ArrayList<PostsFilters> getListOfPostsFilters()
	{
		return listOfPostsFilters;
	}

	public void setListOfPostsFilters(ArrayList<PostsFilters> listOfPostsFilters)
	{
		this.listOfPostsFilters = listOfPostsFilters;
	}

    public int getTotalPostsFilters()
    {
        return totalPostsFilters;
    }

    public void setTotalPostsFilters(int totalPostsFilters)
    {
        this.totalPostsFilters = totalPostsFilters;
    }

}
