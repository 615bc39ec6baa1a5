// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): the
// QQ platform; its user profile has the nickname under "nickname" and the picture under "figureurl_qq_2".
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "nickname", "figureurl_qq_2");
    }
}
