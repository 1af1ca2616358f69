/*
 * Serializable holder for a single list of CombinedAudienceContactModel items.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class AudienceAndContactList implements Serializable
{
	/**
	 * The field has no access modifier, so same-package code can reach it without the accessors;
	 * the setter keeps the caller's list reference.
	 */
	ArrayList< CombinedAudienceContactModel > combinedList;

	public ArrayList< CombinedAudienceContactModel > getCombinedList()
	{
		return combinedList;
	}

	public void setCombinedList( ArrayList< CombinedAudienceContactModel > combinedList )
	{
		this.combinedList = combinedList;
	}

}
