package com.pelmevio.product.objects;

/**
 * A contact label offered for a phone number: its id and the name shown.
 */
public class PhoneLabel
{
	private String labelId;
	private String labelName;

	/**
	 * Both fields are set only here; with no setters, a label never changes after creation.
	 */
	public PhoneLabel( String labelId, String labelName ) {
		this.labelId = labelId;
		this.labelName = labelName;
	}

	public String getLabelId() {
		return labelId;
	}

	public String getLabelName() {
		return labelName;
	}

}
