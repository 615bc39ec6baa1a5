// Stand-in for People's Daily's news stream SDK (com.dm.mdstream; a private vendor SDK): its
// set-up. The stream itself (the vendor's content service) is not rebuilt: build() keeps the
// configuration the app gives (its detail screen, share channels and share handler).
package com.dm.mdstream;

import android.app.Activity;
import android.content.Context;

import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.internal.ShareCallBack;

public class MdStream {

    private static MdStream instance;

    private final Builder config;

    private MdStream(Builder config) {
        this.config = config;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private String userId;
        private boolean loggable;
        private String appKey;
        private Class<? extends Activity> streamDetailsActivityClass;
        private ShareChannel[] shareChannels;
        private ShareCallBack shareCallBack;

        public Builder context(Context context) {
            this.context = context.getApplicationContext();
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder streamDetailsActivityClass(Class<? extends Activity> activityClass) {
            this.streamDetailsActivityClass = activityClass;
            return this;
        }

        public Builder supportShareChannels(ShareChannel[] channels) {
            this.shareChannels = channels;
            return this;
        }

        public Builder shareCallBack(ShareCallBack shareCallBack) {
            this.shareCallBack = shareCallBack;
            return this;
        }

        /** Makes this the SDK's configuration. */
        public MdStream build() {
            instance = new MdStream(this);
            return instance;
        }
    }
}
