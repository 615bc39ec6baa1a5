// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): the
// app's handler of what a platform did: signed in and gave the user (ACTION_USER_INFOR), shared...
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
