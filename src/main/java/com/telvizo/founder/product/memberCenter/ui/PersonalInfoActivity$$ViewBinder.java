/*
 * Connects PersonalInfoActivity's annotated fields to the views of its inflated layout, and sends
 * taps on many of those views to the activity's single onClick. bind looks up each view id through
 * the ButterKnife Finder. Where the field is not a plain View, it casts the view to the field's
 * declared type, then stores it on the target. For ids that are also in the activity's @OnClick
 * list, it attaches a debouncing listener that forwards the tapped view. unbind later sets every
 * one of these fields back to null. So bind has to run after the layout exists and before the
 * activity reads any bound field.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.CircleImageView;
import com.telvizo.founder.product.widget.ShSwitchView;
import com.telvizo.founder.product.widget.TypefaceButton;
import com.telvizo.founder.product.widget.TypefaceEditText;
import com.telvizo.founder.product.widget.TypefaceTextView;

/**
 * The generic bound T lets the same binder fill a subclass of PersonalInfoActivity. All writes go
 * straight to the target's fields, so those fields must stay non-private and visible from this
 * package for this class to compile.
 */
public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order and stops at the first id that is missing or has the wrong
   * widget type, because findRequiredView and castView throw instead of returning null. Fields
   * assigned before that point stay set. The quoted description strings only go into those
   * exceptions' messages.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view in turn. It has to be read for setOnClickListener before the
    // next lookup overwrites it.
    View view;
    // The submit view's field is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.img_right_submit, "field 'imgRightSubmit' and method 'onClick'");
    target.imgRightSubmit = view;
    // Every listener in this method only forwards to target.onClick, which tells taps apart by
    // view id. DebouncingOnClickListener runs doClick for the first tap. It drops further taps
    // until a posted re-enable step has run on the main thread, and that pause is shared by all
    // such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_head, "field 'personalInfoHead'");
    // castView turns the found View into the field's type, here the avatar image. A layout that
    // puts a different widget type under this id fails at this point, and the error carries the
    // field description.
    target.personalInfoHead = finder.castView(view, R.id.personal_info_head, "field 'personalInfoHead'");
    view = finder.findRequiredView(source, R.id.personal_info_change_head, "field 'personalInfoChangeHead' and method 'onClick'");
    target.personalInfoChangeHead = finder.castView(view, R.id.personal_info_change_head, "field 'personalInfoChangeHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Username and email get no click listener; fillUserInfo fills them and disables them.
    view = finder.findRequiredView(source, R.id.personal_info_et_username, "field 'personalInfoEtUserName'");
    target.personalInfoEtUserName = finder.castView(view, R.id.personal_info_et_username, "field 'personalInfoEtUserName'");
    view = finder.findRequiredView(source, R.id.personal_info_et_nickname, "field 'personalInfoEtNickname' and method 'onClick'");
    target.personalInfoEtNickname = finder.castView(view, R.id.personal_info_et_nickname, "field 'personalInfoEtNickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_nickname_into, "field 'personalInfotNickname_into' and method 'onClick'");
    target.personalInfotNickname_into = finder.castView(view, R.id.personal_info_nickname_into, "field 'personalInfotNickname_into'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_et_email, "field 'personalInfoEtEmail'");
    target.personalInfoEtEmail = finder.castView(view, R.id.personal_info_et_email, "field 'personalInfoEtEmail'");
    view = finder.findRequiredView(source, R.id.personal_info_btn_edit_password, "field 'personal_info_btn_edit_password' and method 'onClick'");
    target.personal_info_btn_edit_password = finder.castView(view, R.id.personal_info_btn_edit_password, "field 'personal_info_btn_edit_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three bind_* containers are stored as plain Views with no listener. Only their alpha
    // changes later, through updateBindButtonsAlpha; taps reach the *_img icons bound further
    // down.
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_qq, "field 'personalInfoBtnBindQQ'");
    target.personalInfoBtnBindQQ = view;
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_wechat, "field 'personalInfoBtnBindWechat'");
    target.personalInfoBtnBindWechat = view;
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_weibo, "field 'personalInfoBtnBindWeibo'");
    target.personalInfoBtnBindWeibo = view;
    view = finder.findRequiredView(source, R.id.et_mobilephone, "field 'personalInfoEtMoilephone' and method 'onClick'");
    target.personalInfoEtMoilephone = finder.castView(view, R.id.et_mobilephone, "field 'personalInfoEtMoilephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_personal_info_change_phone, "field 'tv_change_phone'");
    target.tv_change_phone = finder.castView(view, R.id.tv_personal_info_change_phone, "field 'tv_change_phone'");
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_third_account, "field 'personal_info_btn_bind_third_account'");
    target.personal_info_btn_bind_third_account = view;
    view = finder.findRequiredView(source, R.id.tv_personal_info_otherlogin_bind, "field 'tv_otherlogin_bind'");
    target.tv_otherlogin_bind = finder.castView(view, R.id.tv_personal_info_otherlogin_bind, "field 'tv_otherlogin_bind'");
    // Each icon has its own listener, so a tap on an icon reaches onClick with the icon's id. That
    // takes the direct authorize branch, not the toggle branch used by the qq, wechant and sina
    // rows.
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_qq_img, "field 'img_qq' and method 'onClick'");
    target.img_qq = finder.castView(view, R.id.personal_info_btn_bind_qq_img, "field 'img_qq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_wechat_img, "field 'img_wechat' and method 'onClick'");
    target.img_wechat = finder.castView(view, R.id.personal_info_btn_bind_wechat_img, "field 'img_wechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_weibo_img, "field 'img_weibo' and method 'onClick'");
    target.img_weibo = finder.castView(view, R.id.personal_info_btn_bind_weibo_img, "field 'img_weibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_btn_bind_main_account, "field 'personalInfoBindMainAccount' and method 'onClick'");
    target.personalInfoBindMainAccount = finder.castView(view, R.id.personal_info_btn_bind_main_account, "field 'personalInfoBindMainAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_btn_logout, "field 'personalInfoLogout' and method 'onClick'");
    target.personalInfoLogout = finder.castView(view, R.id.personal_info_btn_logout, "field 'personalInfoLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_et_sex, "field 'personalSex' and method 'onClick'");
    target.personalSex = finder.castView(view, R.id.personal_info_et_sex, "field 'personalSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.personal_info_et_birthday, "field 'personalBirthday' and method 'onClick'");
    target.personalBirthday = finder.castView(view, R.id.personal_info_et_birthday, "field 'personalBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switches get no click listener here. Binding changes come through the row layouts bound
    // next, and the switches only mirror the bound flags.
    view = finder.findRequiredView(source, R.id.wechant_switch, "field 'wechatSwitch'");
    target.wechatSwitch = finder.castView(view, R.id.wechant_switch, "field 'wechatSwitch'");
    view = finder.findRequiredView(source, R.id.qq_switch, "field 'qqSwitch'");
    target.qqSwitch = finder.castView(view, R.id.qq_switch, "field 'qqSwitch'");
    view = finder.findRequiredView(source, R.id.sina_switch, "field 'SinaSwitch'");
    target.SinaSwitch = finder.castView(view, R.id.sina_switch, "field 'SinaSwitch'");
    view = finder.findRequiredView(source, R.id.sns_layout, "field 'snsLayout'");
    target.snsLayout = finder.castView(view, R.id.sns_layout, "field 'snsLayout'");
    view = finder.findRequiredView(source, R.id.qq_layout, "field 'qq_layout' and method 'onClick'");
    target.qq_layout = finder.castView(view, R.id.qq_layout, "field 'qq_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wechant_layout, "field 'wechant_layout' and method 'onClick'");
    target.wechant_layout = finder.castView(view, R.id.wechant_layout, "field 'wechant_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sina_layout, "field 'sina_layout' and method 'onClick'");
    target.sina_layout = finder.castView(view, R.id.sina_layout, "field 'sina_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_nickname, "field 'wechat_nickname'");
    target.wechat_nickname = finder.castView(view, R.id.wechat_nickname, "field 'wechat_nickname'");
    view = finder.findRequiredView(source, R.id.qq_nickname, "field 'qq_nickname'");
    target.qq_nickname = finder.castView(view, R.id.qq_nickname, "field 'qq_nickname'");
    view = finder.findRequiredView(source, R.id.sina_nickname, "field 'sina_nickname'");
    target.sina_nickname = finder.castView(view, R.id.sina_nickname, "field 'sina_nickname'");
    // The unregister row forwards to onClick, which opens the cancellation screen for a result.
    view = finder.findRequiredView(source, R.id.layout_unregister, "field 'layout_unregist' and method 'onClick'");
    target.layout_unregist = finder.castView(view, R.id.layout_unregister, "field 'layout_unregist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound last and without a listener. updateViewStates shows or hides this arrow after checking
    // it for null.
    view = finder.findRequiredView(source, R.id.head_right_img, "field 'head_right_img'");
    target.head_right_img = finder.castView(view, R.id.head_right_img, "field 'head_right_img'");
  }

  /**
   * Sets each field that bind assigned back to null, so the activity no longer holds the views;
   * the listeners stay on the views. After this, activity code must check these fields for null,
   * as the handler and updateViewStates already do.
   */
  @Override
  public void unbind(T target) {
    target.imgRightSubmit = null;
    target.personalInfoHead = null;
    target.personalInfoChangeHead = null;
    target.personalInfoEtUserName = null;
    target.personalInfoEtNickname = null;
    target.personalInfotNickname_into = null;
    target.personalInfoEtEmail = null;
    target.personal_info_btn_edit_password = null;
    target.personalInfoBtnBindQQ = null;
    target.personalInfoBtnBindWechat = null;
    target.personalInfoBtnBindWeibo = null;
    target.personalInfoEtMoilephone = null;
    target.tv_change_phone = null;
    target.personal_info_btn_bind_third_account = null;
    target.tv_otherlogin_bind = null;
    target.img_qq = null;
    target.img_wechat = null;
    target.img_weibo = null;
    target.personalInfoBindMainAccount = null;
    target.personalInfoLogout = null;
    target.personalSex = null;
    target.personalBirthday = null;
    target.wechatSwitch = null;
    target.qqSwitch = null;
    target.SinaSwitch = null;
    target.snsLayout = null;
    target.qq_layout = null;
    target.wechant_layout = null;
    target.sina_layout = null;
    target.wechat_nickname = null;
    target.qq_nickname = null;
    target.sina_nickname = null;
    target.layout_unregist = null;
    target.head_right_img = null;
  }
}
