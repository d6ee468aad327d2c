/*
 * Read-only holder for a frequent passenger's id, name and phone, filled only by reflection-based
 * parsing.
 */
package com.nordano.neimenggaosuuser.bean;

/**
 * 常用乘车人（mostcontact[]）。
 */
public class ContactBean {

    private String id;
    private String name;
    private String phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
