package com.nordano.neimenggaosuuser.bean;

/**
 * 当前城市开通的业务（GetBusiness 的 business[]）；type 1 约车，2 接机，3 送机。
 */
public class BusinessBean {

    private String name;
    /**
     * Filled by Gson; a missing type stays 0, which matches no business.
     */
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
