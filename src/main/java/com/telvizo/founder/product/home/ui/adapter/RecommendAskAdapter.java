/*
 * Shows a list of questions as RecyclerView rows, each with the answerer's name and avatar, the
 * question title and a follow button, plus an optional trailing "show more" row. The constructor
 * registers the adapter on the default EventBus, and the attach callbacks then keep it registered
 * only while it is attached to a RecyclerView that is in a window. A RecAskDataRefreash event
 * rebinds every row. getItemCount adds one slot when insertModule.showMore() is true, and
 * onBindViewHolder turns any position at or past questions.size() into that show-more row. Follow
 * state is read through QuestionFeedPresenter.isFollowed and toggled through a presenter instance.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.question.presenter.QuestionFeedPresenter;
import com.telvizo.founder.product.question.ui.QuestionDetailActivity;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.widget.FollowButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class RecommendAskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * 问题列表
	 */
	ArrayList<QuestionListBean> questions = new ArrayList<QuestionListBean>();
	private Context context;
	private String appInfo;
	private LayoutInflater inflater;
	private ColumnHelper listener;

	private InsertModuleBean insertModule;
	/*关注管理类*/
	private QuestionFeedPresenter followManager;

	/**
	 * Registers on the default EventBus when the RecyclerView enters a window and unregisters when
	 * it leaves, so refresh events arrive only while the list can be shown. The isRegistered
	 * checks matter because EventBus rejects a second registration of the same subscriber.
	 */
	private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
		@Override
		public void onViewAttachedToWindow(View v) {
			if (!EventBus.getDefault().isRegistered(RecommendAskAdapter.this)) {
				EventBus.getDefault().register(RecommendAskAdapter.this);
			}
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
			if (EventBus.getDefault().isRegistered(RecommendAskAdapter.this)) {
				EventBus.getDefault().unregister(RecommendAskAdapter.this);
			}
		}
	};

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Registers right away as well, because the RecyclerView may already be in a window, and
		// then onViewAttachedToWindow would not fire for it.
		recyclerView.addOnAttachStateChangeListener(attachListener);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		recyclerView.removeOnAttachStateChangeListener(attachListener);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	
	public RecommendAskAdapter(Context context,
					  ArrayList<QuestionListBean> questions, ColumnHelper listener, InsertModuleBean insertModule) {
		// Registers unconditionally before any attach callback has run; the later guarded calls
		// keep this from being repeated.
		EventBus.getDefault().register(this);

		this.context = context;
		this.questions = questions;
		this.appInfo = DeviceUtil.getAppInfo(this.context);
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.insertModule = insertModule;
		// The presenter is built with null first and second arguments and false, and this adapter
		// uses it only for toggleFollow.
		this.followManager = new QuestionFeedPresenter(null, null, ReaderApplication.getInstance(), false);
	}
	
	public ColumnViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.recommend_ask_item, parent, false);
		return new ColumnViewHolder(view);
	}
	// 填充视图
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder rholder, final int position) {
		final ColumnViewHolder holder = (ColumnViewHolder) rholder;

		// Positions below questions.size() are question rows. The one extra slot from getItemCount
		// is the show-more row; for example, with 3 questions, position 3 takes the else branch.
		if(position < questions.size()) {
			final QuestionListBean question = questions.get(position);

			// A null entry leaves the recycled row exactly as it was last bound, including its
			// click listeners.
			if (question != null) {
				// Both visibilities are reset because a recycled holder may last have been the
				// show-more row.
				holder.layout.setVisibility(View.VISIBLE);
				holder.showMoreView.setVisibility(View.GONE);
				// 回答者

				holder.userNameView.setText(question.getAnswerer());
				// 回答者头像
				String iconUrl = question.getAnswererIcon();
				if (!StringUtils.isBlank(iconUrl)) {
					Glide.with(context).load(iconUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(holder.userImageView);
				} else {
					// Clearing any pending Glide load first keeps a request from this view's
					// earlier binding from replacing the placeholder.
					Glide.clear(holder.userImageView);
					holder.userImageView.setImageResource(R.drawable.nflogo);
				}

				String title = question.getTitle();
				if (!StringUtils.isBlank(title)) {
					holder.userInfoView.setText(title);
				} else {
					// Empty text is set explicitly so a recycled row does not keep the previous
					// question's title.
					holder.userInfoView.setText("");
				}

				// Follow state comes from a static lookup by file id, not from the bean, so
				// toggles made elsewhere show on the next rebind.
				boolean followed = QuestionFeedPresenter.isFollowed(question.getFileId());
				if (followed) {
					holder.followButton.setState(FollowButton.STATE_FOLLOWED);
				} else {
					holder.followButton.setState(FollowButton.STATE_UNFOLLOWED);
				}

				holder.layout.setTag(question);
				holder.layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						QuestionDetailActivity.start(context, question);
					}
				});

				holder.followButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The account is read at click time. When the isConnected flag is false,
						// the login screen opens instead of a toggle.
						if(ReaderApplication.isConnected) {
							Account account = ReaderApplication.getInstance().getAccount();
							followManager.toggleFollow(question.getFileId(), account, holder.followButton);
						} else {
							Intent intent = new Intent(context, NewLoginActivity.class);
							context.startActivity(intent);
						}
					}
				});
			}
		}else {
			// INVISIBLE, unlike GONE, keeps the question layout's space in the row while the
			// show-more view is displayed.
			holder.layout.setVisibility(View.INVISIBLE);
			holder.showMoreView.setVisibility(View.VISIBLE);
			holder.showMoreView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Column column = new Column();
					column.setColumnName(insertModule.name);
					// Opens a column named after insertModule.name with style 107.
					column.setColumnStyle(107);
					ColumnUtil.openColumn(context, column);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		int count = (questions==null)?0:questions.size();
		// For example, 3 questions with showMore() true gives 4, and a null list counts as 0.
		return insertModule.showMore() ? count + 1 : count;
	}

	/**
	 * ButterKnife.bind fills these fields from the annotated ids; the question layout and the
	 * show-more view both live in the same inflated row.
	 */
	static class ColumnViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.recommend_ask_item_image)
		NewUIRoundImageView userImageView;
		@Bind(R.id.recommend_ask_item_title)
		TextView userNameView;
		@Bind(R.id.recommend_ask_item_info)
		TextView userInfoView;
		@Bind(R.id.recommend_ask_item_layout)
		View layout;
		@Bind(R.id.show_more)
		View showMoreView;
		@Bind(R.id.question_follow_btn)
		FollowButton followButton;
		
		ColumnViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * 刷新列表
	 */
	@Subscribe
	public void onSubcribe(EventMessage.RecAskDataRefreash event) {
		// Rebinds all rows, which also rereads the follow state of each question.
		notifyDataSetChanged();
	}


}
