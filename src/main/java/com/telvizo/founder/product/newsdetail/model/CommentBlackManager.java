/*
 * Records blocked comments in the CommentBlackProvider content provider and reads back the blocked
 * comment ids for a given user and news item. Both methods replace an empty userId or newsId with
 * "0", so rows written without a user are found by reads without a user. addBlackComment makes the
 * same substitution for commentId.
 */
package com.telvizo.founder.product.newsdetail.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.provider.CommentBlackProvider;
import com.telvizo.founder.product.util.StringUtils2;

import java.util.ArrayList;

public class CommentBlackManager {
    private static CommentBlackManager instance;

    private CommentBlackManager() {
    }

    /**
     * 获取单例实例
     */
    public static CommentBlackManager getInstance() {
        if (instance == null) {
            synchronized (CommentBlackManager.class) {
                if (instance == null) {
                    instance = new CommentBlackManager();
                }
            }
        }

        return instance;
    }

    public boolean addBlackComment(String userId, String newsId, String commentId, String content, String username) {

        // Empty ids become "0" so the stored keys match the selection in getBlackCommentIds, which
        // makes the same substitution.
        if (StringUtils2.isEmpty(userId)) {
            userId = "0";
        }
        if (StringUtils2.isEmpty(newsId)) {
            newsId = "0";
        }
        if (StringUtils2.isEmpty(commentId)) {
            commentId = "0";
        }

        Uri uri = CommentBlackProvider.CONTENT_URI;

        ContentValues values = new ContentValues();
        values.put("USERID", userId);
        values.put("NEWSID", newsId);
        values.put("COMMENTID", commentId);

        values.put("COMMENT_CONTENT", content);
        // COMMENT_USERID receives the username argument, not userId.
        values.put("COMMENT_USERID", username);

        Uri result = ReaderApplication.getInstance().getContentResolver().insert(uri, values);

        return result != null;
    }


    /**
     * Returns the COMMENTID values of rows that match both userId and newsId, as integers. The
     * list is empty when nothing matches or the cursor is null.
     */
    public ArrayList<Integer> getBlackCommentIds(String userId, String newsId) {
        if (StringUtils2.isEmpty(userId)) {
            userId = "0";
        }
        if (StringUtils2.isEmpty(newsId)) {
            newsId = "0";
        }

        Cursor cur = ReaderApplication.getInstance().getContentResolver().query(CommentBlackProvider.CONTENT_URI,
                new String[]{"USERID", "NEWSID", "COMMENTID"},
                "USERID" + " =  ? and " + "NEWSID" + "= ?", new String[]{userId, newsId},
                null);

        ArrayList<Integer> list = new ArrayList<Integer>();

        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                // A value that is not a valid int, e.g. "12a" or one beyond Integer range, throws
                // and is skipped, so the list can be shorter than the row count. A stored "0" from
                // an empty commentId comes back as 0.
                try {
                    String value_str = cur.getString(cur.getColumnIndex("COMMENTID"));

                    if (!StringUtils2.isEmpty(value_str)) {
                        int value = Integer.valueOf(value_str);
                        list.add(value);
                    }

                } catch (Exception ex) {

                }
            }
        }

        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        return list;
    }
}
