package com.pelmevio.product.objects;

/**
 * A dislike reason as listed on screen: the label shown, the value sent back, and whether the
 * user has chosen it.
 */
public class DislikeDAO
{
	private boolean isSelected;
	private String option;
	private String value;

	public DislikeDAO( boolean isSelected, String option, String value ) {
		this.isSelected = isSelected;
		this.option = option;
		this.value = value;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * Selection is the only mutable state; option and value are fixed by the constructor and have
	 * no setters.
	 */
	public void setIsSelected( boolean isSelected ) {
		this.isSelected = isSelected;
	}

	public String getOption() {
		return option;
	}

	public String getValue() {
		return value;
	}

}
