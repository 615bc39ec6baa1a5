/*
 * Downloads a file from a URL into the app's download directory with the FileDownloader library,
 * reporting pending, progress and the final result to ProfileView.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.telvizo.founder.product.storage.FileStorage;
import com.telvizo.founder.product.memberCenter.view.ProfileView;

public class MemberFileDownloader {

    private ProfileView view;

    public MemberFileDownloader(ProfileView view) {
        this.view = view;

    }

    /**
     * 加指定文件Url,存入指定的本地路径filePath
     * @param url 文件URL
     */
    public void  downloadFile(String url){

        String fileUrl;
        if (url != null) {
            String fileName = (String)url.subSequence(url.lastIndexOf("/") + 1, url.length());
            if (".".equals(fileName) || "..".equals(fileName)) {
                return;
            }
            String path = FileStorage.getDownloadPath();
            String filePath = path + fileName;
            //本地路径 e.g. "/sdcard/xxx.pdf";

            fileUrl = url;
            if (!url.contains("http://")) {

                fileUrl = url.replace("http:/", "http://");
            }
            FileDownloader.getImpl().create(fileUrl).setPath(filePath).setListener(new FileDownloadListener() {
                @Override
                protected void completed(BaseDownloadTask task) {
                    view.onDownloadFinished(true);
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Converts bytes to a whole percentage. Example: 512 of 2048 bytes gives (int)
                    // 25.0, that is 25.
                    view.showCount((int)(100f * soFarBytes / totalBytes));
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    view.onDownloadFinished(false);
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    view.showDownloadPending();
                }
            }).start();
        }
    }


}
