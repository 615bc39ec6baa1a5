// Stand-in for MobSDK ShareSDK 3.x (cn.sharesdk; served only from Mob's own repository): a
// sign-in and share platform. Sign-in services are not rebuilt: authorize/showUser sign in a user
// of the platform (a new one per platform and process, kept until removeAccount, shared by every
// instance of the platform) and answer through the app's listener on the main thread, showUser
// with the user's profile under the platform's own keys; share reports completion.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Map<String, PlatformDb> DBS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlatformActionListener listener;

    public abstract String getName();

    /** The profile of the signed-in user, under the keys this platform uses. */
    protected abstract HashMap<String, Object> userProfile(String nickname);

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

    private void signIn() {
        if (!isAuthValid()) {
            getDb().signIn(getName() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        }
    }

    public void authorize() {
        signIn();
        complete(ACTION_AUTHORIZING, null);
    }

    /** Signs in if needed and answers with the signed-in user's profile. */
    public void showUser(String account) {
        signIn();
        String userId = getDb().getUserId();
        complete(ACTION_USER_INFOR, userProfile(getName() + " user " + userId.substring(userId.length() - 4)));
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

    /** What to share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
