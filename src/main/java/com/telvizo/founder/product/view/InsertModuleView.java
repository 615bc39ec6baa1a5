/*
 * Builds a vertical list from the top-module maps. Each map's "module" value is parsed into an
 * InsertModuleBean, whose name becomes a header and whose article maps each become a tappable
 * title. A tap packs the article's id, title and type, with the column's id and casNames, into
 * extras and starts the news detail activity. number() turns the loosely typed JSON values into
 * ints for those extras.
 */
package com.telvizo.founder.product.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.newsdetail.NewsDetailService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The featured modules placed over a column's list (modules at position -1): each module's name
 * and the titles of its articles; a tap on a title opens the article.
 */
public class InsertModuleView extends LinearLayout {

    public InsertModuleView(final Activity activity, final Column column, List<HashMap<String, String>> topModules) {
        super(activity);
        setOrientation(VERTICAL);
        // 12 dp in pixels; the vertical padding is half that.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        for (HashMap<String, String> item : topModules) {
            InsertModuleBean module = InsertModuleBean.objectFromData(item.get("module"));
            // A module that does not parse adds nothing, not even a header.
            if (module == null) {
                continue;
            }
            TextView name = new TextView(activity);
            // Falls back to name when moduleName is null or empty.
            name.setText(TextUtils.isEmpty(module.moduleName) ? module.name : module.moduleName);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(getResources().getColor(R.color.text_color_222));
            name.setPadding(0, padding / 2, 0, padding / 2);
            addView(name);
            // articles is held as an Object. Anything but a List, null included, leaves the header
            // with no titles under it.
            if (!(module.articles instanceof List)) {
                continue;
            }
            for (Object entry : (List<?>) module.articles) {
                // Entries that are not maps are skipped, so the title list can be shorter than
                // articles.
                if (!(entry instanceof Map)) {
                    continue;
                }
                final Map<?, ?> article = (Map<?, ?>) entry;
                TextView title = new TextView(activity);
                title.setText(String.valueOf(article.get("title")));
                title.setTextColor(getResources().getColor(R.color.text_color_333));
                title.setPadding(0, padding / 3, 0, padding / 3);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle extras = new Bundle();
                        // fileId goes through number(), so Gson's 12.0 becomes 12 and a missing id
                        // becomes 0.
                        extras.putInt("news_id", number(article.get("fileId")));
                        extras.putInt("column_id", column.getColumnId());
                        extras.putString("theTitle", String.valueOf(article.get("title")));
                        // articleType is passed as the text of its int value, e.g. 3.0 becomes
                        // "3".
                        extras.putString("articleType", String.valueOf(number(article.get("articleType"))));
                        extras.putString("casNames", column.getCasNames());
                        Intent intent = new Intent(activity, NewsDetailService.NewsDetailActivity.class);
                        intent.putExtras(extras);
                        activity.startActivity(intent);
                    }
                });
                addView(title);
            }
        }
    }

    /** A JSON number (Gson reads it as a double) or numeric text, as an int; 0 otherwise. */
    private static int number(Object value) {
        // Number covers the Double that Gson produces; intValue truncates, so 7.9 gives 7.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text such as "42" or "42.0" gives 42; other text reaches the catch and gives 0.
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
