// Stand-in for People's Daily's news stream SDK (com.dm.mdstream; a private vendor SDK): its
// set-up. The stream itself (the vendor's content service) is not rebuilt, so the configuration
// the app gives (its detail screen, share channels and share handler) has nothing to drive and is
// not kept.
package com.dm.mdstream;

import android.app.Activity;
import android.content.Context;

import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.internal.ShareCallBack;

public class MdStream {

    private MdStream() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder context(Context context) {
            return this;
        }

        public Builder userId(String userId) {
            return this;
        }

        public Builder loggable(boolean loggable) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder streamDetailsActivityClass(Class<? extends Activity> activityClass) {
            return this;
        }

        public Builder supportShareChannels(ShareChannel[] channels) {
            return this;
        }

        public Builder shareCallBack(ShareCallBack shareCallBack) {
            return this;
        }

        public MdStream build() {
            return new MdStream();
        }
    }
}
