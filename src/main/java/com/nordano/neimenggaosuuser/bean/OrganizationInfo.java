/*
 * Holds an organization user's profile as returned at login. Only the locally chosen password,
 * city and company fields have setters; the server fields have only getters and are filled by
 * parsing.
 */
package com.nordano.neimenggaosuuser.bean;

import java.util.List;

/**
 * 机构用户信息：登录返回的 JSON，加上本地记下的密码、当前城市和租赁公司，存于 SP "organizationinfo"。
 */
public class OrganizationInfo {

    private String telphone;
    private String nickname;
    private String sex;//"0"男 "1"女
    private String imgpath;
    /**
     * The list stays null if the parsed JSON has no "tags".
     */
    private List<String> tags;//极光推送标签
    /**
     * Not a server field; it is set locally through setPassWord.
     */
    private String passWord;
    private String currentCity;
    private String companyId;
    private String companyName;

    public String getTelphone() {
        return telphone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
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
