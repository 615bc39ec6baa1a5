// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): the
// QQ platform; its user profile has the nickname under "nickname" and the picture under "figureurl_qq_2".
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userProfile(String nickname) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", nickname);
        profile.put("figureurl_qq_2", "");
        return profile;
    }
}
