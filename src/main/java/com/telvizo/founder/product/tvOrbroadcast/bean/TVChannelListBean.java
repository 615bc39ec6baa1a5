/*
 * Data classes for the channel list answer. TVResult holds the status and a TVChannelListBean,
 * which holds the ChannelsBean entries, each with an id, a name and an icon. The fields have only
 * getters, so they are filled from outside this class.
 */
package com.telvizo.founder.product.tvOrbroadcast.bean;

import java.util.List;

/**
 * The TV or radio channels of a site (mam/tv/channels), inside the server's envelope TVResult.
 */
public class TVChannelListBean {

    private List<ChannelsBean> channels;

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    /** {"status":0,"data":{"channels":[...]}}; status 0 means success. */
    public static class TVResult {
        private int status;
        private TVChannelListBean data;

        public int getStatus() {
            return status;
        }

        public TVChannelListBean getData() {
            return data;
        }
    }

    public static class ChannelsBean {
        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
