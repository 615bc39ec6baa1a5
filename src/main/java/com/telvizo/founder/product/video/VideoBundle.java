package com.telvizo.founder.product.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video list (article maps) passed between the video card, the video list and the video
 * comment screens, as an extra and as an EventBus event when the list changes.
 */
public class VideoBundle implements Serializable {
    private ArrayList<HashMap<String, String>> list;

    public VideoBundle(ArrayList<HashMap<String, String>> list) {
        this.list = list;
    }

    public ArrayList<HashMap<String, String>> getList() {
        return list;
    }
}
