package com.pelmevio.product.response.BO;

import com.google.gson.annotations.SerializedName;

/**
 * Error reply read by CommonResponseBO.parse. Same JSON as ErrorRespBO; the "response" object is
 * bound to mErrorResponse.
 */
public class ErrorResponseBO
{
	private String result;
	/**
	 * Gson binds the JSON key "response" through this annotation, so the field can be renamed but
	 * the annotation value must stay.
	 */
	@SerializedName("response")
	private ErrorRespBO.ErrorMessage mErrorResponse;

	public String getResult() {
		return result;
	}

	public void setResult( String result ) {
		this.result = result;
	}

	public ErrorRespBO.ErrorMessage getmErrorResponse() {
		return mErrorResponse;
	}

	public void setmErrorResponse( ErrorRespBO.ErrorMessage mErrorResponse ) {
		this.mErrorResponse = mErrorResponse;
	}

}
