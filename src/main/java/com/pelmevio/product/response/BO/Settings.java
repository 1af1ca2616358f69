/*
 * Carries a count of new activities and an account-deactivated flag; implementing Serializable
 * lets it go through Java serialization.
 */
package com.pelmevio.product.response.BO;

import java.io.Serializable;

public class Settings implements Serializable {

    /**
     * Both fields default to 0 and false until their setters are called.
     */
    private int totalNewActivities;

    private boolean accountIsDeactivated;

    public int getTotalNewActivities() {
        return totalNewActivities;
    }

    public void setTotalNewActivities(int totalNewActivities) {
        this.totalNewActivities = totalNewActivities;
    }

    public boolean isAccountIsDeactivated() {
        return accountIsDeactivated;
    }

    public void setAccountIsDeactivated(boolean accountIsDeactivated) {
        this.accountIsDeactivated = accountIsDeactivated;
    }
}
