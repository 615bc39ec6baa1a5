// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): the
// DingTalk platform; its user profile has the nickname under "nickname" and the picture under "avatar".
package cn.sharesdk.dingding.friends;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class Dingding extends Platform {

    public static final String NAME = "Dingding";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userProfile(String nickname) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", nickname);
        profile.put("avatar", "");
        return profile;
    }
}
