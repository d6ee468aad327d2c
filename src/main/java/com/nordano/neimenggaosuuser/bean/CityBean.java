/*
 * Serializable holder that pairs a city name with its first-letter pinyin. Both values are set
 * through the constructor or the setters and read back through the getters, and toString prints
 * both fields.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class CityBean implements Serializable{
    private String cityName;//城市名
    private String fistPinyin;//首字母

    /**
     * Leaves both fields null until the setters fill them.
     */
    public CityBean() {
    }

    public CityBean(String cityName, String fistPinyin) {
        this.cityName = cityName;
        this.fistPinyin = fistPinyin;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFistPinyin() {
        return fistPinyin;
    }

    public void setFistPinyin(String fistPinyin) {
        this.fistPinyin = fistPinyin;
    }

    @Override
    public String toString() {
        return "CityBean{" +
                "cityName='" + cityName + '\'' +
                ", fistPinyin='" + fistPinyin + '\'' +
                '}';
    }
}
