/*
 * Shows the user's followed questions in the shared list fragment base class, supplying the
 * presenter, the row adapter and the empty-state icon and text. The context, readApp and items it
 * passes are inherited from the base class. The adapter keeps that same items list rather than a
 * copy, so it sees later changes made to it. Each row is inflated once, gets a ButterKnife-bound
 * holder stored as the view's tag, and opens the question detail screen when tapped.
 */
package com.telvizo.founder.product.question.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.ui.fragments.BaseListFragment;
import com.telvizo.founder.product.question.presenter.QuestionRefreshPresenter;
import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.widget.FollowButton;

import java.util.List;

/**
 * @描述：我的关注
 */
public class QuestionMyFollowFragment extends BaseListFragment {


    /**
     * 创建Presenter
     */
    @Override
    protected BaseAccountPresenter createPresenter() {
        // The presenter receives this fragment together with the context and readApp.
        return new QuestionRefreshPresenter(context,this, readApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Passes the items reference itself, not a copy, so the adapter reads whatever the base
        // class later puts into that list.
        return new MyQuestionAdapter(context, items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_follow;
    }

    @Override
    public String getEmptyText() {
        return "暂时无关注内容";
    }

    public class MyQuestionAdapter extends BaseAdapter {
        protected Context context;
        protected List<QuestionListBean> questions;

        public MyQuestionAdapter(Context context, List<QuestionListBean> questions) {
            this.context = context;
            this.questions = questions;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, giving zero rows instead of an exception.
            return questions != null ? questions.size() : 0;
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so a row's id changes when rows before it are inserted
            // or removed.
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            int type = getItemViewType(position);
            QuestionViewHolder holder = null;
            // A recycled view already carries its holder as its tag. A new one is inflated with
            // the outer fragment's context and tagged once, so the ButterKnife lookups run only on
            // inflation.
            if (itemView == null) {
                itemView = LayoutInflater.from(QuestionMyFollowFragment.this.context).inflate(R.layout.question_myfollow_list_item, parent, false);
                holder = new QuestionViewHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (QuestionViewHolder) itemView.getTag();
            }

            // Captured as final so the click listener set below opens the item bound to this row
            // at this moment.
            final QuestionListBean item = questions.get(position);
            String imgUrl = item.getFirstImageUrl();

            holder.titile.setText(item.getTitle());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionDetailActivity.start(QuestionMyFollowFragment.this.context, item);
                }
            });

            // The number is concatenated with the label text, so 12 attentions shows as 12
            // followed by the follower label.
            holder.follow_count.setText(item.getAttentions() + "人关注");
            holder.question_count.setText(item.getQuestionCounts() + "人提问");

            // A closed question shows the ended text, and any other question shows the in-progress
            // text.
            if (item.isQuestionClosed()) {
                holder.status.setText("已结束");
            } else {
                holder.status.setText("提问进行中");
            }

            holder.tag.setText(item.getGroup());
            holder.userName.setText(item.getAnswerer());

            return itemView;
        }

        /**
         * The fields are package-visible rather than private so the generated ViewBinder in this
         * package can assign them.
         */
        class QuestionViewHolder {
            @Bind(R.id.question_follow_btn)
            FollowButton follow_btn;
            @Bind(R.id.question_status)
            TextView status;
            @Bind(R.id.question_tag)
            TextView tag;
            @Bind(R.id.question_title)
            TextView titile;
            @Bind(R.id.question_follow_count)
            TextView follow_count;
            @Bind(R.id.question_question_count)
            TextView question_count;
            @Bind(R.id.question_user)
            TextView userName;

            QuestionViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

    }
}
