package com.pelmevio.product.response.BO;

/**
 * Success envelope for PostsFiltersResponse. The response is null until set.
 */
public class PostsFiltersResponseBO implements SuccesResponseBO {
	
	private PostsFiltersResponse response;

	/**
	 * @return the response
	 */
	public PostsFiltersResponse getResponse() {
		return response;
	}

	/**
	 * @param response the response to set
	 */
	public void setResponse(PostsFiltersResponse response) {
		this.response = response;
	}
	

}
