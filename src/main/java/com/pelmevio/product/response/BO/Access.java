/*
 * Holds an API key and a password flag; Gson maps the JSON keys apikey and haspassword onto the
 * camel-case fields through @SerializedName.
 */
package com.pelmevio.product.response.BO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Access implements Serializable
{

	private final static long serialVersionUID = -6973012396984644503L;
	@Expose
	@SerializedName("apikey")
	private String apiKey;
	/**
	 * This is a Boolean wrapper, so it stays null when the key is missing rather than becoming
	 * false.
	 */
	@Expose
	@SerializedName("haspassword")
	private Boolean hasPassword;

	/**
	 * 
	 * @return
	 *         The apikey
	 */
	public String getApikey( )
	{
		return apiKey;
	}

	/**
	 * 
	 * @param apikey
	 *            The apikey
	 */
	public void setApikey( String apikey )
	{
		this.apiKey = apikey;
	}

	/**
	 * 
	 * @return
	 *         The haspassword
	 */
	public Boolean getHaspassword( )
	{
		return hasPassword;
	}

	/**
	 * 
	 * @param haspassword
	 *            The haspassword
	 */
	public void setHaspassword( Boolean haspassword )
	{
		this.hasPassword = haspassword;
	}

}
