/*
 * Feeds a ListView with an optional header row of question category tags, followed by one row per
 * question. When the tag list is non-empty, position 0 becomes a horizontal RecyclerView driven by
 * TagAdapter, and every question moves down one position. Question rows show the text fields, load
 * the content image and answerer icon through Glide according to the application's connection
 * settings, and send follow taps to the shared QuestionFeedPresenter. setTypes can switch the
 * header on or off later, and the new value takes effect the next time counts and rows are read.
 */
package com.telvizo.founder.product.question.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.question.presenter.QuestionFeedPresenter;
import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.question.bean.QuestionTypeBean;
import com.telvizo.founder.product.question.ui.QuestionColumnListActivity;
import com.telvizo.founder.product.question.ui.QuestionDetailActivity;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.FollowButton;

import java.util.List;

/**
 * @描述：说客适配器
 */
public class QuestionAdapter extends BaseAdapter {

    /**
     * 说客列表数据
     */
    List<QuestionListBean> questions;
    /**
     * 说客分类标签
     */
    List<QuestionTypeBean> types;
    /**
     * 说客分类标签adapter
     */
    private RecyclerView.Adapter tagAdapter;
    /**
     * 应用对象
     */
    private ReaderApplication application;
    /**
     * activity
     */
    private Activity activity;
    /**
     * 说客关注
     */
    private final QuestionFeedPresenter followService;
    /**
     * 是否具有头部（标签）
     */
    private boolean hasHeader;

    /**
     * The header flag is set only when types holds at least one entry, and both lists are kept by
     * reference. The activity's application must be a ReaderApplication, or the cast throws.
     */
    public QuestionAdapter(Activity activity, List<QuestionListBean> questions, List<QuestionTypeBean> types, QuestionFeedPresenter followService) {
        this.application = (ReaderApplication) activity.getApplication();
        this.followService = followService;
        this.activity = activity;
        this.questions = questions;
        this.types = types;
        if(types != null && types.size() > 0){
            hasHeader = true;
        }

    }

    @Override
    public int getCount() {
        // Adds one row for the header: 5 questions with tags give 6 rows, and without tags they
        // give 5.
        int count = questions != null ? questions.size() : 0;
        if(hasHeader){
            count++;
        }
        return count;
    }


    @Override
    public Object getItem(int position) {
        if(hasHeader){
            // Position 0 is the header and has no item, and position n maps to question n-1.
            return position == 0 ? null : questions.get(position - 1);
        }
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        // With a header, position 3 reads question 2. The header's own value of -1 is never used,
        // because type 0 skips the binding block below.
        final int realPosition = hasHeader ? position-1 : position;
        int type = getItemViewType(position);
        QuestionViewHolder holder = null;
        if (itemView == null) {
            // Type 0 builds the tag strip in code rather than from a layout and gets no holder, so
            // holder stays null for it.
            switch (type) {
                case 0:
                    final RecyclerView recyclerView = new RecyclerView(activity);
                    itemView = recyclerView;
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager manager = new LinearLayoutManager(activity);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(manager);
                    // Each new header view replaces the tagAdapter field with a fresh TagAdapter,
                    // which reads the outer types list directly.
                    tagAdapter = new TagAdapter();
                    recyclerView.setAdapter(tagAdapter);
                    break;
                case 1:
                    itemView = LayoutInflater.from(activity).inflate(R.layout.question_list_item, parent, false);
                    holder = new QuestionViewHolder(itemView);
                    itemView.setTag(holder);
                    break;
            }



        }else {
            // Only question rows carry a holder tag. A recycled header is the RecyclerView itself,
            // so its tag adapter is only notified and redraws from the current types list.
            if(type == 1){
                holder = (QuestionViewHolder) itemView.getTag();
            }else{
                ((RecyclerView) itemView).getAdapter().notifyDataSetChanged();
            }
        }

        if(type == 1){
            // Returns a question view without binding it if no holder was found.
            if(holder == null){ return itemView;}
            final QuestionListBean item = questions.get(realPosition);
            String imgUrl = item.getFirstImageUrl();

            holder.titile.setText(item.getTitle());


            // This final copy lets both click listeners below reach this row's follow button.
            final QuestionViewHolder itemHolder = holder;
            // Follow state comes from the presenter's static lookup by file id and is set on every
            // bind, so a recycled row never keeps the previous question's state.
            if (QuestionFeedPresenter.isFollowed(item.getFileId())) {
                holder.follow_btn.setState(FollowButton.STATE_FOLLOWED);
            } else {
                holder.follow_btn.setState(FollowButton.STATE_UNFOLLOWED);
            }
            holder.follow_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isConnected is true, the presenter toggles the follow for this file id
                    // and is given the current account and this row's button. Otherwise the tap
                    // opens NewLoginActivity.
                    if(ReaderApplication.isConnected){
                        Account account = application.getAccount();
                        followService.toggleFollow(item.getFileId(),account,itemHolder.follow_btn);
                    }else{
                        Intent intent=new Intent(activity, NewLoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });

            // 省流量模式下，仅在允许时加载图片
            if(application.connectionState.wifiOnlyImages){
                // Image loading depends on two flags: with traffic saving on, the image loads only
                // on Wi-Fi (isWifi).
                if(application.connectionState.isWifi){
                    Glide.with(activity)
                            .load(imgUrl)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)

                            .placeholder(R.drawable.list_image_default_big)
                            .into(holder.image);
                }else{
                    holder.image.setImageResource(R.drawable.list_image_default_big);
                }
            }else{
                // With the Wi-Fi-only setting off, the image loads on any connection, is cached on
                // disk in every form, and shows the default drawable until it arrives.
                Glide.with(activity)
                        .load(imgUrl)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                        .placeholder(R.drawable.list_image_default_big)
                        .into(holder.image);
            }

            // For a blank icon URL, Glide.clear cancels any pending request on the avatar before
            // the default photo is set, so a recycled row cannot later receive the previous
            // answerer's icon.
            if(!StringUtils.isBlank(item.getAnswererIcon())){
                Glide.with(activity)
                        .load(item.getAnswererIcon())
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.userphoto)
                        .into(holder.heade_image);
            }else{
                Glide.clear(holder.heade_image);
                holder.heade_image.setImageResource(R.drawable.userphoto);
            }
            // 进入说客详情事件监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's follow button is handed to the presenter before the detail screen
                    // starts.
                    followService.setFollowButton(itemHolder.follow_btn);
                    QuestionDetailActivity.start(activity, item);
                }
            });



            // Counts are joined to their label text, so 3 attentions shows as 3 followed by the
            // follower label.
            holder.follow_count.setText(item.getAttentions() + "人关注");
            holder.question_count.setText(item.getQuestionCounts() + "人提问");

            if (item.isQuestionClosed()) {
                holder.status.setText("已结束");
            } else {
                holder.status.setText("提问进行中");
            }

            holder.tag.setText(item.getGroup());
            holder.userName.setText(item.getAnswerer());
        }

        return itemView;
    }


    /**
     * 获取listView item的类型数
     */
    @Override
    public int getViewTypeCount() {
        // Type 0 is the tag header and type 1 is a question row. ListView recycles views per type,
        // which is why getView can cast a recycled view based on its type alone.
        return 2;
    }

    /**
     * 获取Item类型
     * @param position
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header, every position is type 1, including position 0.
        if(hasHeader && position == 0){
            return 0;
        }
        return 1;
    }

    /**
     * 说客内容类，使用ButterKnife框架，不需要findViewById
     */
    class QuestionViewHolder {

        /**
         * 用户头像
         */
        @Bind(R.id.user_photo)
        ImageView heade_image;
        /**
         * 关注按钮
         */
        @Bind(R.id.question_follow_btn)
        FollowButton follow_btn;
        /**
         * 说客内容图片
         */
        @Bind(R.id.question_image)
        ImageView image;
        /**
         * 说客状态
         */
        @Bind(R.id.question_status)
        TextView status;
        /**
         * 说客标签
         */
        @Bind(R.id.question_tag)
        TextView tag;
        /**
         * 说客标题
         */
        @Bind(R.id.question_title)
        TextView titile;
        /**
         * 关注人数
         */
        @Bind(R.id.question_follow_count)
        TextView follow_count;
        /**
         * 说客问题数量
         */
        @Bind(R.id.question_question_count)
        TextView question_count;
        /**
         * 用户名称
         */
        @Bind(R.id.question_user)
        TextView userName;

        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * 说客栏目标签列表适配器类。
     * 继承于RecyclerView.Adapter<QuestionAdapter.TagViewHolder>
     * 实现了创建viewHolder以及绑定viewHolder。
     */
    class TagAdapter extends RecyclerView.Adapter<TagViewHolder> {

        /**
         * 绑定viewHolder
         * @param holder viewHolder
         * @param position 当前的position
         */
        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            bindTagViewHolder(holder, position);
        }

        /**
         * 创建viewHolder
         * @param parent parent viewGroup
         * @param viewType item type
         */
        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagViewHolder(parent, viewType);
        }

        /**
         * 创建具体的viewHolder
         * @param parent parent viewGroup
         * @param viewType item type
         */
        public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType){
            // Logs the view type under a position label. Every tag item uses the same layout
            // whatever the type.
            LogUtil.log("onCreateViewHolder:position "+viewType);
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_tag_item,parent,false);
            return new TagViewHolder(itemView);
        }

        /**
         * 实现具体的绑定方法
         */
        public void bindTagViewHolder(final TagViewHolder holder, int position){
            // The click handler below does not use the position stored in this tag. It reads the
            // holder's current adapter position, so it follows the item if it moves.
            holder.nameText.setText(types.get(position).getCatName());
            holder.nameText.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();

                    // Shows the tapped category as a toast and passes the whole bean as the type
                    // extra. putExtra accepts it only because QuestionTypeBean is Serializable or
                    // Parcelable.
                    ToastUtil.showShortToast(activity, types.get(position).getCatName());
                    Intent intent = new Intent(activity, QuestionColumnListActivity.class);
                    intent.putExtra("type", types.get(position));
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * 获取item个数
         */
        @Override
        public int getItemCount() {
            // Reads the outer types list directly. The header that holds this adapter is created
            // only while that list is non-empty.
            return types.size();
        }
    }

    /**
     * 说客标签列表viewHolder。
     * 继承于RecyclerView.ViewHolder。
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {
        /**
         * 说客标签列表中每个item的展示view
         */
        public View itemView;
        /**
         * 说客分类名称
         */
        public TextView nameText;
        /**
         * 标签图片
         */
        public ImageView iconView;

        /**
         * 构造函数。
         * 加载xml中对应的控件。
         * @param itemView 说客分类标签列表中每个item的展示view
         */
        public TagViewHolder(View itemView) {
            super(itemView);
            // Stored in a public field of the same name, which shadows the base class's itemView.
            this.itemView = itemView;
            // These are plain findViewById lookups, and a field is left null if its id is missing
            // from question_tag_item.
            nameText = (TextView) itemView.findViewById(R.id.q_tag);
            iconView = (ImageView) itemView.findViewById(R.id.q_user_photo);
        }
    }

    /**
     * 设置说客分类标签列表。
     * @param types 标签列表。
     */
    public void setTypes(List<QuestionTypeBean> types){
        // Updates only the list and the flag. The header row and its TagAdapter pick up the change
        // the next time the ListView asks for counts and views.
        this.types = types;
        hasHeader = types != null && types.size() > 0;
    }
}
