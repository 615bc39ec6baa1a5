package com.telvizo.founder.product.home.ui.adapter;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;

/**
 * List adapter for the news feed. Each numeric item type maps to one layout and one holder class,
 * and createItemView builds them.
 */
public class NewsAdapter extends ArrayAdapter implements FocusActionListener {
    private boolean hasImages;
    private ReaderApplication application;

    final int typeDefault;
    final int typeDivider;
    final int typeSingleImage;
    final int typeMultiImage;
    final int typeMultiText;
    final int typeNewsImage;
    final int typeNewsNoImage;
    final int typeLive;
    final int typeLive2;
    final int typeSpecialLeft;
    final int typeSpecial;
    final int typeStoreAd;
    final int typeHeader;
    final int typeFooter;
    final int typeDivider2;
    final int typeAudio;
    final int typeTopicDown;
    final int typeTopicUp;
    final int typeExtra;
    final int typeImagesOne;
    final int typeActivity;
    final int viewTypeVideo;
    final int typeAd;
    final int typeLiveBig;
    private LayoutInflater inflater;

    /**
     * Receives the focused and the selected position together in one callback.
     */
    public interface ItemClickListener {
        void onPositionChanged(int mFocusPosition, int mSelectPosition);
    }

    /**
     * 按类型创建列表项视图，并把ViewHolder存入tag
     */
    private View createItemView(int type, View convertView, ViewGroup parent) {
        // A fresh view is always inflated for every known type, and convertView is ignored. Only
        // the default branch hands convertView back.
        View v;
        // The holder class stored as the tag depends on the type. LiveHolder is used for 1, 2,
        // 4–10, 12, 20, 29–32, 35, 40 and 41. ActivityHolder is used for 11, 24 and 33, VoteHolder
        // for 22, 25 and 34, and MultiTextHolder for 26, 27 and 42. ImagesOneHolder is used for
        // 28, and ImageListHolder for 3 and 21. Code that casts the tag must use the same mapping.
        switch (type) {

            case 10:  //视频大图
                v = inflater.inflate(R.layout.newslistview_video_big_item, parent, false);
                // All cases of a switch share one scope. So bh, declared here, is the same
                // variable that types 20, 29–32/41, 2/4/6/8/9/40 and 1/5/7/12/35 assign, and each
                // of them must assign it before use. Only the BaseHolder fields are filled for
                // type 10, so the LiveHolder extras stay null. The image id must resolve to a
                // SelfadaptionRoundImageView, or the cast throws ClassCastException.
                BaseHolder bh = new LiveHolder();
                //文章item外层ViewGroup
                bh.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                bh.lastPositionView = v.findViewById(R.id.lastposition);
                //文章标题
                bh.titleView = (TextView) v.findViewById(R.id.imagelist_tv);
                //文章图片，复写的圆角ImageView
                bh.imageView = (SelfadaptionRoundImageView) v.findViewById(R.id.iamgelist_iv1);
                //横线分隔的标签
                bh.tagView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.detail0View = (TextView) v.findViewById(R.id.detail0);
                bh.timeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.detail1View = (TextView) v.findViewById(R.id.detail1);
                bh.detail2View = (TextView) v.findViewById(R.id.detail2);
                bh.detail3View = (TextView) v.findViewById(R.id.detail3);
                bh.readCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                bh.imageCountView = (TextView) v.findViewById(R.id.image_count);
                bh.videoIcon = (ImageView) v.findViewById(R.id.video_icon);
                bh.videoLengthView = (TextView) v.findViewById(R.id.video_length);
                //头部分割线
                bh.topSplitLine = v.findViewById(R.id.splite_line);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bh);
                v.setTag(bh);
                break;

            case 11:  //活动 左右图
                //获取外层ViewGroup
                if (application.globalConfig.getNewsListStyle() == 0) {
                    // A news list style of 0 picks the image-left layout. Any other value picks
                    // the image-right one.
                    v = inflater.inflate(R.layout.activity_list_item_special_left, parent, false);
                } else {
                    v = inflater.inflate(R.layout.activity_list_item_special_right, parent, false);
                }

                // bigHolder is declared here and reassigned by types 24 and 33.
                ActivityHolder bigHolder = new ActivityHolder();

                bigHolder.lastPositionView = v.findViewById(R.id.lastposition);
                //活动item外层ViewGroup
                bigHolder.cardView = (LinearLayout) v.findViewById(R.id.activity_item_cardview);
                //活动标题图
                bigHolder.imageView = (ImageView) v.findViewById(R.id.imageView_activity_item_smallPic);
                //活动标题
                bigHolder.titleView = (TextView) v.findViewById(R.id.news_item_title);
                //活动时间
                bigHolder.timeText = (TextView) v.findViewById(R.id.activity_start_end_time);
                //活动状态
                bigHolder.statusText = (TextView) v.findViewById(R.id.activity_status);
                //活动标签
                bigHolder.tagView = (TextView) v.findViewById(R.id.activity_tag);
                //底部分割线
                bigHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bigHolder);
                v.setTag(bigHolder);
                break;

            case 20:  //直播
                //获取外层ViewGroup
                v = inflater.inflate(R.layout.newslistview_live_item, parent, false);
                // This reuses bh from type 10 with a new LiveHolder, so no view from another item
                // carries over.
                bh = new LiveHolder();
                //文章item外层ViewGroup
                bh.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                bh.mediaIcon = (ImageView) v.findViewById(R.id.news_item_mediaicon);
                bh.lastPositionView = v.findViewById(R.id.lastposition);
                //文章标题
                bh.titleView = (TextView) v.findViewById(R.id.news_item_title);
                //文章简介
                bh.abstractView = (TextView) v.findViewById(R.id.news_item_abstract);
                //文章图片
                bh.imageView = (ImageView) v.findViewById(R.id.news_item_image);
                bh.detail0View = (TextView) v.findViewById(R.id.detail0);
                bh.timeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.detail1View = (TextView) v.findViewById(R.id.detail1);
                bh.detail2View = (TextView) v.findViewById(R.id.detail2);
                bh.detail3View = (TextView) v.findViewById(R.id.detail3);
                //横线分隔的标签
                bh.tagView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.readCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                // The cast cannot fail because bh was created as a LiveHolder just above.
                // liveHolder is declared here and reused by later cases.
                LiveHolder liveHolder = (LiveHolder) bh;
                //直播状态
                liveHolder.liveStatus = (TextView) v.findViewById(R.id.livestatus);
                //直播新样式，当文章为直播类型的时候显示接下开始的直播状态等文字信息
                liveHolder.liveStatusImage = (ImageView) v.findViewById(R.id.news_item_livestatus_image);
                liveHolder.coverView = v.findViewById(R.id.news_item_image_title_space);
                //新样式直播在线人数
                liveHolder.groupLayout = (LinearLayout) v.findViewById(R.id.layout_live_item_online);
                liveHolder.detailText = (TextView) v.findViewById(R.id.tv_live_item_online_people);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bh);
                v.setTag(bh);
                break;

            case 22:   //投票无图
                // Style 0 gives the left vote layout, and any other value gives the right one.
                if (application.globalConfig.getNewsListStyle() == 0) {
                    v = inflater.inflate(R.layout.listview_vote_item, parent, false);
                } else {
                    v = inflater.inflate(R.layout.listview_vote_item_right, parent, false);
                }
                // vh is declared here and reassigned by types 25 and 34.
                VoteHolder vh = new VoteHolder();
                //投票Item的外层ViewGroup
                vh.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                vh.lastPositionView = v.findViewById(R.id.lastposition);
                //投票标题
                vh.titleView = (TextView) v.findViewById(R.id.imagelist_tv);
                //投票图片
                vh.imageView = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                //投票标签
                vh.tagView = (TextView) v.findViewById(R.id.vote_tag);
                //投票时间
                vh.timeText = (TextView) v.findViewById(R.id.vote_time);
                //投票状态
                vh.statusText = (TextView) v.findViewById(R.id.vote_status);
                vh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(vh);

                v.setTag(vh);
                break;

            case 24:
            case 33:  //活动大图
                v = inflater.inflate(R.layout.activity_list_item_big, parent, false);
                // Types 24 and 33 share the big activity layout and holder.
                bigHolder = new ActivityHolder();
                bigHolder.lastPositionView = v.findViewById(R.id.lastposition);
                //活动item外层ViewGroup
                bigHolder.cardView = (LinearLayout) v.findViewById(R.id.activity_item_cardview);
                //活动标题图
                bigHolder.imageView = (ImageView) v.findViewById(R.id.imageView_activity_item_bigPic);
                //活动标题
                if (application != null && application.bigPicTitlePos == 1)
                    bigHolder.titleView = (TextView) v.findViewById(R.id.news_item_title_up);
                else
                    bigHolder.titleView = (TextView) v.findViewById(R.id.news_item_title);
                // Whichever title id was chosen must exist in activity_list_item_big. Otherwise
                // this call throws NullPointerException.
                bigHolder.titleView.setVisibility(View.VISIBLE);
                //活动时间
                bigHolder.timeText = (TextView) v.findViewById(R.id.activity_start_end_time);
                //活动状态
                bigHolder.statusText = (TextView) v.findViewById(R.id.activity_status);
                //活动标签
                bigHolder.tagView = (TextView) v.findViewById(R.id.activity_tag);

                //底部分割线
                bigHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bigHolder);
                v.setTag(bigHolder);
                break;

            case 25:
            case 34:   //投票有图
                v = inflater.inflate(R.layout.listview_vote_item_big, parent, false);
                vh = new VoteHolder();
                vh.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                vh.lastPositionView = v.findViewById(R.id.lastposition);
                // A title position of 1 uses the title above the image. Any other value, or a null
                // application, uses the default title.
                if (application != null && application.bigPicTitlePos == 1)
                    //投票标题
                    vh.titleView = (TextView) v.findViewById(R.id.imagelist_tv_up);
                else
                    vh.titleView = (TextView) v.findViewById(R.id.imagelist_tv);
                // The chosen title id must exist in listview_vote_item_big, since visibility is
                // set without a null check.
                vh.titleView.setVisibility(View.VISIBLE);
                //投票图片
                vh.imageView = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                vh.countLayout = (RelativeLayout) v.findViewById(R.id.rl_count);
                //投票期数
                vh.countText = (TextView) v.findViewById(R.id.vote_count);
                // An alpha of 200 out of 255 leaves the count badge background about 78% opaque.
                // rl_count must have a background drawable, or getBackground() returns null and
                // this throws.
                vh.countLayout.getBackground().setAlpha(200);
                //投票标签
                vh.tagView = (TextView) v.findViewById(R.id.vote_tag);
                //投票时间
                vh.timeText = (TextView) v.findViewById(R.id.vote_time);
                //投票状态
                vh.statusText = (TextView) v.findViewById(R.id.vote_status);
                vh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(vh);
                v.setTag(vh);
                break;

            case 26:  //专栏 左右图
                // Style 0 gives the image-left topic layout, and any other value gives
                // image-right.
                if (application.globalConfig.getNewsListStyle() == 0) {
                    v = inflater.inflate(R.layout.layout_topic_image_left, parent, false);
                } else {
                    v = inflater.inflate(R.layout.layout_topic_image_right, parent, false);
                }
                MultiTextHolder mTopicHolder2 = new MultiTextHolder();
                //文章item外层ViewGroup
                mTopicHolder2.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                mTopicHolder2.lastPositionView = v.findViewById(R.id.lastposition);

                //文章标题
                mTopicHolder2.titleView = (TextView) v.findViewById(R.id.news_item_title);
                //文章图片
                mTopicHolder2.imageView = (ImageView) v.findViewById(R.id.news_item_image);
                //专栏标签
                mTopicHolder2.tagView = (TextView) v.findViewById(R.id.topic_tag);
                //关注数
                mTopicHolder2.attentionNumber = (TextView) v.findViewById(R.id.topic_attention_number);
                mTopicHolder2.attentionNote = (TextView) v.findViewById(R.id.topic_attention_note);
                //文章数
                mTopicHolder2.commentCountView = (TextView) v.findViewById(R.id.topic_in_number);
                // commentCountView is bound to the article count and dateTextView to the note
                // beside it, matching the attentionNumber and attentionNote pair.
                mTopicHolder2.dateTextView = (TextView) v.findViewById(R.id.topic_in_note);
                mTopicHolder2.attention = (TextView) v.findViewById(R.id.topic_attention);

                // The gray is set in code, so it overrides any color in the left and right topic
                // layouts. Types 27 and 42 use near-white instead.
                mTopicHolder2.attentionNumber.setTextColor(Color.parseColor("#999999"));
                mTopicHolder2.attentionNote.setTextColor(Color.parseColor("#999999"));
                mTopicHolder2.commentCountView.setTextColor(Color.parseColor("#999999"));
                mTopicHolder2.dateTextView.setTextColor(Color.parseColor("#999999"));

                //底部分割线
                mTopicHolder2.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(mTopicHolder2);
                v.setTag(mTopicHolder2);
                break;

            case 27:
            case 42:  //专栏 上方为图片，文字为白色
                v = inflater.inflate(R.layout.layout_topic_image_down, parent, false);

                MultiTextHolder mTopicHolder = new MultiTextHolder();
                //文章item外层ViewGroup
                mTopicHolder.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                mTopicHolder.lastPositionView = v.findViewById(R.id.lastposition);

                //文章标题
                mTopicHolder.titleView = (TextView) v.findViewById(R.id.imagelist_tv);
                //文章图片
                mTopicHolder.imageView = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                //专栏标签
                mTopicHolder.tagView = (TextView) v.findViewById(R.id.topic_tag);
                //关注数
                mTopicHolder.attentionNumber = (TextView) v.findViewById(R.id.topic_attention_number);
                mTopicHolder.attentionNote = (TextView) v.findViewById(R.id.topic_attention_note);
                //文章数
                mTopicHolder.commentCountView = (TextView) v.findViewById(R.id.topic_in_number);
                mTopicHolder.dateTextView = (TextView) v.findViewById(R.id.topic_in_note);
                mTopicHolder.attention = (TextView) v.findViewById(R.id.topic_attention);

                // Near-white suits the layout_topic_image_down layout, where this text is shown in
                // white per the case label. These four views must exist in that layout, since none
                // are null-checked.
                mTopicHolder.attentionNumber.setTextColor(Color.parseColor("#FFFEFE"));
                mTopicHolder.attentionNote.setTextColor(Color.parseColor("#FFFEFE"));
                mTopicHolder.commentCountView.setTextColor(Color.parseColor("#FFFEFE"));
                mTopicHolder.dateTextView.setTextColor(Color.parseColor("#FFFEFE"));

                //底部分割线
                mTopicHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(mTopicHolder);
                v.setTag(mTopicHolder);
                break;

            case 28:  //图片模块 单图
                if (application.globalConfig.getNewsListStyle() == 0) {
                    v = inflater.inflate(R.layout.layout_images_item_one, parent, false);
                } else {
                    v = inflater.inflate(R.layout.layout_images_item_one_right, parent, false);
                }
                // Only the first and third image ids are looked up, so secondImage is left unset
                // for type 28.
                ImagesOneHolder imagesOneHolder = new ImagesOneHolder();
                //文章item外层ViewGroup
                imagesOneHolder.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                imagesOneHolder.lastPositionView = v.findViewById(R.id.lastposition);
                //文章标题
                imagesOneHolder.titleView = (TextView) v.findViewById(R.id.imagelist_tv);
                imagesOneHolder.imageView = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                imagesOneHolder.thirdImage = (ImageView) v.findViewById(R.id.iamgelist_iv3);
                //横线分隔的标签
                imagesOneHolder.tagView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                imagesOneHolder.detail0View = (TextView) v.findViewById(R.id.detail0);
                imagesOneHolder.timeIcon = (ImageView) v.findViewById(R.id.time_ico);
                imagesOneHolder.detail1View = (TextView) v.findViewById(R.id.detail1);
                imagesOneHolder.detail2View = (TextView) v.findViewById(R.id.detail2);
                imagesOneHolder.detail3View = (TextView) v.findViewById(R.id.detail3);
                imagesOneHolder.readCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                imagesOneHolder.imageCountView = (TextView) v.findViewById(R.id.image_count);
                //头部分割线
                imagesOneHolder.topSplitLine = v.findViewById(R.id.splite_line);
                //底部分割线
                imagesOneHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(imagesOneHolder);
                v.setTag(imagesOneHolder);
                break;

            // These types inflate the same store_ad_item layout as 2, 4, 6, 8, 9 and 40, but
            // applyItemMargins is not called for them. Merging the two blocks would change their
            // margins.
            case 29:
            case 30:
            case 31:
            case 32:
            case 41:
                v = inflater.inflate(R.layout.store_ad_item, parent, false);
                bh = new LiveHolder();
                //文章item外层ViewGroup
                bh.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);

                bh.lastPositionView = v.findViewById(R.id.lastposition);
                // A title position of 1 uses the upper title, and anything else uses the default
                // one.
                if (application != null && application.bigPicTitlePos == 1)
                    //文章标题
                    bh.titleView = (TextView) v.findViewById(R.id.imagelist_tv_up);
                else
                    bh.titleView = (TextView) v.findViewById(R.id.imagelist_tv);
                // A null check here keeps a missing title id in the layout from throwing.
                if (bh.titleView != null) bh.titleView.setVisibility(View.VISIBLE);
                //文章图片，复写的圆角ImageView
                bh.imageView = (SelfadaptionRoundImageView) v.findViewById(R.id.iamgelist_iv1);
                //专题专用标签
                bh.specialTagView = (TextView) v.findViewById(R.id.special_item_tag);
                //横线分隔的标签
                bh.tagView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.detail0View = (TextView) v.findViewById(R.id.detail0);
                bh.timeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.detail1View = (TextView) v.findViewById(R.id.detail1);
                bh.detail2View = (TextView) v.findViewById(R.id.detail2);
                bh.detail3View = (TextView) v.findViewById(R.id.detail3);
                bh.readCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                bh.imageCountView = (TextView) v.findViewById(R.id.image_count);
                bh.videoIcon = (ImageView) v.findViewById(R.id.video_icon);
                bh.audioIcon = (ImageView) v.findViewById(R.id.news_item_audio);
                bh.videoLengthView = (TextView) v.findViewById(R.id.video_length);

                //头部分割线
                bh.topSplitLine = v.findViewById(R.id.splite_line);
                // bh was created as a LiveHolder in this case, so the cast holds.
                liveHolder = (LiveHolder) bh;
                //直播新样式，当文章为直播类型的时候显示接下开始的直播状态等文字信息
                liveHolder.liveStatusImage = (ImageView) v.findViewById(R.id.news_item_livestatus_image);
                liveHolder.liveStatus = (TextView) v.findViewById(R.id.livestatus);
                //新样式直播在线人数
                liveHolder.groupLayout = (LinearLayout) v.findViewById(R.id.layout_live_item_online);
                liveHolder.detailText = (TextView) v.findViewById(R.id.tv_live_item_online_people);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                v.setTag(bh);
                break;

            case 3:
            case 21:  //图片模块 多图
                v = inflater.inflate(R.layout.imagelistview_item, parent, false);
                ImageListHolder imageListHolder = new ImageListHolder();
                //文章item外层ViewGroup
                imageListHolder.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                imageListHolder.lastPositionView = v.findViewById(R.id.lastposition);
                // Multi-image items follow imageListTitlePos, not bigPicTitlePos. The two settings
                // can place titles differently.
                if (application != null && application.imageListTitlePos == 1)
                    //文章标题
                    imageListHolder.titleView = (TextView) v.findViewById(R.id.imagelist_tv_up);
                else
                    imageListHolder.titleView = (TextView) v.findViewById(R.id.imagelist_tv);
                // This skips the visibility change when the chosen title id is absent from
                // imagelistview_item.
                if (imageListHolder.titleView != null) imageListHolder.titleView.setVisibility(View.VISIBLE);
                imageListHolder.imageView = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                imageListHolder.secondImage = (ImageView) v.findViewById(R.id.iamgelist_iv2);
                imageListHolder.thirdImage = (ImageView) v.findViewById(R.id.iamgelist_iv3);
                //横线分隔的标签
                imageListHolder.tagView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                imageListHolder.detail0View = (TextView) v.findViewById(R.id.detail0);
                imageListHolder.timeIcon = (ImageView) v.findViewById(R.id.time_ico);
                imageListHolder.detail1View = (TextView) v.findViewById(R.id.detail1);
                imageListHolder.detail2View = (TextView) v.findViewById(R.id.detail2);
                imageListHolder.detail3View = (TextView) v.findViewById(R.id.detail3);
                imageListHolder.readCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                imageListHolder.imageCountView = (TextView) v.findViewById(R.id.image_count);
                //头部分割线
                imageListHolder.topSplitLine = v.findViewById(R.id.splite_line);
                //底部分割线
                imageListHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(imageListHolder);
                v.setTag(imageListHolder);
                break;

            // These types share the store_ad_item layout and a LiveHolder, and they do get item
            // margins.
            case 2:
            case 4:
            case 6:
            case 8:
            case 9:
            case 40:
                v = inflater.inflate(R.layout.store_ad_item, parent, false);
                bh = new LiveHolder();
                //文章item外层ViewGroup
                bh.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);

                bh.lastPositionView = v.findViewById(R.id.lastposition);
                if (application != null && application.bigPicTitlePos == 1)
                    //文章标题
                    bh.titleView = (TextView) v.findViewById(R.id.imagelist_tv_up);
                else
                    bh.titleView = (TextView) v.findViewById(R.id.imagelist_tv);
                if (bh.titleView != null) bh.titleView.setVisibility(View.VISIBLE);
                //文章图片，复写的圆角ImageView
                bh.imageView = (SelfadaptionRoundImageView) v.findViewById(R.id.iamgelist_iv1);
                //专题专用标签
                bh.specialTagView = (TextView) v.findViewById(R.id.special_item_tag);
                //横线分隔的标签
                bh.tagView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.detail0View = (TextView) v.findViewById(R.id.detail0);
                bh.timeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.detail1View = (TextView) v.findViewById(R.id.detail1);
                bh.detail2View = (TextView) v.findViewById(R.id.detail2);
                bh.detail3View = (TextView) v.findViewById(R.id.detail3);
                bh.readCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                bh.imageCountView = (TextView) v.findViewById(R.id.image_count);
                bh.videoIcon = (ImageView) v.findViewById(R.id.video_icon);
                bh.audioIcon = (ImageView) v.findViewById(R.id.news_item_audio);
                bh.videoLengthView = (TextView) v.findViewById(R.id.video_length);

                //头部分割线
                bh.topSplitLine = v.findViewById(R.id.splite_line);
                liveHolder = (LiveHolder) bh;
                //直播新样式，当文章为直播类型的时候显示接下开始的直播状态等文字信息
                liveHolder.liveStatusImage = (ImageView) v.findViewById(R.id.news_item_livestatus_image);
                liveHolder.liveStatus = (TextView) v.findViewById(R.id.livestatus);
                //新样式直播在线人数
                liveHolder.groupLayout = (LinearLayout) v.findViewById(R.id.layout_live_item_online);
                liveHolder.detailText = (TextView) v.findViewById(R.id.tv_live_item_online_people);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bh);
                v.setTag(bh);
                break;

            case 1:
            case 5:
            case 7:
            case 12:
            case 35:
                // Style 0 puts the image on the left, and any other value puts it on the right.
                if (application.globalConfig.getNewsListStyle() == 0) {
                    v = inflater.inflate(R.layout.newslistview_item, parent, false);
                } else {
                    v = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                bh = new LiveHolder();
                bh.specialTagView = (TextView) v.findViewById(R.id.special_item_tag);
                bh.cardView = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                bh.mediaIcon = (ImageView) v.findViewById(R.id.news_item_mediaicon);
                bh.audioIcon = (ImageView) v.findViewById(R.id.news_item_audio);
                bh.lastPositionView = v.findViewById(R.id.lastposition);
                bh.titleView = (TextView) v.findViewById(R.id.news_item_title);
                bh.noImageTitleView = (TextView) v.findViewById(R.id.news_item_title_no_img);
                bh.specialLayout = (LinearLayout) v.findViewById(R.id.layout_item_special);
                bh.abstractView = (TextView) v.findViewById(R.id.news_item_abstract);
                bh.imageView = (ImageView) v.findViewById(R.id.news_item_image);
                bh.detail0View = (TextView) v.findViewById(R.id.detail0);
                bh.timeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.detail1View = (TextView) v.findViewById(R.id.detail1);
                bh.detail2View = (TextView) v.findViewById(R.id.detail2);
                bh.detail3View = (TextView) v.findViewById(R.id.detail3);
                bh.readCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                bh.audioFlagLayout = (LinearLayout) v.findViewById(R.id.layout_news_detail_audio_flag);
                bh.audioDividerView = v.findViewById(R.id.line_news_detail_audio_divider);
                bh.tagView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.topSplitLine = v.findViewById(R.id.splite_line);
                // liveStatus is not looked up for these types and stays null, so binding code must
                // check it before use.
                liveHolder = (LiveHolder) bh;
                liveHolder.coverView = v.findViewById(R.id.news_item_image_title_space);
                //直播新样式，当文章为直播类型的时候显示接下开始的直播状态等文字信息
                liveHolder.liveStatusImage = (ImageView) v.findViewById(R.id.news_item_livestatus_image);
                //新样式直播在线人数
                liveHolder.groupLayout = (LinearLayout) v.findViewById(R.id.layout_live_item_online);
                liveHolder.detailText = (TextView) v.findViewById(R.id.tv_live_item_online_people);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bh);
                v.setTag(bh);
                break;

            // Unknown types return convertView unchanged. That may be null or carry a tag from
            // another type, and no holder is created.
            default:
                return convertView;
        }

        return v;
    }

    /**
     * 文章、直播、门店等通用
     */
    final class LiveHolder extends BaseHolder {
        /**
         * Fields not looked up for a given type, or missing from its layout, stay null.
         */
        ImageView liveStatusImage;
        TextView liveStatus;//直播状态
        View coverView;
        TextView detailText;
        LinearLayout groupLayout;
    }

    /**
     * 专栏类
     */
    final class MultiTextHolder extends BaseHolder {
        /**
         * Field names differ from content: commentCountView shows the article count and
         * dateTextView the note text.
         */
        TextView commentCountView, dateTextView;     //文章数，文字
        TextView attentionNumber, attentionNote, attention;//专栏关注数，文字
    }

    /**
     * 活动类
     */
    final class ActivityHolder extends BaseHolder {
        TextView timeText = null;//活动开始-结束时间
        TextView statusText = null;//活动状态
    }


    /**
     * 投票类
     */
    final class VoteHolder extends BaseHolder {
        /**
         * Only set for types 25 and 34. The vote layouts for type 22 leave countLayout and
         * countText null.
         */
        RelativeLayout countLayout = null;
        TextView countText = null;
        TextView timeText = null;//投票开始-结束时间
        TextView statusText = null;//投票状态

        /**
         * Starts null, and nothing in createItemView creates it.
         */
        CountDownTimer timer = null;
    }

}
