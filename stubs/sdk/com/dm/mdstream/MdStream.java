// Stand-in for People's Daily's news stream SDK (com.dm.mdstream; a private vendor SDK): its
// set-up. The vendor's content service is the stand-in server: the stream page (ui.MdStreamFragment)
// lists what it answers to GET mdstream/list, at the system property mdstream.server, by default the
// app's server setting http://localhost:18080/, and opens an item in the details screen the app
// configures (streamDetailsActivityClass) with its page ("url") and "title". The share settings are
// taken and not used: the stand-in's pages offer no share.
package com.dm.mdstream;

import android.app.Activity;
import android.content.Context;

import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.internal.ShareCallBack;

public class MdStream {

    private static Class<? extends Activity> detailsActivityClass;

    private MdStream() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The screen that the app configured for an item of the stream; null before build. */
    public static Class<? extends Activity> detailsActivityClass() {
        return detailsActivityClass;
    }

    /** The address of the content service. */
    public static String server() {
        return System.getProperty("mdstream.server", "http://localhost:18080/");
    }

    public static class Builder {

        private Class<? extends Activity> activityClass;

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
            this.activityClass = activityClass;
            return this;
        }

        public Builder supportShareChannels(ShareChannel[] channels) {
            return this;
        }

        public Builder shareCallBack(ShareCallBack shareCallBack) {
            return this;
        }

        public MdStream build() {
            detailsActivityClass = activityClass;
            return new MdStream();
        }
    }
}
