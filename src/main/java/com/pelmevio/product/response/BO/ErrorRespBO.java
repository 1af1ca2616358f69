package com.pelmevio.product.response.BO;

/**
 * Error reply read by CommonResponseBO.parses: {"result": "error", "response": {"message": ...}}.
 * response is null when the reply has no such object.
 */
public class ErrorRespBO
{
	/**
	 * Holds "error" in an error reply; this class does not check the value.
	 */
	private String result;
	private ErrorMessage response;

	public String getResult() {
		return result;
	}

	public void setResult( String result ) {
		this.result = result;
	}

	public ErrorMessage getResponse() {
		return response;
	}

	public void setResponse( ErrorMessage response ) {
		this.response = response;
	}

	/**
	 * The "response" object of an error reply; message is the text shown to the user, for
	 * example "Unauthorized operation".
	 */
	public static class ErrorMessage
	{
		/**
		 * May be null if the reply's object has no message, so check before showing it.
		 */
		private String message;

		public String getMessage() {
			return message;
		}

		public void setMessage( String message ) {
			this.message = message;
		}
	}

}
