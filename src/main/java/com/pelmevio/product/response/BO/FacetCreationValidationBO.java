/*
 * Holds one FacetCreatinValidation payload in its response field, as a SuccesResponseBO with plain
 * accessors.
 */
package com.pelmevio.product.response.BO;

public class FacetCreationValidationBO implements SuccesResponseBO {
    private FacetCreatinValidation response;

    public void setResponse(FacetCreatinValidation response){
        this.response = response;
    }

    public FacetCreatinValidation getResponse(){
        return response;
    }
}
