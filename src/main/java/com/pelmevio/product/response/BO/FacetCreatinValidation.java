/*
 * Carries a system-message count, the messages themselves and a flag for whether facet creation is
 * allowed. JSON keys map to fields by the names in @SerializedName or, for the flag, by its field
 * name.
 */
package com.pelmevio.product.response.BO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FacetCreatinValidation
{
	
	@Expose
	@SerializedName("totalSystemMessages")
	private Integer totalSystemMessages;
	@Expose
	@SerializedName("listOfSystemMessages")
	private List< ListOfSystemMessage > listOfSystemMessages = new ArrayList< ListOfSystemMessage >();
	/**
	 * This is a Boolean wrapper with no annotations, so it is null until set and a missing value
	 * differs from false.
	 */
	private Boolean allowFacetCreation;
	/**
	 * 
	 * @return
	 *         The totalSystemMessages
	 */
	public Integer getTotalSystemMessages( )
	{
		return totalSystemMessages;
	}
	
	/**
	 * 
	 * @param totalSystemMessages
	 *            The totalSystemMessages
	 */
	public void setTotalSystemMessages( Integer totalSystemMessages )
	{
		this.totalSystemMessages = totalSystemMessages;
	}
	
	/**
	 *
	 * @return The allowFacetCreation
	 */
	public Boolean getAllowFacetCreation( )
	{
		return allowFacetCreation;
	}

	/**
	 *
	 * @param allowFacetCreation The allowFacetCreation
	 */
	public void setAllowFacetCreation( Boolean allowFacetCreation )
	{
		this.allowFacetCreation = allowFacetCreation;
	}
	
	/**
	 * 
	 * @return
	 *         The listOfSystemMessages
	 */
	public List< ListOfSystemMessage > getListOfSystemMessages( )
	{
		return listOfSystemMessages;
	}
	
	/**
	 * 
	 * @param listOfSystemMessages
	 *            The listOfSystemMessages
	 */
	public void setListOfSystemMessages( List< ListOfSystemMessage > listOfSystemMessages )
	{
		this.listOfSystemMessages = listOfSystemMessages;
	}

	
}
