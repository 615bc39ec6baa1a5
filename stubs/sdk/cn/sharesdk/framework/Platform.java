// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): a
// sign-in and share platform. Sign-in services are not rebuilt: showUser signs in a user of the
// platform (a new one per platform and process, kept until removeAccount, shared by every
// instance of the platform) and answers through the app's listener on the main thread with the
// user's profile under the platform's own keys; share reports completion the same way.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Map<String, PlatformDb> DBS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final String nicknameKey;
    private final String pictureKey;
    private PlatformActionListener listener;

    /** A platform of that NAME whose user profile has the nickname and the picture under those keys. */
    protected Platform(String name, String nicknameKey, String pictureKey) {
        this.name = name;
        this.nicknameKey = nicknameKey;
        this.pictureKey = pictureKey;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        synchronized (DBS) {
            PlatformDb db = DBS.get(getName());
            if (db == null) {
                db = new PlatformDb();
                DBS.put(getName(), db);
            }
            return db;
        }
    }

    public boolean isAuthValid() {
        return getDb().isValid();
    }

    public void removeAccount(boolean removeCookie) {
        getDb().signOut();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether to sign in through the platform's own app; the stand-in has none to hand over to. */
    public void SSOSetting(boolean disabled) {
    }

    /** Signs in if needed and answers with the signed-in user's profile. */
    public void showUser(String account) {
        if (!isAuthValid()) {
            getDb().signIn(getName() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        }
        String userId = getDb().getUserId();
        HashMap<String, Object> profile = new HashMap<>();
        profile.put(nicknameKey, getName() + " user " + userId.substring(userId.length() - 4));
        profile.put(pictureKey, "");
        complete(ACTION_USER_INFOR, profile);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> result) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, action, result);
            }
        });
    }

    /** What to share; the stand-in shares to no service, so it keeps none of it. */
    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }
    }
}
