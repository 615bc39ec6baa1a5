// Stand-in for JiGuang's deep-link SDK JMLink 1.x (cn.jiguang.jmlinksdk; vendor jar, not in a registry):
// keeps the app's link handlers, by key and a default one. The vendor's link service is not
// rebuilt: no link arrives through it, and the app reads the opening Intent's data itself.
package cn.jiguang.jmlinksdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JMLinkAPI {

    private static final JMLinkAPI INSTANCE = new JMLinkAPI();

    private final Map<String, JMLinkCallback> callbacks = new HashMap<>();
    private JMLinkCallback defaultCallback;

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void registerDefault(JMLinkCallback callback) {
        defaultCallback = callback;
    }

    public void register(String key, JMLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void unregisterDefault() {
        defaultCallback = null;
    }

    public void unregister(String key) {
        callbacks.remove(key);
    }
}
