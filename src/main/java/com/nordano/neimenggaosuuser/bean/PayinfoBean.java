/*
 * Read-only serializable payment account record: an id, a type, an account string and the valid
 * money amount as a double, exposed through getters only.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class PayinfoBean implements Serializable {

    private String id;
    private String type;
    private double validmoney;
    private String payaccount;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPayaccount() {
        return payaccount;
    }

    public double getValidmoney() {
        return validmoney;
    }
}
