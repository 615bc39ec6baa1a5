package com.telvizo.founder.product.welcome.beans;

import java.io.Serializable;

/**
 * The authInfo answer: {"status":0,"data":{"apiData":...,"appKey":...,"appSecret":...}}. appKey and
 * appSecret are encrypted with a key taken from apiData (AuthPresenterImpl).
 */
public class AuthInfoBean implements Serializable {

    private int status;
    private AuthInfo data;

    public int getStatus() {
        return status;
    }

    public AuthInfo getData() {
        return data;
    }

    public static class AuthInfo implements Serializable {
        private String apiData;
        private String appKey;
        private String appSecret;

        public String getApiData() {
            return apiData;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }
}
