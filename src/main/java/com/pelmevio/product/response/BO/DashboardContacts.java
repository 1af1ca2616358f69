/*
 * Serializable contact-dashboard snapshot that groups contacts into personal, professional,
 * anonymous, academic, unclassified and favorite lists plus an overall list, alongside a persona
 * and one int total per list. Lists and totals are set independently through plain accessors, so a
 * total is never recomputed from its list. Unset lists read null and unset totals read 0.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;
import java.util.ArrayList;

public class DashboardContacts implements Serializable
{
	/**
	 * Fixed stream version for Java serialization; changing it makes earlier serialized instances
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6422478065219823759L;
	/**
	 * Seven FavoriteContactItem lists share one declaration; each still has its own getter and
	 * setter, and the setters keep the caller's list reference.
	 */
	private ArrayList< FavoriteContactItem > listOfPersonalContacts, listOfProfessionalContacts, listOfAnonymousContacts,
			listOfAcademicContacts, listOfUnclassifiedContacts, listOfContacts,listOfFavoriteContacts;
	private Persona persona;
	/**
	 * Seven int totals, one per list above. They default to 0 and are never checked against list
	 * sizes, so a totalContacts of 10 next to a three-item listOfContacts is accepted.
	 */
	private int totalContacts, totalPersonalContacts, totalProfessionalContacts, totalAnonymousContacts,
			totalAcademicContacts, totalUnclassifiedContacts,totalFavoriteContacts;

	public int getTotalContacts() {
		return totalContacts;
	}

	public void setTotalContacts( int totalContacts ) {
		this.totalContacts = totalContacts;
	}

	public Persona getPersona() {
		return persona;
	}

	public void setPersona( Persona persona ) {
		this.persona = persona;
	}

	public int getTotalUnclassifiedContacts() {
		return totalUnclassifiedContacts;
	}

	public void setTotalUnclassifiedContacts( int totalUnclassifiedContacts ) {
		this.totalUnclassifiedContacts = totalUnclassifiedContacts;
	}

	public ArrayList< FavoriteContactItem > getListOfUnclassifiedContacts() {
		return listOfUnclassifiedContacts;
	}

	public void setListOfUnclassifiedContacts( ArrayList< FavoriteContactItem > listOfUnclassifiedContacts ) {
		this.listOfUnclassifiedContacts = listOfUnclassifiedContacts;
	}

	

	public int getTotalFavoriteContacts() {
		return totalFavoriteContacts;
	}

	public void setTotalFavoriteContacts( int totalFavoriteContacts ) {
		this.totalFavoriteContacts = totalFavoriteContacts;
	}

	/**
	 * Favorite contacts form a list of their own, not a filter over the other lists.
	 */
	public ArrayList< FavoriteContactItem > getListOfFavoriteContacts() {
		return listOfFavoriteContacts;
	}

	public void setListOfFavoriteContacts( ArrayList< FavoriteContactItem > listOfFavoriteContacts ) {
		this.listOfFavoriteContacts = listOfFavoriteContacts;
	}

	public ArrayList< FavoriteContactItem > getListOfPersonalContacts() {
		return listOfPersonalContacts;
	}

	public void setListOfPersonalContacts( ArrayList< FavoriteContactItem > listOfPersonalContacts ) {
		this.listOfPersonalContacts = listOfPersonalContacts;
	}

	public int getTotalAcademicContacts() {
		return totalAcademicContacts;
	}

	public void setTotalAcademicContacts( int totalAcademicContacts ) {
		this.totalAcademicContacts = totalAcademicContacts;
	}

	public int getTotalPersonalContacts() {
		return totalPersonalContacts;
	}

	public void setTotalPersonalContacts( int totalPersonalContacts ) {
		this.totalPersonalContacts = totalPersonalContacts;
	}

	public int getTotalAnonymousContacts() {
		return totalAnonymousContacts;
	}

	public void setTotalAnonymousContacts( int totalAnonymousContacts ) {
		this.totalAnonymousContacts = totalAnonymousContacts;
	}

	public int getTotalProfessionalContacts( ) {
		return totalProfessionalContacts;
	}

	public void setTotalProfessionalContacts( int totalProfessionalContacts ) {
		this.totalProfessionalContacts = totalProfessionalContacts;
	}

	public ArrayList< FavoriteContactItem > getListOfProfessionalContacts( ) {
		return listOfProfessionalContacts;
	}

	public void setListOfProfessionalContacts( ArrayList< FavoriteContactItem > listOfProfessionalContacts ) {
		this.listOfProfessionalContacts = listOfProfessionalContacts;
	}

	public ArrayList< FavoriteContactItem > getListOfAnonymousContacts( ) {
		return listOfAnonymousContacts;
	}

	public void setListOfAnonymousContacts( ArrayList< FavoriteContactItem > listOfAnonymousContacts ) {
		this.listOfAnonymousContacts = listOfAnonymousContacts;
	}

	public ArrayList< FavoriteContactItem > getListOfAcademicContacts( ) {
		return listOfAcademicContacts;
	}

	public void setListOfAcademicContacts( ArrayList< FavoriteContactItem > listOfAcademicContacts ) {
		this.listOfAcademicContacts = listOfAcademicContacts;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID( ) {
		// The method is static, so it is called on the class, and it returns the serialization
		// constant, not a value tied to any instance.
		return serialVersionUID;
	}

	public ArrayList< FavoriteContactItem > getListOfContacts( ) {
		return listOfContacts;
	}

	/**
	 * listOfContacts is separate from the per-category lists; setting it neither fills nor clears
	 * them.
	 */
	public void setListOfContacts( ArrayList< FavoriteContactItem > listOfContacts ) {
		this.listOfContacts = listOfContacts;
	}

}
