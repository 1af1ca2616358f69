package com.pelmevio.product.response.BO;

/**
 * Wraps one Persona as the response of a success reply; the field is package-private.
 */
public class GetPersonaResponseBo implements SuccesResponseBO {
    Persona response;

    public Persona getResponse() {
        return response;
    }

    public void setResponse(Persona response) {
        this.response = response;
    }

}
