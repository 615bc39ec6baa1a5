/*
 * Holds a member-center response (a status code, a message and a MemberEntity payload) and builds
 * it from JSON with Gson. The static factories parse either the whole string or the text stored
 * under one key. checkAccountInfo reloads the account saved on disk for the current site.
 * getIsThirdPartyLogin, getMember and setMember all work on the same data field as getData and
 * setData.
 */
package com.telvizo.founder.product.memberCenter.beans;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.storage.FileStorage;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Account implements Serializable {

    public static final String PROVIDER_WECHAT = "tencent_wechat";
    public static final String PROVIDER_QQ = "tencent_QQ";
    public static final String PROVIDER_WEIBO = "sina_weibo";

    private int status;
    private MemberEntity data;
    private String message;

    public static Account objectFromData(String str) {

        return new Gson().fromJson(str, Account.class);
    }

    /**
     * A malformed str, or a missing key, raises JSONException; it is printed and null is returned
     * instead of a partial object.
     */
    public static Account objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), Account.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public MemberEntity getData() {
        return data;
    }

    public void setData(MemberEntity data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Requires data to be non-null. Any non-zero isOpen counts as a third-party login, so 2 gives
     * true just as 1 does.
     */
    public boolean getIsThirdPartyLogin() {
        return data.isOpen != 0;
    }

    /**
     * Alias of getData and setData; both pairs read and write the same data field.
     */
    public MemberEntity getMember(){
        return data;
    }
    public void setMember(MemberEntity member){
        this.data = member;
    }

    /**
     * Gson fills these fields by matching JSON keys to field names. The class has an implicit
     * no-argument constructor, so a key that is absent keeps its initial value, for example
     * loginothers stays 0.
     */
    public static class MemberEntity implements Serializable {

        private String nickname;
        private String username;
        private String email;
        private String head;
        private String birthday;
        private String loginType;
        private String phone;
        private String token;
        private String sex;
        private String userid;
        private String id;
        private String score;
        private String uid;
        private int loginothers = 0;
        private int isOpen;

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public int getLoginothers() {
            return loginothers;
        }

        public void setLoginothers(int loginothers) {
            this.loginothers = loginothers;
        }

        public static MemberEntity objectFromData(String str) {

            return new Gson().fromJson(str, MemberEntity.class);
        }

        /**
         * Same as the single-argument version, but reads the text under key first; on
         * JSONException it returns null.
         */
        public static MemberEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MemberEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<MemberEntity> arrayMemberEntityFromData(String str) {

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MemberEntity elements instead of generic maps.
            Type listType = new TypeToken<ArrayList<MemberEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Unlike the single-object variant, a JSONException here yields an empty list rather than
         * null.
         */
        public static List<MemberEntity> arrayMemberEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<MemberEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<MemberEntity>();

        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int isOpen() {
            return isOpen;
        }

        public void setOpen(int open) {
            isOpen = open;
        }

        /**
         * Returns id, not the userid field. A value that came only from a userid key in JSON is
         * not returned here, while setUserid keeps both fields equal.
         */
        public String getUserid() {
            return getId();
        }

        public void setUserid(String userid) {
            this.userid = userid;
            this.id = userid;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Synchronized on Account.class, so concurrent callers read the file one at a time. For siteId
     * 3 the file is FounderReader/Account/3_nfaccount.txt, opened through FileStorage in its
     * default mode.
     */
    public static synchronized Account checkAccountInfo() {
        String accountDirPath = "FounderReader" + File.separator + "Account";
        String accountFileName = ReaderApplication.siteId + "_nfaccount.txt";
        File accountFile = FileStorage.getFile(ReaderApplication.getInstance(), accountDirPath, accountFileName, FileStorage.DEFAULT_MODE);
        if (accountFile == null || !accountFile.exists()) {
            return null;// 如果文件不存在，直接返回空
        }

        LogUtil.log("accountInfo文件存在");
        String accountInfoString = FileStorage.readText(accountFile);
        // Empty or whitespace-only content is treated like a missing file and returns null.
        if (accountInfoString == null || StringUtils.isBlank(accountInfoString)) {
            return null;
        }
        // Parsing goes through JsonParser rather than objectFromData.
        Account account = JsonParser.parse(accountInfoString, Account.class);
        LogUtil.log("account===" + account.toString());
        return account;
    }
}
