/*
 * Serializable read-only record of a company name, a logo and the company's vehicle model names.
 * The getter returns the held list itself, so changes made through it alter this bean.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;
import java.util.List;

public class MyRulesBean implements Serializable {

    private String companyname;
    private String logo;
    private List<String> vehiclemodelnames;

    public List<String> getVehiclemodelnames() {
        return vehiclemodelnames;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getLogo() {
        return logo;
    }
}
