/*
 * Wraps a list of FacetList in a Serializable object so the whole list can be passed wherever a
 * Serializable is required.
 */
package com.pelmevio.product.util;

import com.pelmevio.product.response.BO.FacetList;

import java.io.Serializable;
import java.util.ArrayList;

public class ContainerList implements Serializable{

	/**
	 * A fixed id keeps serialized forms readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -6388798309725718610L;
	private ArrayList<FacetList> list;

	public ArrayList<FacetList> getList() {
		return list;
	}

	public void setList(ArrayList<FacetList> list) {
		this.list = list;
	}

}
