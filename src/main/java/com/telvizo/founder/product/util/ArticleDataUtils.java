package com.telvizo.founder.product.util;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.provider.ArticleBlacklistDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Prepares article lists for showing. The "local filter": articles that the reader reported as
 * not wanted ("该稿件不再对你展现", kept per user by ArticleBlacklistDao) are taken out of every
 * list. The member-centre lists and live notices are shown as loaded, without empty entries.
 */
public class ArticleDataUtils {

    /** The list without the articles (by "fileId") that the current reader has blacklisted. */
    public static ArrayList<HashMap<String, String>> filterArticles(Context context, ArrayList<HashMap<String, String>> articles) {
        if (articles == null) {
            return null;
        }
        ArrayList<Integer> blocked = new ArticleBlacklistDao(context).getBlacklistNewsIds(currentUserId());
        ArrayList<HashMap<String, String>> kept = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> article : articles) {
            if (article == null) {
                continue;
            }
            String fileId = article.get("fileId");
            if (fileId != null && fileId.trim().matches("\\d+") && blocked.contains(Integer.valueOf(fileId.trim()))) {
                continue;
            }
            kept.add(article);
        }
        return kept;
    }

    public static ArrayList<HashMap<String, String>> processArticles(Context context, ArrayList<HashMap<String, String>> articles) {
        return filterArticles(context, articles);
    }

    public static ArrayList<HashMap<String, String>> formatList(Context context, ArrayList<HashMap<String, String>> articles) {
        return filterArticles(context, articles);
    }

    public static List convertReadRecords(Context context, List items) {
        return withoutNulls(items);
    }

    public static List convertCollections(Context context, List items) {
        return withoutNulls(items);
    }

    public static List convertActivities(Context context, List items) {
        return withoutNulls(items);
    }

    public static List prepareLiveNotices(Context context, List items) {
        return withoutNulls(items);
    }

    private static List withoutNulls(List items) {
        ArrayList<Object> kept = new ArrayList<Object>();
        if (items != null) {
            for (Object item : items) {
                if (item != null) {
                    kept.add(item);
                }
            }
        }
        return kept;
    }

    /** The logged-in member's id, or "" (ArticleBlacklistDao stores a guest's reports under "0"). */
    private static String currentUserId() {
        Account account = ReaderApplication.getInstance().getAccount();
        if (account != null && account.getMember() != null && account.getMember().getUserid() != null) {
            return account.getMember().getUserid();
        }
        return "";
    }
}
