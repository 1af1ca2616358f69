/*
 * The instance getters and setters read and write static fields, so all instances share one name
 * and one facetId, and a set through any instance is seen by every other.
 */
package com.pelmevio.product.response.BO;

public class UsableConstants {
    public static  String name;
    public static  String facetId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        UsableConstants.name = name;
    }

    public String getFacetId() {
        return facetId;
    }

    public void setFacetId(String facetId) {
        UsableConstants.facetId = facetId;
    }
}
