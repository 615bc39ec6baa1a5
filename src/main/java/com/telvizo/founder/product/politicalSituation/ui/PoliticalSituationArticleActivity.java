/*
 * Shows a leader's profile screen with two tabs: a résumé tab whose text is downloaded from a
 * leader endpoint, and a related-news tab that pages through a column's articles. onCreate reads
 * the launching intent, binds the views, and fills the header from the passed map. It then starts
 * two background tasks in parallel: the résumé download and the first 20-article page. Pages are
 * written through ArticleCache and read back for the adapter. Reaching the list bottom advances
 * the shared fileIdHolder/countHolder cursor, loads the next page and probes once more to decide
 * whether the load-more footer stays. NightMessage events arrive over EventBus between
 * registration in onCreate and unregistration in onDestroy, and restyle the tabs and list.
 */
package com.telvizo.founder.product.politicalSituation.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.cache.ArticleCache;
import com.telvizo.founder.product.storage.FileStorage;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.home.bean.NightMessage;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.KeywordHighlighter;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for one leader, identified by the "id" entry of the map passed under "thisMap", plus the
 * related-news column given by "politicalsituationId".
 */
public class PoliticalSituationArticleActivity extends BaseActivity {
  private LinearLayout leftLayout;

  private TextView resumeTab;
  private TextView relatedTab;
  private TextView resumeContent;

  private ScrollView contentScroll;
  private MaterialProgressBar progressBar;
  private LinearLayout noDataLayout;

  private ListViewOfNews newsList;
  private LinearLayout contentLayout;

  private ArticleRelatedAdapter relatedAdapter;
  private Html.ImageGetter imageGetter;

  private String logTag = "PoliticalSituationArticleActivity";

  private HashMap<String, String> articleMap = new HashMap<String, String>();

  private ArrayList<HashMap<String, String>> relatedList = new ArrayList<HashMap<String, String>>();
  /**
   * Stays -1 unless the intent carries a non-empty "politicalsituationId". It is both the column
   * sent with every article request and the key under which ArticleCache stores the list.
   */
  private int columnId = -1;

  private String leaderUrl;
  /**
   * One-element arrays act as a mutable paging cursor shared by the first-page task, the handler
   * and the probe tasks. fileIdHolder holds the fileId of the last article loaded, and countHolder
   * holds how many are loaded. LoadArticleTask resets both to 0.
   */
  private int[] fileIdHolder = new int[]{0};
  private int[] countHolder = new int[]{0};
  /**
   * Set only by a background call that asks for the page after the cursor; a non-empty answer
   * means true, and it decides whether the footer stays attached.
   */
  private boolean hasMore = false;
  private LoadMoreFooter footer = null;

  private int parentColumnId;
  private String parentColumnName;
  private String fullNodeName;
  private String imageUrl;
  //页面上的元素
  private ImageView photoView;
  private TextView titleView;
  private TextView nameView;
  private TextView infoView;
  private TextView jobView;

  private boolean isNight;
  private String themeColor;

  private List<String> keywords = null;

  private String content;
  private String duty;

  /**
   * False until the first page task finishes; the related tab's click handler uses it to choose
   * between the progress bar and the no-data view.
   */
  private boolean loaded = false;
  public int fontStyle;
  private SharedPreferences fontPrefs;

  @SuppressLint("InlinedApi")
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration is what lets onNight receive NightMessage events; onDestroy undoes it, so the
    // activity is not kept receiving after it ends.
    EventBus.getDefault().register(this);

    context = this;
    activity = this;
    app = (ReaderApplication) getApplication();
    // The font preference is read once here, with 0 when the key "fontSytle" has never been
    // written.
    fontPrefs = getSharedPreferences("fontSytleMsg", activity.MODE_PRIVATE);
    fontStyle = fontPrefs.getInt("fontSytle", 0);

    // Order matters here. readIntent must fill articleMap before loadLeaderInfo reads it, and
    // initViews must bind the views and set themeColor and isNight before loadLeaderInfo and
    // applyTabState use them.
    readIntent();
    setContentView(R.layout.politicalsituation_article);

    initViews();

    loadLeaderInfo();

    applyTabState();

    LoadArticleTask loadTask = new LoadArticleTask();

    // From Honeycomb MR2 on, AsyncTask.execute() runs tasks one at a time, so executeOnExecutor
    // with the thread pool lets this page load run alongside the résumé download started in
    // loadLeaderInfo.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
      loadTask.execute();
    } else {
      loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Sets the starting look with the related-news tab selected. That tab is filled with the theme
   * colour and the résumé tab gets its unselected drawable; the list is shown and the résumé
   * scroll is hidden.
   */
  private void applyTabState() {
    if (!isNight) {

      resumeTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner);
      Drawable drawable = DrawableUtil.createDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, 0);
      relatedTab.setBackgroundDrawable(drawable);

      relatedTab.setTextColor(getResources().getColor(R.color.white));
      resumeTab.setTextColor(getResources().getColor(R.color.text_color_222));
    } else if (isNight) {
      Drawable drawable = DrawableUtil.createDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, 0);
      relatedTab.setBackgroundDrawable(drawable);

      resumeTab.setBackgroundResource(R.drawable.psarticle_textbg_night_yes_right);
      relatedTab.setTextColor(getResources().getColor(R.color.black));
      resumeTab.setTextColor(getResources().getColor(R.color.zhengqing_list_bg));
    }
    newsList.setVisibility(View.VISIBLE);
    contentScroll.setVisibility(View.GONE);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private void loadLeaderInfo() {
    // When the intent carried no map or an empty one, the header stays unfilled and no résumé
    // download starts.
    if (articleMap != null && articleMap.size() > 0) {
      String url = MapUtils.getString(articleMap, "url");
      if (!StringUtils2.isEmpty(url)) {
        Glide.with(activity)
            .load(url)
            .centerCrop()
            .placeholder(R.drawable.images_album_default_ps_leader1)
            .crossFade()
            .into(photoView);
      } else {
        photoView.setBackgroundResource(R.drawable.images_album_default_ps_leader1);
      }


      nameView.setText(MapUtils.getString(articleMap, "name"));
      // The info line prefers "description" and falls back to "duty", so with no description the
      // info and job lines show the same text.
      String title = MapUtils.getString(articleMap, "description");
      if (!StringUtils2.isEmpty(title)) {
        infoView.setText(title);
      } else {
        infoView.setText(MapUtils.getString(articleMap, "duty"));
      }

      duty = MapUtils.getString(articleMap, "duty");
      if (!StringUtils2.isEmpty(duty)) {
        // An empty duty writes "" so that jobView is left blank.
        jobView.setText(duty);
      } else {
        jobView.setText("");
      }
      // For example, id 7 with siteId 1 gives apiAddress + "leader?id=7&siteId=1".
      leaderUrl = app.apiAddress + "leader?id=" + MapUtils.getString(articleMap, "id") + "&siteId=" + ReaderApplication.siteId;

      // Both branches run the same download and differ only in how the task is started, for the
      // same reason as in onCreate. The text is also kept in the content field; a null result,
      // from a failed download, leaves resumeContent unchanged.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
        new AsyncTask<Void, Integer, String>() {

          @Override
          protected String doInBackground(Void... params) {
            content = fetchContent(leaderUrl);
            return content;
          }

          @Override
          protected void onPostExecute(String result) {
            if (result != null) {
              resumeContent.setText(result);
            }
          }

        }.execute();

      } else {
        new AsyncTask<Void, Integer, String>() {

          @Override
          protected String doInBackground(Void... params) {
            content = fetchContent(leaderUrl);
            return content;
          }

          @Override
          protected void onPostExecute(String result) {
            if (result != null) {
              resumeContent.setText(result);
            }
          }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      }
    }
  }

  @SuppressLint("NewApi")
  private void readIntent() {
    Intent intent = getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // The whole header comes from this map; if the extra is missing, articleMap becomes null
        // and loadLeaderInfo skips everything.
        articleMap = (HashMap<String, String>) bundle.getSerializable("thisMap");

        if (!StringUtils2.isEmpty(bundle.getString("politicalsituationId", ""))) {
          // Integer.parseInt throws NumberFormatException if the id is present but not numeric, so
          // the id must be a plain integer string.
          columnId = Integer.parseInt(bundle.getString("politicalsituationId"));
        }

        parentColumnName = bundle.getString("parentColumnName", "");

        parentColumnId = bundle.getInt("parentColumnId", -1);
        String fullNodeName = bundle.getString("fullNodeName");
        // fullNodeName falls back to parentColumnName, which itself defaults to "", and is passed
        // on to the detail screen in openArticle.
        if (!StringUtils2.isEmpty(fullNodeName)) {
          this.fullNodeName = fullNodeName;
        } else {
          this.fullNodeName = parentColumnName;
        }
        // The bundle's "imageUrl" wins; the map's "imageUrl" entry is only the default when the
        // key is absent.
        imageUrl = bundle.getString("imageUrl", MapUtils.getString(articleMap, "imageUrl"));

      }
    }
  }

  private void initViews() {

    // Night state starts from the "nightState" flag in the "NightModeMsg" preferences, false if
    // unset, and is later replaced by onNight.
    isNight = app.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE).getBoolean("nightState", false);
    // A null or empty configured colour falls back to "#D24844". Every tab and progress tint
    // parses this string with Color.parseColor, so it must stay a valid colour string.
    if (app.uiConfig.getThemeColor() != null && !StringUtils2.isEmpty(app.uiConfig.getThemeColor())) {
      themeColor = app.uiConfig.getThemeColor();
    } else {
      themeColor = "#D24844";
    }

    // Loads an image from a local file path and sizes it to its intrinsic width and height, as
    // Html.fromHtml expects from an ImageGetter.
    imageGetter = new Html.ImageGetter() {

      @Override
      public Drawable getDrawable(String source) {
        Drawable drawable = null;
        drawable = Drawable.createFromPath(source);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
      }

    };

    // The footer is built once and then attached or detached from the list as hasMore changes,
    // never rebuilt.
    footer = new LoadMoreFooter(context);
    footer.setTextView(context.getString(R.string.newslist_more_loading_text));
    footer.setProgressVisibility(View.VISIBLE);
    footer.setGravity(Gravity.CENTER);
    footer.setBackgroundResource(R.drawable.list_footer_view_bg);

    contentLayout = (LinearLayout) findViewById(R.id.politicals_ll);
    photoView = (ImageView) findViewById(R.id.psarticle_photo);

    titleView = (TextView) findViewById(R.id.psart_tv);
    nameView = (TextView) findViewById(R.id.psarticle_username);
    infoView = (TextView) findViewById(R.id.psarticle_info);
    jobView = (TextView) findViewById(R.id.psarticle_job);

    contentScroll = (ScrollView) findViewById(R.id.psarticleresume_content_scroll);
    resumeTab = (TextView) findViewById(R.id.psarticle_resume);
    relatedTab = (TextView) findViewById(R.id.psarticle_relatednews);

    resumeContent = (TextView) findViewById(R.id.psarticleresume_content);
    noDataLayout = (LinearLayout) findViewById(R.id.local_ps_header_no_data_ll);
    progressBar = (MaterialProgressBar) findViewById(R.id.politicalSituation_progressbar);
    newsList = (ListViewOfNews) findViewById(R.id.psarticlerelatenews_newslist);

    // Reaching the bottom of the list drives paging; loadRelatedNews does nothing while hasMore is
    // false.
    newsList.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
      @Override
      public void onGetBottom() {
        loadRelatedNews();
      }

    });

    leftLayout = (LinearLayout) findViewById(R.id.psarticle_left);
    applyProgressTint();

    leftLayout.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }

    });

    // Selecting the résumé tab swaps the selected and unselected styles and shows only the scroll
    // view. The no-data view and progress bar are hidden because they belong to the list.
    resumeTab.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!isNight) {
          resumeTab.setBackgroundColor(Color.parseColor(themeColor));
          relatedTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner_left);
          resumeTab.setTextColor(getResources().getColor(R.color.white));
          relatedTab.setTextColor(getResources().getColor(R.color.text_color_222));
        } else if (isNight) {
          resumeTab.setBackgroundColor(Color.parseColor(themeColor));
          relatedTab.setBackgroundResource(R.drawable.psarticle_textbg_night_yes);
          resumeTab.setTextColor(getResources().getColor(R.color.black));
          relatedTab.setTextColor(getResources().getColor(R.color.zhengqing_list_bg));
        }
        contentScroll.setVisibility(View.VISIBLE);
        newsList.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

      }

    });

    relatedTab.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!isNight) {
          resumeTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner);
          relatedTab.setBackgroundColor(Color.parseColor(themeColor));
          relatedTab.setTextColor(getResources().getColor(R.color.white));
          resumeTab.setTextColor(getResources().getColor(R.color.text_color_222));
        } else if (isNight) {
          relatedTab.setBackgroundColor(Color.parseColor(themeColor));
          resumeTab.setBackgroundResource(R.drawable.psarticle_textbg_night_yes_right);
          relatedTab.setTextColor(getResources().getColor(R.color.black));
          resumeTab.setTextColor(getResources().getColor(R.color.zhengqing_list_bg));
        }
        contentScroll.setVisibility(View.GONE);
        newsList.setVisibility(View.VISIBLE);

        // Until the first page task has finished, the spinner shows in the list's place.
        progressBar.setVisibility(loaded ? View.GONE : View.VISIBLE);

        // The no-data view appears only after loading ended with zero articles. For example,
        // loaded true with relatedList size 0 gives progress GONE and no-data VISIBLE, while
        // loaded false leaves the no-data view as it was.
        if (relatedList.size() == 0 && loaded) {
          noDataLayout.setVisibility(loaded ? View.VISIBLE : View.GONE);
          noDataLayout.setVisibility(View.VISIBLE);
        }
      }

    });

  }

  /**
   * The spinner is tinted with the same theme colour as the selected tab.
   */
  private void applyProgressTint() {
    progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
  }

  /**
   * Runs on a background thread. It opens an HTTP connection with a 12220 ms connect timeout and a
   * 32220 ms read timeout, and reads the whole body through FileStorage.readBytes. It decodes the
   * body as UTF-8 and returns ArticleParser.parseContent of it. Any exception is printed and turns
   * into a null result.
   */
  public String fetchContent(String urlString) {
    if (StringUtils2.isEmpty(urlString) && !urlString.startsWith("http://")) {
      return null;
    }
    try {
      String content = null;
      URL url = new URL(urlString);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setConnectTimeout(12220);
      conn.setReadTimeout(32220);
      InputStream inputStream = conn.getInputStream();
      byte[] data;
      try {
        data = FileStorage.readBytes(inputStream);
      } finally {
        inputStream.close();
        conn.disconnect();
      }
      content = new String(data, "UTF-8");

      content = ArticleParser.parseContent(content);
      return content;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Loads the first page of up to 20 related articles and decides whether paging is possible.
   */
  private class LoadArticleTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
      // Resetting the cursor makes each run start from the first page; clearing loaded makes the
      // related tab show the spinner meanwhile.
      fileIdHolder[0] = 0;
      countHolder[0] = 0;
      loaded = false;
      if (newsList.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(View.VISIBLE);
      }
    }

    @Override
    protected Void doInBackground(Void... params) {

      // fetchArticles runs first; readArticleResult then reads the result for this column from
      // offset 0, with 20 items, under FileStorage's storage path.
      ArticleParser.fetchArticles(context, app.apiAddress, columnId, 0, 0, 0, 20, parentColumnId);
      HashMap<String, Object> result = ArticleParser.readArticleResult(context, columnId, 0, 20, FileStorage.getStoragePath(), parentColumnId);

      // The page is saved to ArticleCache and read back, so relatedList is the cached list for
      // this column. A null result leaves relatedList as it was, which at first is the empty list.
      if (result != null) {
        ArticleCache.saveArticles(activity, ArticleParser.getArticleList(result), columnId);
        relatedList = ArticleCache.getArticles(activity, columnId);
      }

      if (relatedList != null && relatedList.size() > 0) {
        // The cursor points at the end of the page. For example, 20 articles whose last fileId is
        // 845 give countHolder 20 and fileIdHolder 845.
        countHolder[0] = relatedList.size();

        HashMap<String, String> lastArticle = relatedList.get(countHolder[0] - 1);
        if (lastArticle != null && lastArticle.containsKey("fileId")) {
          fileIdHolder[0] = Integer.parseInt(lastArticle.get("fileId").toString());
        }
      }
      //如果还有更多文章
      if (relatedList != null && relatedList.size() == 20) {
        // Only a full page of exactly 20 can have a successor, so only then is the next page
        // requested with the cursor. Only its size is used, to set hasMore; fewer than 20 articles
        // means no more.
        ArrayList<HashMap<String, String>> list = ArticleParser.fetchMoreArticles(context, app.apiAddress, columnId,
            ReaderApplication.lastActiveTime, fileIdHolder[0], countHolder[0],
            20, parentColumnId);

        if (list != null && list.size() > 0) {
          hasMore = true;
        } else {
          hasMore = false;
        }
      } else {
        hasMore = false;
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      // The footer is attached before setAdapter, as older ListView versions require, and the
      // count check keeps it from being added twice. It is detached again below when hasMore is
      // false.
      if (newsList.getFooterViewsCount() != 1) {
        newsList.addFooterView(footer);
      }
      if (newsList.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(View.GONE);
      }

      loaded = true;

      if (relatedList != null && relatedList.size() > 0) {
        relatedAdapter = new ArticleRelatedAdapter();
        relatedAdapter.setList(relatedList);
        newsList.setAdapter(relatedAdapter);
        if (!hasMore) {
          newsList.removeFooterView(footer);
        } else {
          if (newsList.getFooterViewsCount() != 1) {
            newsList.addFooterView(footer);
          }
        }
      } else {
        // The no-data view is only shown now if the list tab is visible; otherwise the related
        // tab's click handler shows it later from loaded and the empty list.
        if (newsList.getVisibility() == View.VISIBLE) {
          noDataLayout.setVisibility(View.VISIBLE);
        }
      }

    }

  }

  private void loadRelatedNews() {

    ReaderApplication.isFirstLaunch = true;
    // Without hasMore the call is a no-op, so reaching the bottom after the last page does
    // nothing.
    if (hasMore) {
      footer.setTextView(context.getString(R.string.newslist_more_loading_text));
      footer.setProgressVisibility(View.VISIBLE);

      // A no-argument Handler binds to the calling thread's looper, so handleMessage runs there
      // and can touch the views after the worker thread posts its result.
      final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          footer.setTextView(context.getString(R.string.newslist_more_text));
          footer.setProgressVisibility(View.GONE);

          HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
          // The new page is appended to the cached list, which is saved back together with its
          // size, and countHolder takes the stored count. For example, 20 cached plus 20 new gives
          // 40 saved, with countHolder 40.
          ArrayList<HashMap<String, String>> list = ArticleCache.getArticles(activity, columnId);
          int gotCount = ArticleParser.getArticleCount(result);
          if (gotCount > 0) {
            ArrayList<HashMap<String, String>> articleMapList = ArticleParser.getArticleList(result);
            if (articleMapList != null && list != null) {
              list.addAll(articleMapList);

              ArticleCache.saveArticles(activity, list, columnId);
              ArticleCache.saveArticleCount(activity, list.size());
            }
            app.pendingCount = ArticleCache.getArticleCount(activity);
            countHolder[0] = app.pendingCount;

            // 在gotCount时应该判断articleMapList是否为空
            if (articleMapList != null) {
              // Index gotCount - 1 is the last article of the new page, so the next request
              // continues after its fileId.
              fileIdHolder[0] = Integer.parseInt(articleMapList.get(gotCount - 1).get("fileId"));
            }
          }

          newsList.finishLoading();

          // The adapter shows the merged list read from the cache; if the cache returned null,
          // getCount reports zero rows.
          relatedAdapter.setList(list);
          relatedAdapter.notifyDataSetChanged();

          // 检查是否还有更多文章，以决定是否保留加载更多的footer
          new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
              ArrayList<HashMap<String, String>> articleList = ArticleParser.fetchMoreArticles(context, app.apiAddress,
                  columnId,
                  ReaderApplication.lastActiveTime,
                  fileIdHolder[0], countHolder[0],
                  20, parentColumnId);
              if (articleList != null && articleList.size() > 0) {
                hasMore = true;
              } else {
                hasMore = false;
              }
              return null;
            }

            @Override
            protected void onPostExecute(Void result) {
              if (!hasMore) {
                newsList.removeFooterView(footer);
              } else {
                if (newsList.getFooterViewsCount() != 1) {
                  newsList.addFooterView(footer);
                }
              }
            }
          }.execute();
        }
      };

      // The page request blocks, so it runs on a plain thread with the current cursor. Its result,
      // which may be null, is handed to the handler as the message object with what 0.
      new Thread() {
        @Override
        public void run() {
          // 下一页从服务器加载

          ArticleParser.fetchArticles(context, app.apiAddress, columnId,
              ReaderApplication.lastActiveTime, fileIdHolder[0], countHolder[0],
              20, parentColumnId);
          HashMap<String, Object> result = ArticleParser.readArticleResult(context, columnId, fileIdHolder[0], 20, FileStorage.getStoragePath(), parentColumnId);

          Message msg = handler.obtainMessage(0, result);
          handler.sendMessage(msg);
        }

      }.start();
    }
  }

  protected void openArticle(HashMap<String, String> map) {
    // Opening an article records it in read history and read records by fileId and column name
    // before starting the detail screen.
    ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(map, "fileId"), MapUtils.getString(map, "colName"), false);
    ReadRecordManager.getInstance(app).addRecord(MapUtils.getString(map, "fileId"), MapUtils.getString(map, "colName"));

    app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
    Intent intent = new Intent();

    Bundle bundle = new Bundle();
    // The column id is sent both as a string under "columnId" and as an int under
    // "thisParentColumnId" and "column_id", and the fileId under both "theNewsID" and "news_id".
    // These are separate keys that the detail screen may read.
    bundle.putString("columnId", columnId + "");
    MapUtils.getString(map, "extproperty");
    bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));

    //把栏目的名称传过去
    bundle.putInt("thisParentColumnId", columnId);
    bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
    bundle.putString("thisParentColumnName", parentColumnName);
    bundle.putString("fullNodeName", fullNodeName);

    bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
    bundle.putInt("column_id", columnId);
    // The thumbnail URL is chosen by NewsAdapter's shared rule, so the detail screen gets the same
    // image a news list would show.
    String url = NewsAdapter.getThumbnailUrl(map);
    bundle.putString("leftImageUrl", url);
    bundle.putString("theTitle", MapUtils.getString(map, "title"));

    intent.putExtras(bundle);
    intent.setClass(context, NewsDetailService.NewsDetailActivity.class);

    context.startActivity(intent);
  }

  private class ArticleRelatedAdapter extends BaseAdapter {

    private class ViewHolder {
      TextView bgView;
      TextView titleView;
      TextView timeView;
      TextView tagView;
      View stationView;
      TextView readCountView;
      ImageView mediaIcon;
      RelativeLayout itemLayout;
    }

    /**
     * setList keeps the caller's list reference rather than a copy, so later changes to that list
     * appear after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    public void setList(ArrayList<HashMap<String, String>> _items) {
      items = _items;
    }

    @Override
    public int getCount() {
      // A null list counts as zero rows, which also keeps getItem and getView from being called
      // with it.
      return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
      // skip the findViewById lookups.
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.psarticlerelatenews_list_item,
            parent, false);
        holder = new ViewHolder();

        holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_psarticler_ll);

        holder.bgView = (TextView) convertView.findViewById(R.id.psarticler_tv);
        holder.titleView = (TextView) convertView.findViewById(R.id.relatenews_listitem);
        holder.timeView = (TextView) convertView.findViewById(R.id.relatenews_time);
        holder.tagView = (TextView) convertView.findViewById(R.id.relatenews_newsitem_tag);
        holder.stationView = convertView.findViewById(R.id.relatenews_station);
        holder.readCountView = (TextView) convertView.findViewById(R.id.relatenews_readCount_tv);
        holder.mediaIcon = (ImageView) convertView.findViewById(R.id.news_item_mediaicon);

        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // Backgrounds are set on every bind, not only at inflation, so recycled rows are recoloured
      // whenever the list rebinds.
      holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.cardBgColor));

      holder.bgView.setBackgroundColor(getResources().getColor(R.color.background_list));

      final HashMap<String, String> item = items.get(position);
      if (item != null) {
        String title = MapUtils.getString(item, "title");
        String timeore = DateUtil.formatTimeDiff(MapUtils.getString(item, "publishtime"));
        holder.timeView.setText(timeore);

        // With keywords present, the title is marked up by KeywordHighlighter and rendered through
        // Html.fromHtml; otherwise it is set as plain text.
        if (keywords != null && keywords.size() > 0) {
          title = KeywordHighlighter.highlight(keywords, title);
          holder.titleView.setText(Html.fromHtml(title));
        } else {
          holder.titleView.setText(title);

        }
        String previewUrl = MapUtils.getString(item, "picSmall");
        // The thumbnail is hidden when "picSmall" is empty so a recycled row does not keep the
        // previous article's image showing.
        if (!TextUtils.isEmpty(previewUrl)) {
          holder.mediaIcon.setVisibility(View.VISIBLE);
          Glide.with(context).load(previewUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(holder.mediaIcon);
        } else {
          holder.mediaIcon.setVisibility(View.GONE);
        }

        String readCount = MapUtils.getString(item, "countClick");
        // The count is shown with the suffix "人阅读"; an empty count writes "" so a recycled row
        // does not keep a stale number.
        if (!StringUtils2.isEmpty(readCount)) {
          holder.readCountView.setText(readCount + "人阅读");
        } else {
          holder.readCountView.setText("");
        }

        // The category tag and its station view are shown or hidden together, and only when both
        // views exist in the row layout.
        if (holder.tagView != null && holder.stationView != null) {
          String category = MapUtils.getString(item, "category");
          if (!StringUtils2.isEmpty(category)) {
            holder.tagView.setText(category);
            holder.tagView.setVisibility(View.VISIBLE);
            holder.stationView.setVisibility(View.VISIBLE);
          } else {
            holder.tagView.setVisibility(View.GONE);
            holder.stationView.setVisibility(View.GONE);
          }

        }
      }

      // The listener is set on each bind and captures this position's item, so a recycled row
      // opens the article it now shows.
      convertView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          openArticle(item);
        }
      });

      return convertView;
    }
  }

  /**
   * This restyles the tabs for the tab currently shown, then rebinds the rows so they pick up the
   * colours again.
   */
  @Subscribe
  public void onNight(NightMessage message){
    // Storing the new state makes later tab clicks use the matching day or night styles.
    isNight = message.isNight();
    if (!message.isNight()) {

      resumeTab.setBackgroundResource(R.drawable.psarticle_textbg_cornner);
      Drawable drawable = DrawableUtil.createDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, 0);
      relatedTab.setBackgroundDrawable(drawable);

      relatedTab.setTextColor(getResources().getColor(R.color.white));
      resumeTab.setTextColor(getResources().getColor(R.color.text_color_222));
    } else if (message.isNight()) {
      Drawable drawable = DrawableUtil.createDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, 0);
      relatedTab.setBackgroundDrawable(drawable);

      resumeTab.setBackgroundResource(R.drawable.psarticle_textbg_night_yes_right);
      relatedTab.setTextColor(getResources().getColor(R.color.black));
      resumeTab.setTextColor(getResources().getColor(R.color.zhengqing_list_bg));
    }
    // The block above always styles the related tab as selected, so when the résumé scroll is
    // showing the résumé-selected styles are applied over it.
    if (contentScroll.getVisibility() == View.VISIBLE) {
      resumeTab.setBackgroundColor(Color.parseColor(themeColor));
      relatedTab.setBackgroundResource(isNight ? R.drawable.psarticle_textbg_night_yes : R.drawable.psarticle_textbg_cornner_left);
      resumeTab.setTextColor(getResources().getColor(isNight ? R.color.black : R.color.white));
      relatedTab.setTextColor(getResources().getColor(isNight ? R.color.zhengqing_list_bg : R.color.text_color_222));
    }
    contentLayout.setBackgroundColor(getResources().getColor(R.color.cardBgColor));
    // 没有相关新闻或尚未加载完成时adapter为空
    if (relatedAdapter != null) {
      relatedAdapter.notifyDataSetChanged();
    }
    newsList.setBackgroundColor(getResources().getColor(R.color.background_list));
    titleView.setBackgroundColor(getResources().getColor(R.color.background_list));
  }
}
