/*
 * Carries a list of audiences and a list of contacts together with their counts. The counts are
 * separate ints that are set on their own and are not derived from the list sizes, so a count and
 * its list can disagree.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class AudienceResponse implements Serializable
{
	private ArrayList< AddAudienceResponse > listOfAudiences;
	private ArrayList< FavoriteContactItem > listOfContacts;

	public ArrayList< FavoriteContactItem > getListOfContacts() {
		return listOfContacts;
	}

	public void setListOfContacts( ArrayList< FavoriteContactItem > listOfContacts ) {
		this.listOfContacts = listOfContacts;
	}

	/**
	 * Plain ints default to 0, so an unset count reads as zero and cannot be told apart from a
	 * real empty result.
	 */
	private int totalAudiences, totalContacts;

	public ArrayList< AddAudienceResponse > getListOfAudiences() {
		return listOfAudiences;
	}

	public void setListOfAudiences( ArrayList< AddAudienceResponse > listOfAudiences ) {
		this.listOfAudiences = listOfAudiences;
	}

	public int getTotalAudiences() {
		return totalAudiences;
	}

	public void setTotalAudiences( int totalAudiences ) {
		this.totalAudiences = totalAudiences;
	}

	public int getTotalContacts() {
		return totalContacts;
	}

	public void setTotalContacts( int totalContacts ) {
		this.totalContacts = totalContacts;
	}

}
