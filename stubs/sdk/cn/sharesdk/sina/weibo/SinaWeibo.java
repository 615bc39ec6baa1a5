// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): the
// Sina Weibo platform; its user profile has the nickname under "name" and the picture under "avatar_large".
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected HashMap<String, Object> userProfile(String nickname) {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("name", nickname);
        profile.put("avatar_large", "");
        return profile;
    }
}
