/*
 * Shows one e-paper issue as a list of columns, each column row holding its own nested list of
 * article titles. loadPapers takes the first paper from EpaperRepository's cached list, or first
 * calls loadPaperList to fetch that list and then runs again. It then requests the layouts for an
 * issue and date and installs ColumnAdapter, which builds an ArticleAdapter for each column and
 * stretches that column's inner ListView to full height. Tapping an article opens the detail
 * screen, sometimes only after an active-card lookup and a permission check. Fields such as
 * currentSelection, date, paperName, paperCode, userId and fromDetail carry state between loading,
 * tapping and resuming.
 */
package com.telvizo.founder.product.digital.epaper.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.EpaperBaseFragment;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.callback.EpaperRepository;
import com.telvizo.founder.product.digital.epaper.bean.EPaperLayoutResponse;
import com.telvizo.founder.product.digital.epaper.bean.EPaperPerResponse;
import com.telvizo.founder.product.digital.epaperhistory.bean.EPaperResponse;
import com.telvizo.founder.product.digital.epaperhistory.bean.UserPaperPermission;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.digital.util.PaperUtil;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.CommonDialog;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.Calendar;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 电子报文章列表
 */
public class PaperListFragment extends EpaperBaseFragment {
    private String tag = "PaperListFragment";

    /**
     * app全局上下文
     */
    private Context context;
    /**
     * Outer list backed by ColumnAdapter; its scroll position is restored from listIndex in
     * onResume and setListIndex.
     */
    private ListViewOfNews listView;

    private MaterialProgressBar progressBar;
    /**
     * Rows of ColumnAdapter, replaced by each successful layout load.
     */
    private List<EPaperLayoutResponse.EpaperLayout> layouts;
    private EPaperLayoutResponse layoutResponse;


    private TextView dateView;
    /**
     * Either blank, meaning the latest cached issue, or "issueId:date"; blank also makes article
     * taps go through the active-card check.
     */
    public String currentSelection = "";

    /**
     * True between onResume and onPause, so it tells whether the fragment is in the foreground.
     */
    public boolean resumed;
    /**
     * 已打开文章详情，返回时不重新加载
     */
    private boolean fromDetail = false;

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 to 7, so there are eight slots and index
     * 0 is never returned.
     */
    String[] weekdayNames = {"", "", "", "", "", "", "", ""};

    /**
     * Outer list position re-applied on resume; setListIndex stores its argument plus one here.
     */
    private int listIndex = 0;
    /**
     * Filled from the account when an article is tapped, then used for the card and permission
     * lookups; stays "" without an account.
     */
    private String userId = "";
    private int pageIndex = 0;
    /**
     * paperName feeds the permission check and paperCode the active-card lookup; loadPapers takes
     * both from the first cached paper.
     */
    private String paperName = "";
    private String paperCode = "";
    /**
     * Issue date from the last successful layout response; its first four characters are used as
     * the year in the card lookup.
     */
    private String date = null;

    //购买对话框
    private CommonDialog.AccessDialog purchaseDialog;

    /**
     * Message codes 1 and 2 each show a short toast on the application context; other codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application context, used to inflate rows and start the detail activity, which is why
        // openDetail adds FLAG_ACTIVITY_NEW_TASK.
        context = ReaderApplication.getInstance();
    }

    @Override
    public void showError() {
        super.showError();
        // Tapping the error layout retries the current selection; ClickFilter drops rapid repeat
        // taps so a double tap does not start two loads.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isDoubleClick())
                    return;
                loadPapers(currentSelection);

            }
        });
    }

    public void showProgress(boolean isShow) {
        // Falls back to the progress_bar id when onCreateView has not set the bar; if no view
        // exists yet, the call does nothing.
        if (this.progressBar == null && this.rootView != null)
            this.progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress_bar);
        if (this.progressBar != null)
            this.progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_epaperlist, container, false);
        this.listView = (ListViewOfNews) rootView.findViewById(R.id.fragment2_lv);
        this.progressBar = (MaterialProgressBar) rootView.findViewById(R.id.fragment2_progress);
        this.dateView = (TypefaceTextView) rootView.findViewById(R.id.main_date);
        // A freshly created view always loads in onResume.
        fromDetail = false;
        this.applyTheme();
        return this.rootView;
    }

    private void applyTheme() {
        this.dateView.setTextColor(Color.parseColor(themeColor));
        this.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        LogUtil.log("onResume: ");
        // Skips the reload after returning from the detail screen so the list keeps its content.
        // fromDetail is cleared only in onCreateView, so later resumes of the same view also skip
        // the reload.
        if (fromDetail == false)
            loadPapers(currentSelection);
        if (this.listView != null) {
            LogUtil.log("listview定位: i:" + listIndex);
            listView.setSelection(listIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }


    public void loadPapers(String name) {
        // Stored first so the retry handler and loadPaperList's success callback reload this same
        // selection.
        this.currentSelection = name;
        String issueId = "";
        String date = "";
        EPaperResponse response = EpaperRepository.getInstance().getCachedEpaperList();
        // With no cached papers, the list is fetched; its success callback calls loadPapers again
        // with the same name.
        if (response == null || response.papers == null || response.papers.size() <= 0) {
            loadPaperList();
            return;
        }
        // Defaults are the first cached paper's id and an empty date, used when name is blank or
        // holds no colon.
        issueId = response.papers.get(0).id + "";
        paperName = response.papers.get(0).name;
        paperCode = response.papers.get(0).code;

        // 选择格式为 "期号:日期"
        if (!(TextUtils.isEmpty(name))) {
            // For "12:X" the issue id becomes "12" and the date "X"; any further colon-separated
            // parts are ignored.
            String[] tempStr = name.split(":");
            if (tempStr != null && tempStr.length >= 2) {
                issueId = tempStr[0];
                date = tempStr[1];
            }
        }

        EpaperRepository epaperRepository = EpaperRepository.getInstance();
        epaperRepository.loadEpaperLayouts(issueId, date, new ApiListener<EPaperLayoutResponse>() {
            @Override
            public void onStart() {
                PaperListFragment.this.showProgress(true);
            }

            @Override
            public void onSuccess(EPaperLayoutResponse result) {
                PaperListFragment.this.hideError();
                PaperListFragment.this.showProgress(false);
                layoutResponse = result;
                if (layoutResponse != null) {
                    // The header shows the date followed by its weekday name. The date is also
                    // kept in the field for the later card and permission checks.
                    dateView.setText(layoutResponse.date + "   " + getWeekday(layoutResponse.date));
                    PaperListFragment.this.date = layoutResponse.date;
                }
                // A null result leaves the previous layouts and adapter in place.
                if (result == null)
                    return;
                layouts = layoutResponse.layouts;
                // A new adapter is set on every load, so every column row is rebuilt.
                listView.setAdapter(new ColumnAdapter());

            }

            @Override
            public void onError(EPaperLayoutResponse result) {
                PaperListFragment.this.showProgress(false);
                PaperListFragment.this.showError();
            }
        });
    }


    public void loadPaperList() {
        EpaperRepository repository = EpaperRepository.getInstance();
        repository.loadEpaperList(new ApiListener<EPaperResponse>() {
            @Override
            public void onStart() {
                PaperListFragment.this.showProgress(true);
            }

            @Override
            public void onSuccess(EPaperResponse result) {
                // loadPapers rereads getCachedEpaperList, and if that still holds no papers it
                // calls loadPaperList again.
                loadPapers(currentSelection);
            }

            @Override
            public void onError(EPaperResponse result) {
                PaperListFragment.this.showProgress(false);
                PaperListFragment.this.showError();
            }
        });
    }


    /**
     * Lists the articles of one layout as title rows. Every getView inflates a new row and ignores
     * convertView.
     */
    class ArticleAdapter extends BaseAdapter {

        EPaperLayoutResponse.EpaperLayout layout;

        public ArticleAdapter(EPaperLayoutResponse.EpaperLayout layout) {
            this.layout = layout;
        }

        @Override
        public int getCount() {
            // A null layout or a null article list gives zero rows.
            return this.layout == null || this.layout.list == null ? 0 : this.layout.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.layout.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View articleView = View.inflate(context, R.layout.digital_fragment2_columnt_listitem, null);
            TextView tv = (TextView) articleView.findViewById(R.id.fragment2_column_list_TV);
            ImageView iv = (ImageView) articleView.findViewById(R.id.fragment2_column_list_IV);

            final EPaperPerResponse per = this.layout.list.get(position);
            // The image is always hidden, so each row shows only its title.
            iv.setVisibility(View.GONE);

            String title = per.title;
            // A blank title leaves the layout's own default text in the row.
            if (!(StringUtils.isBlank(title)))
                tv.setText(title);


            articleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is read at tap time, so a login made after the rows were built
                    // is still picked up.
                    Account account = app.getAccount();
                    if (account != null) {
                        userId = account.getMember().getUserid();
                    }
                    // For the latest issue (blank selection), an active card is looked up by user,
                    // paper code and year. If none is found, the permission check decides;
                    // otherwise, or for any explicit selection, the article opens directly.
                    if (StringUtils.isBlank(currentSelection)) {
                        String activeCards = EpaperRepository.getInstance().getActiveCardList(userId, paperCode, date.substring(0, 4));
                        if (StringUtils.isBlank(activeCards) || activeCards.length() <= 0) {
                            checkPermission(per);
                        } else {
                            openDetail(per);
                        }
                    } else {
                        openDetail(per);
                    }
                }
            });
            return articleView;
        }
    }

    /**
     * One row per layout: a themed name header above a nested ListView of that layout's articles.
     */
    class ColumnAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return layouts == null ? 0 : layouts.size();
        }

        @Override
        public Object getItem(int position) {
            return layouts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View columnView = View.inflate(context, R.layout.digital_fragment2_columnitem, null);
            TextView tv = (TextView) columnView.findViewById(R.id.fragment2_columnitem_TV);
            View block = columnView.findViewById(R.id.fragment2_columnitem_IV);
            TypefaceTextView typefaceTitle = (TypefaceTextView) columnView.findViewById(R.id.fragment2_columnitem_TV);
            // tv and typefaceTitle are found by the same id, so they are the same view, both
            // titled and tinted here.
            block.setBackgroundColor(Color.parseColor(themeColor));
            typefaceTitle.setTextColor(Color.parseColor(themeColor));
            EPaperLayoutResponse.EpaperLayout layout = layouts.get(position);

            tv.setText(layout.name);
            ListView list = (ListView) columnView.findViewById(R.id.fragment2_columnitem_LV);
            list.setAdapter(new ArticleAdapter(layout));
            // The inner list is sized to show all its articles at once inside the outer row
            // instead of scrolling on its own.
            setListViewHeight(list);

            return columnView;
        }
    }


    protected void openDetail(EPaperPerResponse per) {
        // Makes the next onResume skip the reload.
        fromDetail = true;
        Intent intent = new Intent();
        Bundle bundle1 = new Bundle();
        // fileId is parsed as an int for both theNewsID and news_id; a non-numeric fileId throws
        // NumberFormatException.
        bundle1.putInt("theNewsID", Integer.parseInt(per.fileId));
        bundle1.putString("theContentUrl", per.contentUrl);
        bundle1.putString("theShareUrl", per.shareUrl);
        bundle1.putString("articleType", per.articleType);

        bundle1.putBoolean("isPdf", true);

        bundle1.putBoolean("isPdf", true);

        bundle1.putString("leftImageUrl", per.pic0);

        bundle1.putInt("news_id", Integer.parseInt(per.fileId));
        intent.putExtras(bundle1);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        // Needed because context is the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sums the natural height of every row plus one divider between each pair of rows. Example:
     * three rows of 40 px each with a 2 px divider give 120 + 2 × 2 = 124.
     */
    public static void setListViewHeight(ListView listview) {
        ListAdapter listAdapter = listview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listview);
            // A MeasureSpec of 0 is UNSPECIFIED, so each row reports the height it wants.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
        listview.setLayoutParams(params);
    }

    /**
     * Reads characters 0–3 as the year, 4–5 as the month and 6–7 as the day. A null or shorter
     * string gives "", and non-digits throw NumberFormatException.
     */
    public String getWeekday(String myDate) {
        if (myDate == null || myDate.length() < 8)
            return "";
        int year = Integer.parseInt(myDate.substring(0, 4));
        int month = Integer.parseInt(myDate.substring(4, 6));
        int day = Integer.parseInt(myDate.substring(6, 8));


        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1. The time-of-day fields keep their
        // current values, which does not change the weekday.
        calendar.set(year, month - 1, day);
        int weekdayNumber = calendar.get(Calendar.DAY_OF_WEEK);
        return weekdayNames[weekdayNumber];

    }

    public void setListIndex(int i) {
        // An argument of 0 selects outer position 1. The position is applied now if the list
        // exists, and otherwise in onResume.
        this.listIndex = i + 1;
        LogUtil.log("setListViewCurrentIndex: index:" + listIndex);
        if (this.listView != null) {
            LogUtil.log("" + listIndex);
            listView.setSelection(listIndex);
        }

    }

    /**
     * Fetches the user's permissions and asks PaperUtil.hasPaperAccess about paperName on date;
     * access opens the article.
     */
    public void checkPermission(final EPaperPerResponse per){
        final EpaperRepository epaperRepository = EpaperRepository.getInstance();
        epaperRepository.loadUserPermission(userId, new ApiListener<UserPaperPermission>() {
            @Override
            public void onSuccess(UserPaperPermission result) {
                //判断是否有权限
                boolean isPermission = PaperUtil.hasPaperAccess(result, paperName, date);
                if(isPermission){
                    openDetail(per);
                }else {
                    // When ReaderApplication.isConnected is false, a toast is shown and
                    // NewLoginActivity is started. Otherwise the activation dialog is shown
                    // through PaperUtil.
                    if (!ReaderApplication.isConnected) {
                        Toast.makeText(ReaderApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
                        Intent toLogin = new Intent(getActivity(), NewLoginActivity.class);
                        startActivity(toLogin);
                    } else {

                        PaperUtil.showActivateDialog(purchaseDialog,getActivity());
                    }
                }
            }

            @Override
            public void onError(UserPaperPermission response) {
                // On failure only a toast appears, and the article stays closed.
                ToastUtil.showShortToast(getContext(),"");
            }

            @Override
            public void onStart() {

            }
        });
    }

}
