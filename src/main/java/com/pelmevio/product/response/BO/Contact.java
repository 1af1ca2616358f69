package com.pelmevio.product.response.BO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contact read from the device address book for import. phones, emails and addresses hold JSON
 * array text, each element already tagged with operation "add".
 */
public class Contact
{
	private String id;
	private String name;
	private String phones;
	private String emails;
	private String addresses;
	/**
	 * Screen state only; getJson does not send it.
	 */
	private boolean isSelected;

	/**
	 * Device row id; it is local to the address book and is not sent by getJson.
	 */
	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getPhones() {
		return phones;
	}

	public void setPhones( String phones ) {
		this.phones = phones;
	}

	public String getEmails() {
		return emails;
	}

	public void setEmails( String emails ) {
		this.emails = emails;
	}

	public String getAddresses() {
		return addresses;
	}

	public void setAddresses( String addresses ) {
		this.addresses = addresses;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected( boolean isSelected ) {
		this.isSelected = isSelected;
	}

	/**
	 * Builds the import payload of this contact: {"name", "phones", "emails", "addresses"}. A list
	 * that is missing or is not valid JSON array text is sent as an empty array.
	 */
	public JSONObject getJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null name leaves the key out, since JSONObject.put removes the mapping for a null
			// value.
			jsonObject.put( "name", getName() );
			jsonObject.put( "phones", toJsonArray( getPhones() ) );
			jsonObject.put( "emails", toJsonArray( getEmails() ) );
			jsonObject.put( "addresses", toJsonArray( getAddresses() ) );
		} catch( JSONException e ) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private static JSONArray toJsonArray( String jsonArrayText ) {
		// Handled first, so a missing list becomes an empty array without reaching the parser.
		if( jsonArrayText == null ) {
			return new JSONArray();
		}
		try {
			return new JSONArray( jsonArrayText );
		} catch( JSONException e ) {
			return new JSONArray();
		}
	}

}
