/*
 * Nested message classes that each carry a few public fields filled by their constructor;
 * ShareSuccess, SaveNightModeState, RefreshScore, SubcibeDataRefreash and RecAskDataRefreash carry
 * no data, so the class alone tells what happened.
 */
package com.telvizo.founder.product.home.bean;

import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.bean.CountsBean;

public class EventMessage {

    /**
     * 切换页面
     */
    public static class ChangePageEvent {
        /**
         * Both fields are public and set only through the constructor here; nothing checks
         * position against any range.
         */
        public boolean isMain;
        public int position;

        public ChangePageEvent(boolean isMain, int position) {
            this.isMain = isMain;
            this.position = position;
        }
    }

    /**
     * 分享成功
     */
    public static class ShareSuccess {
        /**
         * No fields, so constructing it is all a sender needs.
         */
        public ShareSuccess() {
        }
    }

    /**
     * 保存夜间模式状态
     */
    public static class SaveNightModeState {
        public SaveNightModeState() {
        }
    }

    /**
     * 登录成功
     */
    public static class LoginMessage {

        public String msg;
        /**
         * Stores the caller's Account reference itself, so later changes to that account object
         * show through this message.
         */
        public Account account;

        /**
         * Argument order is account then msg, the reverse of the field order above.
         */
        public LoginMessage(Account account, String msg) {
            this.account = account;
            this.msg = msg;
        }
    }

    /**
     * 退出成功
     */
    public static class LogoutMessage {
        public String msg;

        public LogoutMessage(String msg) {
            this.msg = msg;
        }
    }

    /**
     * 点击事件
     */
    public static class FupinHeartClick {

        public int id;

        public FupinHeartClick(int id) {
            this.id = id;
        }
    }

    /**
     * 活动点击事件
     */
    public static class ActivityHeartClick {

        public int id;

        public ActivityHeartClick(int id) {
            this.id = id;
        }
    }

    /**
     * 刷新分数
     */
    public static class RefreshScore {
        public RefreshScore() {
        }
    }

    /**
     * 刷新订阅数据
     */
    public static class SubcibeDataRefreash {
        public SubcibeDataRefreash() {
        }
    }

    /**
     * 刷新推荐提问的数据
     */
    public static class RecAskDataRefreash {
        public RecAskDataRefreash() {
        }
    }

    /**
     * 栏目小红点
     */
    public static class RedDot {

        public int id;

        public RedDot(int id) {
            this.id = id;
        }
    }
    /**
     * 计数消息
     */
    public static class CountsMessage {

        /**
         * Keeps the passed CountsBean reference rather than a copy, and a null is stored as is.
         */
        public CountsBean countsBean;

        public CountsMessage(CountsBean countsBean) {
            this.countsBean = countsBean;
        }
    }

    /**
     * 点赞消息
     */
    public static class PraiseMessage {

        /**
         * A bare flag: the message names no item, so a receiver must know from context which one
         * it concerns.
         */
        public boolean isPraise;

        public PraiseMessage(boolean isPraise) {
            this.isPraise = isPraise;
        }
    }

}
