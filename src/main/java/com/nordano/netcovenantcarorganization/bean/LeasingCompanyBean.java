/*
 * Serializable holder for a company's id and name, filled by parsing the companys array and small
 * enough to pass back in an Intent.
 */
package com.nordano.netcovenantcarorganization.bean;

import java.io.Serializable;

/**
 * 租赁（服务）公司（companys[]）；Serializable，随 Intent("javaBean") 返回。
 */
public class LeasingCompanyBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
