/*
 * Holds one GetContantWithIdResponseBO payload in response, as a SuccesResponseBO with a plain
 * getter and setter.
 */
package com.pelmevio.product.response.BO;

public class GetContactResponseBO implements SuccesResponseBO {
    private GetContantWithIdResponseBO response;

    public GetContantWithIdResponseBO getResponse(){
        return response;
    }

    public void setResponse(GetContantWithIdResponseBO response){
        this.response = response;
    }
}
