/*
 * Holds one e-paper article for the detail view: its position, page number and page name, images,
 * total count and PDF flag, plus a DetailResponse filled from the e-paper response.
 */
package com.telvizo.founder.product.newsdetail.model;

import com.telvizo.founder.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.telvizo.founder.product.newsdetail.bean.DetailResponse;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;

import java.util.ArrayList;

public class EpaperDetailData {
    public int index;
    /**
     * The constructor never assigns this; its label argument goes to pageName.
     */
    public String label;
    public int pageNo;

    public int getIndex() {
        return index;
    }

    /**
     * Filled only with title, fileId, shareUrl and subtitle; its other fields keep their defaults.
     */
    public DetailResponse detail;
    public int count;
    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images;

    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> getImages() {
        return images;
    }

    public boolean pdf;

    public boolean isPdf() {
        return pdf;
    }

    public String pageName;

    public String getPageName() {
        return pageName;
    }

    public int getPageNo() {
        return pageNo;
    }

    public EpaperDetailData(int index, boolean isPDF, String label,
                            int pageNo, ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images,
                            int count, EpaperNewsDetailResponse detailResponse) {
        this.index = index;
        pdf = isPDF;
        this.pageName = label;
        this.pageNo = pageNo;
        this.images = images;
        this.count = count;
        this.detail = new DetailResponse();
        // detailResponse must be non-null, because its fields are read directly.
        detail.setTitle(detailResponse.title);
        detail.setFileId(detailResponse.fileId);
        detail.setShareUrl(detailResponse.shareUrl);
        detail.setSubtitle(detailResponse.subtitle);
    }
}
