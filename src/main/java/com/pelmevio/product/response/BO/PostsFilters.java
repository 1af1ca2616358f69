package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * One filter of a list screen: its label, icon type and the request parameter it
 * adds. isSelected is client state for the highlighted filter.
 */
public class PostsFilters implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String iconType;
	/**
	 * paramName and paramValue form the one request parameter this filter adds, so set them
	 * together.
	 */
	private String paramName;
	private String paramValue;
	/**
	 * False unless set, so no filter starts highlighted; the client sets it.
	 */
	private boolean isSelected;

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getIconType() {
		return iconType;
	}

	public void setIconType( String iconType ) {
		this.iconType = iconType;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName( String paramName ) {
		this.paramName = paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue( String paramValue ) {
		this.paramValue = paramValue;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected( boolean isSelected ) {
		this.isSelected = isSelected;
	}

}
