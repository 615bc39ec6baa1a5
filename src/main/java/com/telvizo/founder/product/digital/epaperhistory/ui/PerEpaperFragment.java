/*
 * Shows one paper's list of issue dates and decides whether a tapped date may be opened.
 * onCreateView reads the id, code and name arguments, and loadDates fetches the dates through
 * EpaperRepository into the list the adapter shares. A read tap selects at once when a cached
 * active-card list exists for the user, paper code and year. Otherwise it calls
 * checkPermissionAndSelect, which fetches the user's permission and chooses between selecting, a
 * free-read allowance, login or an activation dialog. A selection reaches the host as
 * "paperId:date" through SelectDateListener, which onAttach requires the host to implement.
 */
package com.telvizo.founder.product.digital.epaperhistory.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.BaseFragment;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.callback.EpaperRepository;
import com.telvizo.founder.product.digital.epaper.ui.EpaperFragment;
import com.telvizo.founder.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.telvizo.founder.product.digital.epaperhistory.bean.UserPaperPermission;
import com.telvizo.founder.product.digital.epaperhistory.ui.dialog.ActiveNumDialog;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.digital.util.PaperUtil;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.CommonDialog;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class PerEpaperFragment extends BaseFragment {

    /**
     * Argument keys written by HistoryEpaperActivity's pager adapter and read in onCreateView.
     */
    public final static String PER_EPAPER_ID  = "PER_EPAPER_ID";
    public final static String PER_EPAPER_CODE  = "PER_EPAPER_CODE";
    public final static String PER_EPAPER_NAME  = "PER_EPAPER_NAME";
    private MaterialProgressBar progressBar;
    private String              TAG = "PerEpaperFragment";
    /**
     * This same list instance is handed to the adapter, so clearing it, refilling it and notifying
     * the adapter is enough to update the view.
     */
    private ArrayList<PerEpaperResponse.EpaperData>     papers = new ArrayList<>();
    private ProgressDialog                              progressDialog;
    private CommonDialog.AccessDialog permissionDialog;
    private long                                paperId;
    private ListView                            listView;
    PaperListAdapter                       adapter;
    private String                              paperCode = "";
    /**
     * Stays empty until a read tap finds a logged-in account. It keys both the cached card lookup
     * and the permission request.
     */
    private String                              userId = "";
    private PerEpaperResponse.EpaperData selectedData;
    private SelectDateListener listener;
    private ActiveNumDialog activeNumDialog;
    private String                              paperName = "";
    /**
     * Per-position selected flags that getView reads to pick the title colour. The adapter's
     * constructor creates the array.
     */
    private SparseBooleanArray                  selectedStates;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perepaper, null);
        listView = (ListView)view.findViewById(R.id.listview_perepaper);
        progressBar = (MaterialProgressBar) view.findViewById(R.id.digital_progress);
        adapter = new PaperListAdapter(getActivity(), papers);
        listView.setAdapter(adapter);
        // The arguments are always written by the activity's pager adapter, so each of these keys
        // is present.
        paperId = getArguments().getLong(PER_EPAPER_ID);
        paperCode = getArguments().getString(PER_EPAPER_CODE);
        paperName = getArguments().getString(PER_EPAPER_NAME);
        applyProgressTint();
        // The fetch starts while the adapter still shows the empty list.
        loadDates(paperId);
        return view;
    }



    /**
     * themeColor must be a colour string that Color.parseColor accepts, or this throws.
     */
    private void applyProgressTint() {
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
    }


    public void loadDates(long id){
        // The id is turned into a String by concatenation. onStart shows the bar, and both
        // outcomes hide it again.
        EpaperRepository.getInstance().loadPerEpaper(id+"", new ApiListener<PerEpaperResponse>() {

            @Override
            public void onSuccess(PerEpaperResponse response) {
                progressBar.setVisibility(View.GONE);
                papers.clear();
                // A successful load replaces the whole list. On error the previous contents are
                // kept.
                papers.addAll(response.dates);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(PerEpaperResponse response) {
                progressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }



    public class PaperListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<PerEpaperResponse.EpaperData> dates;
        /**
         * Set per getView call to the row being bound.
         */
        private PerEpaperResponse.EpaperData currentData;


        public PaperListAdapter(Context context, ArrayList<PerEpaperResponse.EpaperData> dates) {
            inflater = LayoutInflater.from(context);
            this.dates = dates;
            // Creates the fragment's selectedStates, so the fragment has no flags until the
            // adapter exists.
            selectedStates = new SparseBooleanArray();
        }


        @Override
        public int getCount() {
            return dates == null ? 0 : dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PaperItemHolder holder;
            // Reuses the recycled row's holder, which is stored as the tag when the row is first
            // inflated.
            if (convertView != null) {
                holder = (PaperItemHolder) convertView.getTag();
            } else {
                holder = new PaperItemHolder();
                convertView = inflater.inflate(R.layout.item_perepaper, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.text);
                holder.bottomLine = convertView.findViewById(R.id.iv_bottom_line);
                holder.readButton = (Button) convertView.findViewById(R.id.btn_read);
                holder.circleView = (ImageView)convertView.findViewById(R.id.epaper_circle_view);
                convertView.setTag(holder);
            }
            if(dates != null && dates.size() > 0){
                currentData = dates.get(position);
                holder.titleView.setText(currentData.date);
            }
            holder.circleView.setImageDrawable(DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.perepa_rect), Color.parseColor(themeColor)));
            holder.readButton.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, Color.parseColor(themeColor), 2, 0,0,8));
            holder.readButton.setTextColor(nightMode? Color.BLACK:Color.parseColor(themeColor));

            // SparseBooleanArray returns false for positions never stored, so unset rows take the
            // black text colour.
            if(selectedStates.get(position)){
                holder.titleView.setTextColor(Color.WHITE);
                convertView.setBackgroundResource(R.color.color_histroy_gray);

            }else{
                holder.titleView.setTextColor(Color.BLACK);
                convertView.setBackgroundResource(R.color.color_histroy_gray);

            }

            // A new listener is attached on every bind, capturing this row's position.
            holder.readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // defaultIndex is set before the double-click filter, so even a filtered tap
                    // updates it.
                    EpaperFragment.defaultIndex = position;
                    if(ClickFilter.isDoubleClick()){
                        ToastUtil.showShortToast(ReaderApplication.getInstance(), "正在获取你的报卡列表，请稍后");
                        return;
                    }
                    final PerEpaperResponse.EpaperData data = papers.get(position);
                    final String currentDate = data.date;
                    // With no account, userId keeps its previous value, which starts as an empty
                    // string.
                    Account account = app.getAccount();
                    if(account != null){
                        userId = account.getMember().getUserid();
                    }
                    // A cached card list for this user, paper and year means access is already granted
                    String activeCards = EpaperRepository.getInstance().getActiveCardList(userId, paperCode, currentDate.substring(0,4));
                    // The date must have at least four characters, since the first four are taken
                    // as the year. A non-empty card list skips the network permission check.
                    if(activeCards!=null && activeCards.length() > 0){
                            // The host receives "paperId:date", for example "42:d" for paper 42
                            // and date string d.
                            selectedData = papers.get(position);
                            listener.onDateSelected(paperId+":"+selectedData.date);
                    }else{
                        // With no cached cards, access is decided from a network permission
                        // request.
                        checkPermissionAndSelect(position);
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the row's views so that recycled rows skip the findViewById calls.
         */
        public class PaperItemHolder {
            private TextView titleView;
            private View bottomLine;
            private Button readButton;
            private ImageView circleView;
        }

    }


    public void checkPermissionAndSelect(final int position){
        // Uses the userId set by the read tap that led here.
        EpaperRepository.getInstance().loadUserPermission(userId, new ApiListener<UserPaperPermission>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(UserPaperPermission response) {
                // With no free entries, a non-cancelable progress dialog is shown and a background
                // thread closes it after 3000 ms. The access decision below runs straight away
                // without waiting for it.
                if(response.getFree().size() == 0){
                    showProgressMessage("正在获取你的报卡列表，请稍后");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // Restores the interrupt flag that catching InterruptedException
                                // clears.
                                Thread.currentThread().interrupt();
                            }
                            dismissProgress();
                        }
                    }).start();
                }
                final PerEpaperResponse.EpaperData data = papers.get(position);
                final String currentDate = data.date;
                // Access is judged from the permission response, this fragment's paper name and
                // the tapped date.
                if(PaperUtil.hasPaperAccess(response, paperName, currentDate)){
                    listener.onDateSelected(paperId+":"+data.date);
                }else{

                    if(!ReaderApplication.isConnected){

                        // Offline free reading covers only positions below freeReadCount, so a
                        // count of 3 allows positions 0, 1 and 2. It also stores the date and the
                        // host's current page in the application.
                        if(app.freeReadMode==1&&position<app.freeReadCount){
                            final PerEpaperResponse.EpaperData data1 = papers.get(position);
                            listener.onDateSelected(paperId+":"+data1.date);
                            app.currentEpaperDate = data1.date;
                            app.currentEpaperIndex = ((HistoryEpaperActivity)getActivity()).getCurrentPosition();
                        }else{
                            // Otherwise the user is told to log in and the login screen opens.
                            Toast.makeText(ReaderApplication.getInstance(), "请登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                            startActivity(intent);
                        }

                    }else{
                        // When online but without access, the activation dialog is shown using
                        // permissionDialog.
                        PaperUtil.showActivateDialog(permissionDialog, getActivity());
                    }
                }
            }

            @Override
            public void onError(UserPaperPermission response) {
                // A failed permission request only closes any progress dialog.
                dismissProgress();
            }

        });
    }


    /**
     * Implemented by the host activity to receive the chosen "paperId:date" string.
     */
    public interface SelectDateListener{
        public void onDateSelected(String selectData);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement SelectDateListener fails here with a ClassCastException
        // whose message names the context.
        try{
            listener = (SelectDateListener)context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement SelectDateCallBackListener");
        }
    }

    /**
     * The dialog is created once and then reused with a new message. It cannot be cancelled by the
     * user, so it closes only through dismissProgress.
     */
    public void showProgressMessage(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("提示");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Does nothing if no progress dialog was ever created.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Closes any open progress or activation dialog so neither outlives the fragment's
        // attachment.
        dismissProgress();
        if (activeNumDialog != null) {
            activeNumDialog.cancel();
        }
    }
}
