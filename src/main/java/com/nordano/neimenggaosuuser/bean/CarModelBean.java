/*
 * Read-only holder for a car model's id, name and logo address, filled by reflection-based parsing
 * since it has no setters or constructor.
 */
package com.nordano.neimenggaosuuser.bean;

/**
 * 服务车型（GetCarMoudels 的 carmodels[]）；logo 是图片地址。
 */
public class CarModelBean {

    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
