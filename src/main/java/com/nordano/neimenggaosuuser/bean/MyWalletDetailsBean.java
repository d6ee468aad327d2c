/*
 * Read-only serializable entry for one wallet transaction: a name, a time as text, an amount as a
 * double and a type string, all exposed through getters.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class MyWalletDetailsBean implements Serializable {

    private String dealname;
    private String dealtime;
    private double dealmoney;
    private String type;

    public String getDealname() {
        return dealname;
    }

    public String getDealtime() {
        return dealtime;
    }

    public double getDealmoney() {
        return dealmoney;
    }

    public String getType() {
        return type;
    }
}
