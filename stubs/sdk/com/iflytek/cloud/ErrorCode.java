// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, Msc.jar; never published to a registry):
// the result code of a call that worked.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
