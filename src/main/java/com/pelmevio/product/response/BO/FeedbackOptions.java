package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * One feedback topic offered on the contact-us screen.
 */
public class FeedbackOptions implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The only field; with no id kept, topics are told apart by this text alone.
	 */
	private String option;

	public String getOption() {
		return option;
	}

	public void setOption( String option ) {
		this.option = option;
	}

}
