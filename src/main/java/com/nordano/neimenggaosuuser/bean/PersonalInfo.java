/*
 * Holds a personal user's login profile together with locally chosen password, city and service
 * company. Server fields have only getters, while the local fields have setters.
 */
package com.nordano.neimenggaosuuser.bean;

import java.util.List;

/**
 * 个人用户信息：登录返回的 JSON，加上本地记下的密码、当前城市和服务车企，存于 SP "personalinfo"。
 */
public class PersonalInfo {

    private String telphone;
    private String nickname;
    private String imgpath;
    private List<String> tags;//极光推送标签
    private String passWord;
    private String currentCity;
    private String serviceCompanyID;
    private String serviceCompanyName;

    public String getTelphone() {
        return telphone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImgpath() {
        return imgpath;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getServiceCompanyID() {
        return serviceCompanyID;
    }

    public void setServiceCompanyID(String serviceCompanyID) {
        this.serviceCompanyID = serviceCompanyID;
    }

    /**
     * serviceCompanyName can be set but has no getter in this class.
     */
    public void setServiceCompanyName(String serviceCompanyName) {
        this.serviceCompanyName = serviceCompanyName;
    }
}
