// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, Msc.jar; never published to a registry):
// told when the synthesizer is ready (code ErrorCode.SUCCESS) or failed to start.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
