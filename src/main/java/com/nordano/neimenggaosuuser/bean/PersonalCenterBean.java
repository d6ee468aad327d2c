/*
 * Wraps the "userinfo" object of the passenger info response. Only the nested UserinfoBean is
 * Serializable, so it, not this wrapper, can go into an Intent.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

/**
 * GetPassengerInfo 的返回：userinfo 随 Intent("getInfo") 交给个人中心，故 Serializable。
 */
public class PersonalCenterBean {

    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    /**
     * Static nested, so it can be serialized without an enclosing PersonalCenterBean instance.
     */
    public static class UserinfoBean implements Serializable {
        private String sex;//"0"男 "1"女
        private String nickname;
        private String headportraitmin;//头像缩略图地址
        private String account;

        public String getSex() {
            return sex;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadportraitmin() {
            return headportraitmin;
        }

        public String getAccount() {
            return account;
        }
    }
}
