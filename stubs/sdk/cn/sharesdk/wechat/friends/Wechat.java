// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): the
// WeChat (chats) platform; its user profile has the nickname under "nickname" and the picture under "headimgurl".
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "nickname", "headimgurl");
    }
}
