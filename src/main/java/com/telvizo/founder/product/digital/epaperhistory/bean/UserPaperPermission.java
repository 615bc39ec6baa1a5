/*
 * Serializable description of a user's newspaper access: membership and app-access flags plus
 * separate lists of paid and free papers. Each list entry names a paper and holds its set of
 * available_pd strings.
 */
package com.telvizo.founder.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 用户报纸权限
 */
public class UserPaperPermission implements Serializable {

    public boolean isMember;
    public boolean appAccess;
    public List<PaperPermissionBean> chargeable;
    public List<PaperPermissionBean> free;


    public boolean isIsMember() {
        return isMember;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    public boolean isAppAccess() {
        return appAccess;
    }

    public void setAppAccess(boolean appAccess) {
        this.appAccess = appAccess;
    }

    /**
     * getPaid and setPaid read and write the chargeable field, so the accessor name differs from
     * the field name.
     */
    public List<PaperPermissionBean> getPaid() {
        return chargeable;
    }

    public void setPaid(List<PaperPermissionBean> paid) {
        this.chargeable = paid;
    }

    public List<PaperPermissionBean> getFree() {
        return free;
    }

    public void setFree(List<PaperPermissionBean> free) {
        this.free = free;
    }

    public static class PaperPermissionBean implements Serializable {

        public String paperName;
        /**
         * Has no accessors; it is read and written only as a public field.
         */
        public Set<String> available_pd;

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }
    }
}
