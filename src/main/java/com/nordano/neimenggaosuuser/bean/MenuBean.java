/*
 * Immutable menu entry, set only through its constructor, that pairs a label with a drawable
 * resource id and an order type.
 */
package com.nordano.neimenggaosuuser.bean;

/**
 * 首页业务菜单的一项：名称、图标（drawable id）和订单类型。
 */
public class MenuBean {

    private String names;
    /**
     * An int drawable resource id, not an image.
     */
    private int images;
    private int type;

    public MenuBean(String names, int images, int type) {
        this.names = names;
        this.images = images;
        this.type = type;
    }

    public String getNames() {
        return names;
    }

    public int getImages() {
        return images;
    }

    public int getType() {
        return type;
    }
}
