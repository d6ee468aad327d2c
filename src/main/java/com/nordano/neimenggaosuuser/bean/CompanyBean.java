/*
 * Mutable holder for a city, a company id and a company name; each field has a getter and a
 * setter, so an instance can be built and changed locally before it is stored.
 */
package com.nordano.neimenggaosuuser.bean;

/**
 * 机构用户默认的城市和租赁公司，存于 SP "companybean"。
 */
public class CompanyBean {

    private String currentCity;
    private String companyId;
    private String companyName;

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
