/*
 * Shows an e-paper issue in two tabs, a page layout view and a page list, by swapping
 * PaperLayoutFragment or PaperListFragment into R.id.ll_container. It implements EPaperView:
 * refreshView attaches a new Presenter and asks it to load, and the presenter can then drive
 * showEPaper, which picks the tab, and showLoading. The public fillLayouts and setPageNum keep the
 * static pageNames list, the page label and both child fragments in step. A wheel dialog picks a
 * page from pageNames. A date dialog checks the chosen date through EpaperRepository, and on
 * success the handler reloads the view with the key "layoutId:yyyyMMdd".
 */
package com.telvizo.founder.product.digital.epaper.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.EpaperBaseFragment;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.callback.EpaperRepository;
import com.telvizo.founder.product.digital.epaper.presenter.EPaperPresenter;
import com.telvizo.founder.product.digital.epaper.presenter.Presenter;
import com.telvizo.founder.product.digital.epaper.view.EPaperView;
import com.telvizo.founder.product.digital.epaper.bean.EPaperLayoutResponse;
import com.telvizo.founder.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.telvizo.founder.product.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.WheelView;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EpaperFragment extends EpaperBaseFragment implements View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, EPaperView {

	private String tag = "EpaperFragment";
	private LinearLayout rightButton;
	private TextView rightLabel;
	private LinearLayout leftButton;
	private TextView leftLabel;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	/**
	 * Holds the wheel position after wheelOffset is subtracted; the confirm button reads it and
	 * sets it back to 0 once it has been applied.
	 */
	private int dialogCheckedIndex = 0;
	/**
	 * Static, so every instance shares one value; it forms the prefix of selectedDate and is sent
	 * to EpaperRepository when a date is confirmed.
	 */
	public static String layoutId;
	private RelativeLayout slideLeftLayout;
	private ReaderApplication application;
	/**
	 * Label of the wheel item selected last; after confirmation, leftNumText shows part of it.
	 */
	private String selectedPageName = "\u7248\u9762 01\u7248";
	/**
	 * Static and shared by all instances; fillLayouts clears and rebuilds it, and while it is
	 * empty the page wheel is not offered.
	 */
	private static ArrayList<String> pageNames = new ArrayList<String>();
	private ArrayList<String> pageList = new ArrayList<String>();
	/**
	 * Passed to WheelView.setOffset and subtracted from the selected index, so with 2 an index of
	 * 2 maps to page index 0.
	 */
	private int wheelOffset = 2;
	/**
	 * Message codes: 0 and 2 only show a toast, while 1 carries a confirmed "yyyy-MM-dd" date in
	 * obj and reloads the issue for it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				ToastUtil.showShortToast(getContext(), "网络异常，请重新选择");
				break;
			case 1: {
				// The repository answer can arrive after the fragment has left its activity, and
				// the reload needs the activity for its fragment transaction.
				if(getActivity() == null){
					break;
				}
				String date = (String) msg.obj;
				// The dashed form goes to the date label and the compact yyyyMMdd form goes to
				// onDateSelected.
				String epaperDate = date.replaceAll("-", "");
				rightDateText.setText(date);
				onDateSelected(epaperDate);
				break;
			}
			case 2:
				ToastUtil.showShortToast(application, "期次不存在");
				break;
			default:
				break;
			}
		}
	};
	public static int defaultIndex = 0;
	private PaperLayoutFragment layoutFragment;
	private PaperListFragment listFragment;
	private int listIndex = 0;
	private TextView leftNumText;
	private TextView mainDateText;
	private int dateCheckId = 0;
	private TextView rightDateText;
	private ArrayList<PerEpaperResponse.EpaperData> epaperDataList = new ArrayList<PerEpaperResponse.EpaperData>();
	private MaterialProgressBar progressBar;
	/**
	 * Holds either "layoutId:yyyyMMdd" from onDateSelected or the history screen's result, and is
	 * handed to the child fragments as layoutKey and currentSelection.
	 */
	private String selectedDate;
	private RelativeLayout backButton;
	private ImageView historyButton;
	private ImageView payButton;
	private String pendingDate = "";
	private View splitView;
	/**
	 * Stops a second page wheel from opening while one is up; either dialog button or
	 * resetClickFlags clears it.
	 */
	private boolean wheelShowing = false;
	/**
	 * Same guard for the date dialog; both of its buttons clear it through resetClickFlags.
	 */
	private boolean pickerShowing = false;
	private EPaperLayoutResponse layoutResponse;
	private Presenter presenter;
	private EpaperFragment self;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog dateDialog;
	/**
	 * Last date read from datePicker, in the form "yyyy年MM月dd日"; the date dialog's confirm button
	 * converts it.
	 */
	private String pickedDate;
	/**
	 * Date of the loaded issue in the same form, set by fillLayouts or, while still empty, by
	 * initPickers from today. It becomes the date dialog's first title and is restored on cancel.
	 */
	private String initDateTime;

	// 是否是从activity页面进入到epaper fragment页面
	boolean fromActivity = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if(arg != null){
			// Without arguments fromActivity stays false, which hides the back button.
			fromActivity = arg.getBoolean("isActivity", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.application = ReaderApplication.getInstance();
		self = this;
		rootView = inflater.inflate(R.layout.fragment_epaper, container, false);

		progressBar = (MaterialProgressBar) rootView.findViewById(R.id.digital_progress);
		leftLayout = (LinearLayout) rootView.findViewById(R.id.l2);
		leftLayout.setOnClickListener(this);

		rightLayout = (LinearLayout) rootView.findViewById(R.id.l3);
		splitView = rootView.findViewById(R.id.digital_top_split);
		rightLayout.setOnClickListener(this);

		slideLeftLayout = (RelativeLayout) rootView.findViewById(R.id.home_slideleft);

		backButton = (RelativeLayout) rootView.findViewById(R.id.back_bt);
		if(fromActivity){
			backButton.setVisibility(View.VISIBLE);
		}else{
			backButton.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(this);
		historyButton = (ImageView) rootView.findViewById(R.id.main_history_btn);
		historyButton.setOnClickListener(this);
		payButton = (ImageView) rootView.findViewById(R.id.main_pay_btn);
		payButton.setOnClickListener(this);

		leftLabel = (TypefaceTextView) rootView.findViewById(R.id.tv2);
		rightLabel = (TypefaceTextView) rootView.findViewById(R.id.tv3);

		leftButton = (LinearLayout) rootView.findViewById(R.id.digital_radiobtn_left);
		rightButton = (LinearLayout) rootView.findViewById(R.id.digital_radiobtn_right);

		this.leftNumText = (TextView) rootView.findViewById(R.id.digital_left_num);
		this.rightDateText = (TextView) rootView.findViewById(R.id.digital_right_date);
		// Shows today's date until fillLayouts replaces it with the issue date.
		rightDateText.setText(DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"));

		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);

		this.mainDateText = (TypefaceTextView) rootView.findViewById(R.id.main_date);
		this.applyTheme();
		// Starts the first load with an empty date string, the same call the refresh button makes.
		this.refreshView("");

		return rootView;
	}

	private void applyTheme() {
		// Color.parseColor throws IllegalArgumentException if themeColor is not a color string it
		// understands.
		splitView.setBackgroundColor(Color.parseColor(themeColor));
		progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void showLoading(boolean loading) {
		// When progressBar was never set, this falls back to R.id.progress_bar, a different id
		// from the one onCreateView looks up.
		if(null == progressBar && null != rootView){
			progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress_bar);
		}
		if(null != progressBar){
			progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
	}

	public void refreshView(String datestr) {
		LogUtil.i("refreshView: datestr:" + datestr);
		LogUtil.i("refreshView: presenter:" + presenter);
		// detachView always leaves presenter null, so the check below always builds a new one
		// here; the same check in switchFragment covers calls made before any load.
		detachView();
		// Each load gets a fresh presenter attached to this fragment.
		if(presenter == null){
			this.presenter = new EPaperPresenter();
			this.presenter.attachView(this);
		}
		this.leftLabel.setTextColor(Color.parseColor(themeColor));
		this.rightLabel.setTextColor(this.getResources().getColor(R.color.base_bg_gray_new));
		this.presenter.loadEPaper(1, datestr);
	}

	/** Detaches and drops the presenter of an earlier load, so its late answer reaches no view. */
	private void detachView() {
		if (presenter != null) {
			presenter.detachView();
			presenter = null;
		}
	}

	@Override
	public void showEPaper(Object o, int flag) {
		// Flag 1 selects the layout tab; any other value selects the list tab.
		if(flag == 1){
			this.leftLabel.setTextColor(Color.parseColor(themeColor));
			this.rightLabel.setTextColor(this.getResources().getColor(R.color.base_bg_gray_new));
			switchFragment(true);
		}else{
			this.leftLabel.setTextColor(this.getResources().getColor(R.color.base_bg_gray_new));
			this.rightLabel.setTextColor(Color.parseColor(themeColor));
			switchFragment(false);
		}
	}

	/** 点击左边顶部点击的处理 */
	public void onLeftTabClick(View view) {
		switchFragment(true);
		leftLabel.setTextColor(Color.parseColor(themeColor));
		rightLabel.setTextColor(this.getResources().getColor(R.color.base_bg_gray_new));

	}

	/** 点击右边顶部点击的处理 */
	public void onRightTabClick(View view) {
		switchFragment(false);
		leftLabel.setTextColor(this.getResources().getColor(R.color.base_bg_gray_new));
		rightLabel.setTextColor(Color.parseColor(themeColor));
	}

	public void onHistoryClick(View view) {
		Intent intent = new Intent(getActivity(), HistoryEpaperActivity.class);
		// Hands this instance to the history activity through a static setter before that activity
		// starts.
		HistoryEpaperActivity.setCurrentFragment(this);
		startActivityForResult(intent, 2001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests resultCode, not requestCode, so the history screen must finish with result code
		// 2001 and a "selectData" extra.
		if(resultCode == 2001 && data != null){
			selectedDate = data.getStringExtra("selectData");
			LogUtil.i("onActivityResult: curLayoutIdAndDate:" + selectedDate);
			refreshView(selectedDate);
			leftLabel.setTextColor(Color.parseColor(themeColor));
			rightLabel.setTextColor(this.getResources().getColor(R.color.base_bg_gray_new));
		}
	}

	public void switchFragment(boolean left) {
		if(presenter == null){
			this.presenter = new EPaperPresenter();
			this.presenter.attachView(this);
		}
		if(left){
			// Each child fragment is created once and then reused; every switch replaces the
			// container through the activity's FragmentManager and pushes a back stack entry.
			if(layoutFragment == null){
				layoutFragment = new PaperLayoutFragment();
			}
			layoutFragment.setEpaperFragment(this);
			layoutFragment.layoutKey = this.selectedDate;
			getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, layoutFragment).commit();
		}else{
			if(listFragment == null){
				listFragment = new PaperListFragment();
				// The list index is set here only when the fragment is created; within this file,
				// later changes come through setListIndex in setPageNum and in the wheel dialog.
				listFragment.setListIndex(this.listIndex);
			}
			listFragment.currentSelection = this.selectedDate;
			getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, listFragment).commit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(presenter != null){
			presenter.detachView();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_bt:
			getActivity().finish();
			break;
		case R.id.l2:
			onLeftTabClick(v);
			break;
		case R.id.l3:
			onRightTabClick(v);
			break;
		case R.id.main_pay_btn:
			openPayPage(getContext());
			break;
		case R.id.main_history_btn:
			onHistoryClick(v);
			break;
		case R.id.digital_radiobtn_left:
			// pageNames is filled by fillLayouts; before that, or for an issue with no layouts, a
			// toast is shown instead of the wheel.
			if(pageNames != null && pageNames.size() > 0){
				if(!wheelShowing){
					wheelShowing = true;
					View view = LayoutInflater.from(getContext()).inflate(R.layout.wheel_view, null);
					WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
					wv.setOffset(wheelOffset);
					wv.setItems(pageNames);
					wv.setSeletion(0);
					wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
						@Override
						public void onItemSelected(int selectedIndex, String item) {
							LogUtil.d("[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
							// The choice is stored until confirmation, so scrolling the wheel
							// alone changes no page.
							dialogCheckedIndex = selectedIndex - wheelOffset;
							selectedPageName = item;
						}
					});
					new AlertDialog.Builder(getContext()).setTitle("请选择版面").setView(view).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							LogUtil.i("onClick: checkedId:" + dialogCheckedIndex);
							listIndex = dialogCheckedIndex;
							dialog.dismiss();
							// The page change and the flag reset run only for an index of 0 or
							// more, and layoutFragment must already exist here.
							if(dialogCheckedIndex >= 0){
								layoutFragment.setCurrentPage(dialogCheckedIndex);
								if(listFragment != null){
									listFragment.setListIndex(dialogCheckedIndex);
								}
								// Cuts off the first two characters and the last one: "版面 01版" has
								// length 6, so substring(2, 5) gives " 01".
								leftNumText.setText(selectedPageName.substring(2, selectedPageName.length() - 1));
								//  置回初始值
								dialogCheckedIndex = 0;
								selectedPageName = "版面 01版";
								wheelShowing = false;
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							wheelShowing = false;
							dialog.dismiss();
						}
					}).show();
				}
			}else{
				ToastUtil.showShortToast(getContext(), "没有数据");
			}
			break;
		case R.id.digital_radiobtn_right:
			if(!pickerShowing){
				pickerShowing = true;
				showDatePicker();
			}
			break;
		case R.id.btn_refresh:
			refreshView("");
			break;
		}
	}

	private void openPayPage(Context context) {
		Column column = new Column();
		column.setColumnName("购买套餐");

		ReaderApplication application = ReaderApplication.getInstance();
		Account account = application.getAccount();
		if(null != account && null != account.getMember()){
			// The member center link carries the member uid and the site id; without a logged-in
			// member, only a toast is shown.
			column.setLinkUrl(application.memberCenterUrl + "ucmember/ucIndex.html" + "?uid=" + account.getMember().getUid() + "&siteID=" + ReaderApplication.siteId);
			column.setColumnStyle(206);

			ColumnUtil.openColumn(context, column);
		}else{
			ToastUtil.showShortToast(context, "没有账号信息无法查看");
		}

	}

	public void fillLayouts(EPaperLayoutResponse layoutResponse) {
		try{
			this.layoutResponse = layoutResponse;
			// Clearing the static list here also changes the wheel items that every other instance
			// would show.
			pageNames.clear();
			SimpleDateFormat inFormat = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat initDateFormatter = new SimpleDateFormat("yyyy年MM月dd日");

			// A date that does not parse as yyyyMMdd throws into the catch below, which only
			// prints the trace and leaves pageNames empty.
			Date date = inFormat.parse(this.layoutResponse.date);
			this.rightDateText.setText(outFormat.format(date));
			initDateTime = initDateFormatter.format(date);
			LogUtil.i("initDateTime:" + initDateTime);
			// Builds one name per layout, numbered from 1 and padded to two digits: 3 layouts give
			// layoutLen 4 and the names 01 to 03, while page 10 and above is not padded.
			int layoutLen = layoutResponse.layouts.size() + 1;
			for(int i = 1; i < layoutLen; i++){
				StringBuffer pageName = new StringBuffer("版面");
				if(i < 10){
					pageName.append(" 0" + i + "版");
				}else{
					pageName.append(" " + i + "版");
				}
				pageNames.add(pageName.toString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setPageNum(int pageNum) {
		if(leftNumText != null){
			String txt = "";
			// Pads to two digits, so 3 shows "03" and 12 shows "12"; listIndex is zero-based, so
			// page 3 becomes index 2.
			if(pageNum < 10){
				txt = "0" + pageNum;
			}else{
				txt = "" + pageNum;
			}
			leftNumText.setText(txt);
		}
		this.listIndex = pageNum - 1;
		LogUtil.i("ReflushDigitalNum: listIndex:" + listIndex);
		// layoutFragment must already exist or this throws NullPointerException; listFragment is
		// optional.
		this.layoutFragment.setInitialPage(listIndex);
		if(listFragment != null){
			listFragment.setListIndex(listIndex);
		}
	}

	public void setDateCheckId(int dateCheckId) {
		this.dateCheckId = dateCheckId;
		LogUtil.i("setDateCheckId: dateCheckId:" + this.dateCheckId);
	}

	private void onDateSelected(String date) {
		LogUtil.i("选择日期dealOnclicked: " + date);
		Intent intent = new Intent();
		selectedDate = layoutId + ":" + date; // 该值为版面列表页面的参数
		this.leftNumText.setText("01");
		refreshView(selectedDate);
		leftLabel.setTextColor(Color.parseColor(themeColor));
		rightLabel.setTextColor(this.getResources().getColor(R.color.base_bg_gray_new));
		// If listFragment exists and its resumed flag is set, the existing layout fragment is only
		// resumed. Otherwise a new layout fragment is built with the new key and swapped in, as
		// switchFragment does.
		if(listFragment != null && listFragment.resumed){
			layoutFragment.onResume();
		}else{
			layoutFragment = new PaperLayoutFragment();
			layoutFragment.setEpaperFragment(this);
			layoutFragment.layoutKey = this.selectedDate;
			getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, layoutFragment).commit();
		}
	}
	
	/**
	 * 重置所有底部Click Flags
	 */
	public void resetClickFlags(){
		// Called by both date dialog buttons; it also clears the page wheel guard.
		wheelShowing  = false;
		pickerShowing = false;
	}

	public void showDatePicker() {
		LinearLayout dateTimeLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		// initPickers needs datePicker to be set and fills initDateTime, which the dialog then
		// uses as its title.
		initPickers(datePicker, timePicker);

		dateDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(initDateTime).setCancelable(false).setView(dateTimeLayout).setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Converts "yyyy年MM月dd日" to "yyyy-MM-dd"; loadLayoutData strips the dashes again
				// for the request, and the handler gets the dashed form back.
				String datestr = pickedDate.replace("年", "-").replace("月", "-").replace("日", "");
				loadLayoutData(layoutId, datestr);
				resetClickFlags();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel puts the issue date back on the label in dashed form; initPickers may
				// have left a trailing space and an unpadded month and day in it.
				String initTime = initDateTime;
				LogUtil.i("onClick: tempInitDataTime:" + initTime);
				initTime = initTime.replaceAll("年", "-").replaceAll("月", "-").replaceAll("日", "");
				rightDateText.setText(initTime);
				resetClickFlags();
			}
		}).show();
		// Must run after dateDialog is assigned, because onDateChanged sets its title; it also
		// computes pickedDate, so confirming without moving the picker still has a date.
		onDateChanged(null, 0, 0, 0);
	}

	public void initPickers(DatePicker datePicker, TimePicker timePicker) {
		Calendar calendar = Calendar.getInstance();
		// A stored issue date seeds the picker. Otherwise today's date is used and saved as
		// initDateTime, unpadded and with a trailing space, so month 3 and day 5 become "3月5日 ".
		if(initDateTime != null && !"".equals(initDateTime)){
			calendar = parseDate(initDateTime);
		}else{
			initDateTime = "" + calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日" + " ";
		}
		// Calendar months are zero-based, as DatePicker expects, and this fragment is registered
		// as the date change listener.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
	}

	/** 加载日期对应的版面信息 */
	private void loadLayoutData(String layoutId, final String date) {
		String epaperDate = date.replaceAll("-", "");
		EpaperRepository.getInstance().loadEpaperLayouts(layoutId, epaperDate, new ApiListener<EPaperLayoutResponse>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(EPaperLayoutResponse t) {
				// Success and error are handed to handler, so the label update and the reload run
				// on the handler's thread rather than the callback's.
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = date;
				handler.sendMessage(message);
			}

			@Override
			public void onError(EPaperLayoutResponse t) {
				handler.sendEmptyMessage(2);
			}
		});
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// A time change only recomputes the date title.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Reads the picker fields and ignores the arguments, which lets showDatePicker and
		// onTimeChanged call it with null and zeros.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		pickedDate = new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime());
		dateDialog.setTitle(pickedDate);
	}

	private Calendar parseDate(String date) {
		Calendar calendar = Calendar.getInstance();
		// Splits "yyyy年MM月dd日" at its markers: first the text before 日, then the year before 年,
		// then the month and day on either side of 月.
		String datePart = cutAt(date, "日", "index", "front");
		cutAt(date, "日", "index", "back");
		String year = cutAt(datePart, "年", "index", "front");
		String monthDay = cutAt(datePart, "年", "index", "back");
		String month = cutAt(monthDay, "月", "index", "front");
		String day = cutAt(monthDay, "月", "index", "back");
		// Month is made zero-based for Calendar; a missing marker gives an empty piece, and
		// Integer.valueOf then throws NumberFormatException.
		calendar.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1, Integer.valueOf(day.trim()));
		return calendar;
	}

	/**
	 * Returns the text before x (opinion "front") or after it (any other opinion), using the first
	 * match when format is "index" and the last match otherwise; no match gives "". For example,
	 * cutAt("12月5", "月", "index", "back") finds index 2 and returns "5".
	 */
	public static String cutAt(String str, String x, String format, String opinion) {
		String res = "";
		int index = 0;
		if(format.equalsIgnoreCase("index")){
			index = str.indexOf(x);
		}else{
			index = str.lastIndexOf(x);
		}
		if(opinion.equalsIgnoreCase("front")){
			if(index != -1){
				res = str.substring(0, index);
			}
		}else{
			if(index != -1){
				res = str.substring(index + 1, str.length());
			}
		}
		return res;
	}

}
