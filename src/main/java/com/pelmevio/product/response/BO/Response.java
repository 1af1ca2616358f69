/*
 * Plain holder for the payload of a sign-up or sign-in reply, wrapped by SignupResponseBO. Unlike
 * most of the classes here it does not implement Serializable, so it cannot go into an Intent or
 * Bundle as a serializable extra.
 */
package com.pelmevio.product.response.BO;

/**
 * Payload of a sign-up or sign-in reply: the credentials and the account totals, 0
 * when absent.
 */
public class Response
{
	private String apikey;
	private String token;
	/**
	 * The int counters default to 0, so a reply that omits a total reads the same as a total of
	 * zero. No check stops a negative value being set.
	 */
	private int totalFacets;
	private int totalContacts;
	private int totalActivities;
	private int totalNewActivities;

	public String getApikey() {
		return apikey;
	}

	public void setApikey( String apikey ) {
		this.apikey = apikey;
	}

	public String getToken() {
		return token;
	}

	public void setToken( String token ) {
		this.token = token;
	}

	public int getTotalFacets() {
		return totalFacets;
	}

	public void setTotalFacets( int totalFacets ) {
		this.totalFacets = totalFacets;
	}

	public int getTotalContacts() {
		return totalContacts;
	}

	public void setTotalContacts( int totalContacts ) {
		this.totalContacts = totalContacts;
	}

	public int getTotalActivities() {
		return totalActivities;
	}

	public void setTotalActivities( int totalActivities ) {
		this.totalActivities = totalActivities;
	}

	public int getTotalNewActivities() {
		return totalNewActivities;
	}

	public void setTotalNewActivities( int totalNewActivities ) {
		this.totalNewActivities = totalNewActivities;
	}

}
