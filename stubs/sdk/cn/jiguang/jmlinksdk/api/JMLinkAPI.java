// Stand-in for JiGuang's deep-link SDK JMLink 1.x (cn.jiguang.jmlinksdk; vendor jar, not in a registry):
// takes the app's link handlers. The vendor's link service is not rebuilt: no link arrives through
// it, so no handler is called, and the app reads the opening Intent's data itself.
package cn.jiguang.jmlinksdk.api;

import android.content.Context;

public class JMLinkAPI {

    private static final JMLinkAPI INSTANCE = new JMLinkAPI();

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void registerDefault(JMLinkCallback callback) {
    }

    public void register(String key, JMLinkCallback callback) {
    }

    public void unregisterDefault() {
    }

    public void unregister(String key) {
    }
}
