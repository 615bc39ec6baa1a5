/*
 * Lists the user's own questions together with any answers, as a BaseListFragment subclass. The
 * overrides supply a QuestionLoadMorePresenter, the adapter, and the empty-state icon and text.
 * MyAskAdapter renders each entry as a row whose answer half appears only when an answer time is
 * present. Avatars load through Glide. When the app's connection state limits images to Wi-Fi and
 * the device is off Wi-Fi, the placeholder is shown instead.
 */
package com.telvizo.founder.product.question.ui;

import android.content.Context;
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
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.ui.fragments.BaseListFragment;
import com.telvizo.founder.product.question.bean.QuestionAnwserBean;
import com.telvizo.founder.product.question.presenter.QuestionLoadMorePresenter;
import com.telvizo.founder.product.util.StringUtils2;

import java.util.List;

public class QuestionMyAskFragment extends BaseListFragment {

    @Override
    protected BaseAccountPresenter createPresenter() {
        return new QuestionLoadMorePresenter(context, this, readApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter stores this list reference and reads it on every getCount and getView call.
        return new MyAskAdapter(context, items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_ask;
    }

    @Override
    public String getEmptyText() {
        return "暂时无提问内容";
    }



    /**
     * An inner class: inflation and Glide use the enclosing fragment's context, not the context
     * field stored here.
     */
    public class MyAskAdapter extends BaseAdapter {

        protected Context context;
        protected List<QuestionAnwserBean> answers;

        public MyAskAdapter(Context context, List<QuestionAnwserBean> answers) {
            this.context = context;
            this.answers = answers;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return answers != null ? answers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getView reads rows straight from answers by position rather than through this
            // method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled row reuses the holder kept in its tag. A new row is inflated and bound
            // once.
            if (convertView == null) {
                convertView = LayoutInflater.from(QuestionMyAskFragment.this.context).inflate(R.layout.question_myask_list_item, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            QuestionAnwserBean bean = answers.get(position);

            vh.title.setText(bean.getTopic());
            vh.qTime.setText(bean.getDisplayTime());
            vh.qTitle.setText(bean.getQuestion());
            vh.qUserName.setText(bean.getAuthor());
            // The asker photo has three outcomes. With no URL, any pending load is cleared and the
            // placeholder is shown. In Wi-Fi-only mode off Wi-Fi, the placeholder is shown.
            // Otherwise, Glide loads the image with full disk caching and shows the placeholder
            // until it is ready.
            if (!StringUtils2.isEmpty(bean.getAuthorIcon())) {
                if (ReaderApplication.getInstance().connectionState.wifiOnlyImages) {
                    if (ReaderApplication.getInstance().connectionState.isWifi)
                        Glide.with(QuestionMyAskFragment.this.context).load(bean.getAuthorIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.userphoto).into(vh.qPhoto);
                    else
                        vh.qPhoto.setImageResource(R.drawable.userphoto);
                } else
                    Glide.with(QuestionMyAskFragment.this.context).load(bean.getAuthorIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.userphoto).into(vh.qPhoto);
            } else {
                // On a recycled row, this stops a load started for the previous item from
                // finishing into this view.
                Glide.clear(vh.qPhoto);
                vh.qPhoto.setImageResource(R.drawable.userphoto);
            }
            // An empty answer time marks an unanswered question, and the whole answer half and the
            // divider are hidden. Each branch sets visibility explicitly because rows are
            // recycled.
            if (StringUtils2.isEmpty(bean.getAnswerTime())) {
                {
                    vh.aTime.setVisibility(View.GONE);
                    vh.aTitle.setVisibility(View.GONE);
                    vh.aUserName.setVisibility(View.GONE);
                    vh.aPhoto.setVisibility(View.GONE);
                    vh.split.setVisibility(View.GONE);
                }
            } else {

                    vh.aTime.setVisibility(View.VISIBLE);
                    vh.aTitle.setVisibility(View.VISIBLE);
                    vh.aUserName.setVisibility(View.VISIBLE);
                    vh.aPhoto.setVisibility(View.VISIBLE);
                    vh.split.setVisibility(View.VISIBLE);


                vh.aTime.setText(bean.getAnswerTime());
                vh.aTitle.setText(bean.getAnswer());
                vh.aUserName.setText(bean.getAnswerer());
                // The answerer icon follows the same three-way rule as the asker photo.
                if (!StringUtils2.isEmpty(bean.getAnswererIcon())) {
                    if (ReaderApplication.getInstance().connectionState.wifiOnlyImages) {
                        if (ReaderApplication.getInstance().connectionState.isWifi) {
                            Glide.with(QuestionMyAskFragment.this.context).load(bean.getAnswererIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.userphoto).into(vh.aPhoto);
                        } else
                            vh.aPhoto.setImageResource(R.drawable.userphoto);
                    } else
                        Glide.with(QuestionMyAskFragment.this.context).load(bean.getAnswererIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.userphoto).into(vh.aPhoto);
                } else {
                    Glide.clear(vh.aPhoto);
                    vh.aPhoto.setImageResource(R.drawable.userphoto);
                }
            }

            return convertView;
        }

        /**
         * Holds the row's views so recycled rows skip the id lookups.
         */
        class ViewHolder {
            @Bind(R.id.question_title)
            public TextView title;
            @Bind(R.id.q_user_title)
            public TextView qTitle;
            @Bind(R.id.q_user_name)
            public TextView qUserName;
            @Bind(R.id.q_user_time)
            public TextView qTime;
            @Bind(R.id.q_user_photo)
            public ImageView qPhoto;
            @Bind(R.id.a_user_title)
            public TextView aTitle;
            @Bind(R.id.a_user_name)
            public TextView aUserName;
            @Bind(R.id.a_user_time)
            public TextView aTime;
            @Bind(R.id.a_user_photo)
            public ImageView aPhoto;
            @Bind(R.id.q_split)
            public View split;


            ViewHolder(View view) {
                // Fills all ten fields from the row view through the matching view binder.
                ButterKnife.bind(this, view);
            }
        }
    }
}
