/*
 * Groups small value classes whose public fields are set straight from their constructors and read
 * by whoever receives them; none does more than store its arguments. Several are empty classes
 * whose type alone carries the meaning. The outer class pairs an int count with a label. Every
 * nested class is static, so each can be built without an outer instance.
 */
package com.telvizo.founder.product.memberCenter.api;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.question.bean.QuestionListBean;

import java.util.ArrayList;

/**
 * Holder of event and message types. Each event carries its own count and label.
 */
public class GlobalState {

    /**
     * Set only by the two-argument constructor, since GlobalState declares no no-argument
     * constructor.
     */
    public String label;

    public int count;

    /**
     * NoticeMessage, ErrorInfo, ResultMessage and StatusMessage share one shape, an int code and a
     * label, and differ only by type.
     */
    public static class NoticeMessage {

        public String label;
        public int code;

        public NoticeMessage(int code, String theLabel) {
            this.code = code;
            this.label = theLabel;
        }
    }

    public static class ErrorInfo {

        public String label;
        public int code;

        public ErrorInfo(int code, String theTitle) {
            this.code = code;
            this.label = theTitle;
        }
    }

    public static class BoolTextPair {

        public boolean flag;
        public String text;

        public BoolTextPair(boolean flag, String text) {
            this.flag = flag;
            this.text = text;
        }
    }

    /**
     * Nothing ties start to end. payload is a plain Object, which the receiver must cast to the
     * type it expects.
     */
    public static class RangedPayload {

        public int start;
        public int end;
        public Object payload;

        public RangedPayload(int start, int end, Object payload) {
            this.start = start;
            this.end = end;
            this.payload = payload;
        }
    }

    /**
     * Carries no data; only its type matters, as with PlaceholderP, PlaceholderM, PlaceholderK and
     * PlaceholderQ.
     */
    public static class PlaceholderU {
    }

    public static class QuestionHolder {

        public String label;
        public QuestionListBean question;

        public QuestionHolder(QuestionListBean question, String title) {
            this.question = question;
            this.label = title;
        }
    }

    public static class ResultMessage {

        public String label;
        public int code;

        /**
         * The argument named mode is what ends up in code.
         */
        public ResultMessage(int mode, String theLabel) {
            this.code = mode;
            this.label = theLabel;
        }
    }

    public static class ColumnHolder {

        public Column column;

        public ColumnHolder(Column column) {
            this.column = column;
        }
    }

    public static class QuestionPosition {

        public int position;
        public QuestionListBean question;

        public QuestionPosition(int position, QuestionListBean questionItem) {
            this.position = position;
            this.question = questionItem;
        }
    }

    public static class PlaceholderP {
    }

    public static class IndexHolder {

        public int index;

        public IndexHolder(int index) {
            this.index = index;
        }
    }

    public static class PlaceholderM {
    }

    public static class StatusMessage {

        public String label;
        public int code;

        /**
         * The argument named type is stored in code.
         */
        public StatusMessage(int type, String theTitle) {
            this.code = type;
            this.label = theTitle;
        }
    }

    public static class IntValue {

        public int number;

        public IntValue(int number) {
            this.number = number;
        }
    }

    /**
     * marginTop is a plain int; nothing here converts its unit.
     */
    public static class PositionedItem {

        public int position;
        public int marginTop;
        public Object payload;

        public PositionedItem(int position, int marginTop, Object payload) {
            this.position = position;
            this.marginTop = marginTop;
            this.payload = payload;
        }
    }

    public static class PlaceholderK {
    }

    /**
     * No constructor is declared, so flag starts false and must be set on the instance after
     * creation.
     */
    public static class FlagHolder {

        public boolean flag;
    }

    public static class IndexedPayload {

        public int position;
        public int index;
        public Object payload;

        /**
         * Each argument is stored in the field of the same name.
         */
        public IndexedPayload(int position, int index, Object payload) {
            this.position = position;
            this.index = index;
            this.payload = payload;
        }
    }

    public static class BoolValue {

        /**
         * The only field is named isAdd, unlike the other single-value holders.
         */
        public boolean isAdd;

        public BoolValue(boolean isAdd) {
            this.isAdd = isAdd;
        }
    }

    /**
     * count and index are stored separately, and nothing here bounds one by the other.
     */
    public static class CountedPayload {

        public int count;
        public int index;
        public Object payload;

        public CountedPayload(int count, int index, Object payload) {
            this.count = count;
            this.index = index;
            this.payload = payload;
        }
    }

    public static class PlaceholderQ {
    }

    /**
     * count takes the first argument and label the second.
     */
    public GlobalState(int param, String label2) {
        count = param;
        label = label2;
    }

    public static class AccountHolder {

        public Account account;

        public AccountHolder(Account user) {
            this.account = user;
        }
    }

    /** The red dots of the columns were loaded again (RedDotLoader). */
    public static class RedDotUpdatedEvent {
    }

    /** The login screen closed. */
    public static class LoginClosedEvent {
    }

    /** The member may read a paid column; its id is cached (AccountPresenter). */
    public static class ColumnPermissionEvent {
    }

    /** The member logged out (sticky; HomeActivity marks the app disconnected). */
    public static class LogoutEvent {
    }

    /** A new version is to be downloaded (HomeActivity shows the download dialog). */
    public static class DownloadEvent {
    }

    /** The home columns to show in place of the current tabs. */
    public static class ColumnListEvent {

        /**
         * Holds the caller's list itself, not a copy, so changes made to it after construction are
         * seen by every receiver.
         */
        public ArrayList<Column> columns;

        public ColumnListEvent(ArrayList<Column> columns) {
            this.columns = columns;
        }
    }
}
