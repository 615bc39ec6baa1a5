// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): the
// DingTalk platform; its user profile has the nickname under "nickname" and the picture under "avatar".
package cn.sharesdk.dingding.friends;

import cn.sharesdk.framework.Platform;

public class Dingding extends Platform {

    public static final String NAME = "Dingding";

    public Dingding() {
        super(NAME, "nickname", "avatar");
    }
}
