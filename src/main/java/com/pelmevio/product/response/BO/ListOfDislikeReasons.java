package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * One dislike reason: the label shown, the value sent back, and whether it is
 * already chosen.
 */
public class ListOfDislikeReasons implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String option;
	private String value;
	/**
	 * False unless set, so every reason starts unchecked until the reply or the user marks it.
	 */
	private boolean isSelected;

	public String getOption() {
		return option;
	}

	public void setOption( String option ) {
		this.option = option;
	}

	public String getValue() {
		return value;
	}

	public void setValue( String value ) {
		this.value = value;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected( boolean isSelected ) {
		this.isSelected = isSelected;
	}

}
