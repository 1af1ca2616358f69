/*
 * Serializable holder for one pending request: an id, a description string and the Persona it
 * concerns, each assigned and returned as given with no checks.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

/**
 * A pending request shown on the dashboard.
 */
public class RequestList implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private String description;
	/**
	 * Null until set, and shared with the caller rather than copied.
	 */
	private Persona persona;

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription( String description ) {
		this.description = description;
	}

	public Persona getPersona() {
		return persona;
	}

	public void setPersona( Persona persona ) {
		this.persona = persona;
	}

}
