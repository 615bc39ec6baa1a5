package com.telvizo.founder.product.welcome.beans;

import java.io.Serializable;

/**
 * The auth answer: {"status":0,"data":{"apiData":...,"authToken":...,"authTime":ms}}. authToken is
 * encrypted with a key taken from apiData; authTime is how long it stays valid, in milliseconds.
 */
public class AuthTokenBean implements Serializable {

    private int status;
    private AuthToken data;

    public int getStatus() {
        return status;
    }

    public AuthToken getData() {
        return data;
    }

    public static class AuthToken implements Serializable {
        private String apiData;
        private String authToken;
        private long authTime;

        public String getApiData() {
            return apiData;
        }

        public String getAuthToken() {
            return authToken;
        }

        public long getAuthTime() {
            return authTime;
        }
    }
}
