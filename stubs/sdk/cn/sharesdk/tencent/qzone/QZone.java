// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): the
// QQ Zone (QQ sign-in) platform; its user profile has the nickname under "nickname" and the picture under "figureurl_qq_2".
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "nickname", "figureurl_qq_2");
    }
}
