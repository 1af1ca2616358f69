/*
 * Callback interface reporting a checkbox state change at a list position.
 */
package com.pelmevio.product.ui.listeners;

public interface CheckboxCheckedListener {
    void onCheckboxChecked(int position, boolean isChecked, boolean isFacetChecked);
   
}
