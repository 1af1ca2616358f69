/*
 * Decides whether a JSON reply is an error or a success by reading its top-level result string,
 * then hands the whole string to Gson for the chosen class. parse stores errors as ErrorResponseBO
 * in errorResponse, parses stores them as ErrorRespBO in errorResponses, and both put successes in
 * the shared succesResponse field. Nothing is cleared first, so a reused instance keeps results
 * from earlier calls.
 */
package com.pelmevio.product.response.BO;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelmevio.product.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonResponseBO<T>
{
	private com.pelmevio.product.response.BO.ErrorResponseBO errorResponse;
	private SuccesResponseBO succesResponse;

	public com.pelmevio.product.response.BO.ErrorResponseBO getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse( com.pelmevio.product.response.BO.ErrorResponseBO errorResponse ) {
		this.errorResponse = errorResponse;
	}

	public SuccesResponseBO getSuccesResponse() {
		return succesResponse;
	}

	public void setSuccesResponse( SuccesResponseBO succesResponse ) {
		this.succesResponse = succesResponse;
	}

	/* ************ Parses the response into the error or the success object based on its result ****************** */
	public void parse( String jsonString, Class classSuccesResponseBO ) throws JsonSyntaxException
	{

		/*****
		 * Check error_message or succes_Result.After that Parse.
		 *******/
		String result = null;
		try
		{
			// Input that is not a JSON object, or that has no result key, throws JSONException; it
			// is swallowed, result stays null, and no field is set.
			JSONObject jsonObject = new JSONObject( jsonString );
			result = jsonObject.getString( "result" );
			Log.i( "result", result );
		}
		catch( JSONException x )
		{
		}
		if( !StringUtil.isNullOrEmpty( result ) )
		{
			// Only the word error, in any letter case, takes the error branch; any other non-empty
			// result, for example ok, is parsed as success.
			if( result.equalsIgnoreCase( "error" ) )
			{
				Gson gson1 = new Gson();
				errorResponse = gson1.fromJson( jsonString, com.pelmevio.product.response.BO.ErrorResponseBO.class );
				setErrorResponse( errorResponse );
			}
			else
			{
				Gson gson2 = new Gson();
				// The class passed in must implement SuccesResponseBO or this cast throws
				// ClassCastException; a shape Gson cannot map throws JsonSyntaxException to the
				// caller.
				succesResponse = ( SuccesResponseBO ) gson2.fromJson( jsonString, classSuccesResponseBO );
				setSuccesResponse( succesResponse );
			}
		}
	}

	/****************** ErrorResponse bO *****************/
	private ErrorRespBO	errorResponses;

	public ErrorRespBO getErrorResponses() {
		return errorResponses;
	}

	public void setErrorResponses( ErrorRespBO errorResponses ) {
		this.errorResponses = errorResponses;
	}

	public void parses( String jsonString, Class classSuccesResponseBO ) throws JsonSyntaxException
	{
		/*****
		 * Check error_message or succes_Result.After that Parse.
		 *******/
		String result = null;
		try
		{
			JSONObject jsonObject = new JSONObject( jsonString );
			result = jsonObject.getString( "result" );
			Log.i( "result", result );
		}
		catch( JSONException x )
		{
			// Unlike parse, the failed lookup is logged here; result still stays null and nothing
			// is set.
			Log.i( "catch", "error handle" );
		}
		if( !StringUtil.isNullOrEmpty( result ) )
		{
			if( result.equalsIgnoreCase( "error" ) )
			{
				Gson gson1 = new Gson();
				// The flow matches parse except that the error type is ErrorRespBO.
				errorResponses = gson1.fromJson( jsonString, ErrorRespBO.class );
				setErrorResponses( errorResponses );
			}
			else
			{
				Gson gson2 = new Gson();
				succesResponse = ( SuccesResponseBO ) gson2.fromJson( jsonString, classSuccesResponseBO );
				setSuccesResponse( succesResponse );
			}
		}
	}
	/****************** ErrorResponse bO end *****************/
}
