package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A picture: its URL, its height, and its dimensions when the payload has them (null
 * otherwise). The height is 0 when absent.
 */
public class Images implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String url;
	/**
	 * Separate from dimensions.height and not kept in step with it; 0 when absent.
	 */
	private int height;
	/**
	 * Null when the payload has no dimensions; check before reading width or height.
	 */
	private Dimensions dimensions;

	public String getUrl() {
		return url;
	}

	public void setUrl( String url ) {
		this.url = url;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight( int height ) {
		this.height = height;
	}

	public Dimensions getDimensions() {
		return dimensions;
	}

	public void setDimensions( Dimensions dimensions ) {
		this.dimensions = dimensions;
	}

	/**
	 * Width and height of the picture in pixels, as reported with it.
	 */
	public static class Dimensions implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Primitives, so 0 when not given; check height before dividing: 1200 by 600 gives a ratio
		 * of 2.
		 */
		private int width;
		private int height;

		public int getWidth() {
			return width;
		}

		public void setWidth( int width ) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight( int height ) {
			this.height = height;
		}
	}

}
