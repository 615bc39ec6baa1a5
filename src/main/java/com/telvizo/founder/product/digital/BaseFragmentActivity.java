/*
 * Abstract base for fragment activities. On creation it logs the top activity of the current task
 * and keeps the application, the application context and this activity. It derives the theme color
 * and gray mode from the application configs the same way BaseFragment does. It also builds a mask
 * view and sets the entering slide animation. The top-bar fields hold state for subclasses.
 */
package com.telvizo.founder.product.digital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected ReaderApplication app = null;//全局配置文件
    protected Context context;//上下文
    protected Activity activity;//活动页
    public String themeColor = "#D24844";//主题色

    public boolean nightMode = false;//是否是夜间黑白模式

    private View nightModeMask;
    //---------------------------任务栈只取最上层activity--------------------------------
    protected ActivityManager activityManager;
    private List<ActivityManager.RunningTaskInfo> runningTasks;
    private ActivityManager.RunningTaskInfo topTask;
    private ComponentName topActivity;

    //---------------------------------顶部栏----------------------------------
    protected final int fixedCount = 4;//顶部栏固定按钮总数
    protected LinearLayout layout = null;//顶部栏
    protected ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();//选中栏目数据
    protected int currentIndex = 0;//当前添加子菜单在ScrollView里的坐标
    protected int selectedIndex = 0;//当前选中的栏目
    protected int lastIndex = 0; //上一次选中的栏目
    protected int pageIndex = 0; //索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取最上层activity
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only one task is requested, and its top activity is used just for the debug log below.
        // get(0) expects the returned list to hold an entry.
        runningTasks = activityManager.getRunningTasks(1);
        topTask = runningTasks.get(0);
        topActivity = topTask.topActivity;
        LogUtil.debug("当前是：" + topActivity.getClassName());

        // context holds the application context, which outlives this activity, while activity
        // keeps this instance.
        this.context = this.getApplicationContext();
        this.activity = this;
        if (app == null) {
            app = (ReaderApplication) getApplication();
        }

        // A turnGray value of 1 turns gray mode on; any other value, or a missing config, turns it
        // off.
        if (app.specialConfig != null && app.specialConfig.getTurnGray() == 1) {
            nightMode = true;
        } else {
            nightMode = false;
        }
        if (app.uiConfig != null && !StringUtils2.isEmpty(app.uiConfig.getThemeColor())) {
            themeColor = app.uiConfig.getThemeColor();
        }
        if (nightMode) {
            themeColor = "#999999";
        }
        // Only the length is checked. A nine-character "#80FF0000" is replaced by the default,
        // while a short "#FFF" is kept, and the gray "#999999" (seven characters) always passes.
        if (themeColor.length() > 7) {
            themeColor = "#D24844";
        }
        // The mask is a plain view with a fixed id and a translucent black background.
        nightModeMask = new View(this);
        nightModeMask.setId(R.id.view_nightmode_mask);
        nightModeMask.setBackgroundColor(0x80000000 );
        // Applies the slide-left animations to the transition into this activity.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
