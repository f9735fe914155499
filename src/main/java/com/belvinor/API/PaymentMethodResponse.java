/*
 * APIResponse exposing the list Gson binds from the key methods.
 */
package com.belvinor.API;

import java.util.List;

public class PaymentMethodResponse extends APIResponse{

    private List<PaymentMethod> methods;


    public  List<PaymentMethod> getMethods(){
        return methods;
    }
}
