/*
 * Searches articles for a keyword and hosts the results. readArguments takes the column, the first
 * keyword and the hint word from the extras. initView and initData need that order: initData fills
 * searchEdit, which initView looks up. Every search goes through search(), whether it starts from
 * the extras, the button or the keyboard's search key. search() hides the keyboard and puts a
 * fresh SearchResultFragment, carrying the column id and the keyword, in place of the one before.
 */
package com.telvizo.founder.product.search.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.util.ToastUtil;

/**
 * 搜索 (column style 313): a search box over the results of SearchResultFragment. Extras:
 * "columnId" (text, the column searched; 0 = all), "keyWordsStr" (searched at once, e.g. an
 * article's tag) and "hintHotWord" (a hot word shown as the box's hint and searched when the box
 * is left empty).
 */
public class SearchNewsActivity extends BaseActivity {

    private EditText searchEdit;
    private int columnId = 0;
    private String keyword;
    private String hintWord;

    @Override
    protected void readArguments(Bundle extras) {
        try {
            // The column arrives as text: a missing extra gives "0", and a non-numeric one such as
            // "abc" also falls back to 0.
            columnId = Integer.parseInt(extras.getString("columnId", "0"));
        } catch (NumberFormatException e) {
            columnId = 0;
        }
        keyword = extras.getString("keyWordsStr");
        // Only the hot word's top text is kept; a missing extra leaves the hint word null, and the
        // layout's own hint stays.
        InsertModuleBean.TopWords word = (InsertModuleBean.TopWords) extras.getSerializable("hintHotWord");
        if (word != null) {
            hintWord = word.getTop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_news;
    }

    @Override
    protected void initView() {
        searchEdit = (EditText) findViewById(R.id.search_news_edit);
        if (!TextUtils.isEmpty(hintWord)) {
            searchEdit.setHint(hintWord);
        }
        findViewById(R.id.search_news_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_news_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTyped();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other editor action returns false so the
                // field handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchTyped();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is written into the box so the user sees what the first results are for.
            searchEdit.setText(keyword);
            search(keyword);
        }
    }

    /** Searches the box's text, or the hint word when the box is empty. */
    private void searchTyped() {
        String text = searchEdit.getText().toString().trim();
        // Example: a box holding "  " and the hint word "x" gives "x", which is also written into
        // the box before the search.
        if (text.length() == 0 && !TextUtils.isEmpty(hintWord)) {
            text = hintWord;
            searchEdit.setText(text);
        }
        // With both the box and the hint word empty, a toast asks for a keyword and nothing is
        // searched.
        if (text.length() == 0) {
            ToastUtil.showShortToast(context, "请输入关键字");
            return;
        }
        search(text);
    }

    /** Shows a new result list for the keyword in place of the previous one. */
    private void search(String key) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; the search still goes ahead without hiding the
        // keyboard.
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        Bundle args = new Bundle();
        args.putInt("searchId", columnId);
        // The fragment's keys differ from this activity's extras: the column goes as the int
        // "searchId" and the keyword as "KeyWordsStr" with a capital K.
        args.putString("KeyWordsStr", key);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        // replace, not add, so each new search removes the previous result list from
        // search_news_result.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_news_result, fragment).commit();
    }
}
