/*
 * Not Serializable; holds a display name, a user id, and a second user name and key for a
 * messaging account, each read and written through a plain accessor pair.
 */
package com.valrario.android.mvp.model;

public class CustomerServiceDTO {

    private String name;
    private String userId;
    /**
     * These two values are stored apart from userId and name; nothing here links or validates
     * them.
     */
    private String customerServiceJMessageUserName;
    private String customerServiceJMessageKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerServiceJMessageUserName() {
        return customerServiceJMessageUserName;
    }

    public void setCustomerServiceJMessageUserName(String customerServiceJMessageUserName) {
        this.customerServiceJMessageUserName = customerServiceJMessageUserName;
    }

    public String getCustomerServiceJMessageKey() {
        return customerServiceJMessageKey;
    }

    public void setCustomerServiceJMessageKey(String customerServiceJMessageKey) {
        this.customerServiceJMessageKey = customerServiceJMessageKey;
    }
}
