/*
 * Serializable reply for a version check: a message and a status code wrap a nested VersionInfo.
 * VersionInfo carries the current version text and its status, a publish time, a download link, a
 * version number, a change log and a maximum version number. It also holds a second
 * current-version and publish-time pair. Every field in both classes has a getter and a setter,
 * and each class has its own toString.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private String message;
    /**
     * status is an int and reads 0 when absent, so here a zero cannot be told apart from a missing
     * status.
     */
    private int status;
    private VersionInfo newinfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public VersionInfo getNewinfo() {
        return newinfo;
    }

    public void setNewinfo(VersionInfo newinfo) {
        this.newinfo = newinfo;
    }

    /**
     * VersionInfo is an inner class that is not static, so each instance is tied to an enclosing
     * VersionBean and cannot be created without one; serializing it writes that outer bean too.
     */
    public class VersionInfo implements Serializable{

        private String curversion;
        private int versionstatus;
        private String publishtime;
        private String downloadhref;
        /**
         * versionno and maxversionno are ints, so comparing them is a plain numeric check, for
         * example 12 against 15. The version text in curversion would need parsing to compare in
         * the same way.
         */
        private int versionno;
        private String changelog;
        private int maxversionno;
        /**
         * The _current pair sits beside curversion and publishtime as separate strings. Nothing
         * here links the two pairs, so the caller decides which pair to read.
         */
        private String curversion_current;
        private String publishtime_current;


        public void setCurversion(String curversion) {
            this.curversion = curversion;
        }

        public int getVersionstatus() {
            return versionstatus;
        }

        public void setVersionstatus(int versionstatus) {
            this.versionstatus = versionstatus;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getDownloadhref() {
            return downloadhref;
        }

        public void setDownloadhref(String downloadhref) {
            this.downloadhref = downloadhref;
        }

        public int getVersionno() {
            return versionno;
        }

        public void setVersionno(int versionno) {
            this.versionno = versionno;
        }

        public String getChangelog() {
            return changelog;
        }

        public void setChangelog(String changelog) {
            this.changelog = changelog;
        }

        public int getMaxversionno() {
            return maxversionno;
        }

        public void setMaxversionno(int maxversionno) {
            this.maxversionno = maxversionno;
        }

        public String getCurversion() {
            return curversion;
        }
        public String getCurversion_current() {
            return curversion_current;
        }

        public void setCurversion_current(String curversion_current) {
            this.curversion_current = curversion_current;
        }

        public String getPublishtime_current() {
            return publishtime_current;
        }

        public void setPublishtime_current(String publishtime_current) {
            this.publishtime_current = publishtime_current;
        }
        /**
         * Prints every inner field. String fields are wrapped in single quotes and ints are left
         * bare, e.g. curversion='2.1', versionno=15.
         */
        @Override
        public String toString() {
            return "VersionInfo{" +
                    "curversion='" + curversion + '\'' +
                    ", versionstatus=" + versionstatus +
                    ", publishtime='" + publishtime + '\'' +
                    ", downloadhref='" + downloadhref + '\'' +
                    ", versionno=" + versionno +
                    ", changelog='" + changelog + '\'' +
                    ", maxversionno=" + maxversionno +
                    ", curversion_current='" + curversion_current + '\'' +
                    ", publishtime_current='" + publishtime_current + '\'' +
                    '}';
        }

    }

    /**
     * newinfo is concatenated directly. When it is set this calls VersionInfo.toString, and when
     * it is null it gives the text null, so printing a bean without version info does not throw.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "message='" + message + '\'' +
                ", status=" + status +
                ", newinfo=" + newinfo +
                '}';
    }
}
