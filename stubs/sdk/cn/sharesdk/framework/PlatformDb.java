// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): the
// sign-in a platform keeps: the signed-in user's id on that platform.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;

    void signIn(String userId) {
        this.userId = userId;
    }

    void signOut() {
        userId = null;
    }

    boolean isValid() {
        return userId != null;
    }

    public String getUserId() {
        return userId;
    }
}
