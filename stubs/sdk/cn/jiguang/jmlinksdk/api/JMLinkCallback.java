// Stand-in for JiGuang's deep-link SDK JMLink 1.x (cn.jiguang.jmlinksdk; vendor jar, not in a registry):
// the app's handler of a link that opened it, with the link's parameters.
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

public interface JMLinkCallback {

    void execute(Map<String, String> params, Uri uri);
}
