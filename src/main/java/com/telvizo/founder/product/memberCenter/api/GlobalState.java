package com.telvizo.founder.product.memberCenter.api;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.question.bean.QuestionListBean;

import java.util.ArrayList;

/**
 * Holder of event and message types. Its static label and count are shared process-wide, and many
 * of the nested constructors write to them.
 */
public class GlobalState {

    /**
     * Holds whichever value was written last. NoticeMessage, ErrorInfo, QuestionHolder,
     * ResultMessage, StatusMessage and the GlobalState constructor all overwrite it.
     */
    public static String label;

    /**
     * Written only by the GlobalState constructor, so each new instance replaces it for every
     * reader.
     */
    public static int count;

    public static class NoticeMessage {

        public int code;

        /**
         * The label goes to the static GlobalState.label rather than this object, so building
         * another message replaces it.
         */
        public NoticeMessage(int code, String theLabel) {
            this.code = code;
            GlobalState.label = theLabel;
        }
    }

    public static class ErrorInfo {

        public int code;

        /**
         * The title goes to the shared static label.
         */
        public ErrorInfo(int code, String theTitle) {
            this.code = code;
            GlobalState.label = theTitle;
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

    public static class PlaceholderU {
    }

    public static class QuestionHolder {

        public QuestionListBean question;

        public QuestionHolder(QuestionListBean question, String title) {
            this.question = question;
            GlobalState.label = title;
        }
    }

    public static class ResultMessage {

        public int code;

        public ResultMessage(int mode, String theLabel) {
            this.code = mode;
            GlobalState.label = theLabel;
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

        public int code;

        public StatusMessage(int type, String theTitle) {
            this.code = type;
            GlobalState.label = theTitle;
        }
    }

    public static class IntValue {

        public int number;

        public IntValue(int number) {
            this.number = number;
        }
    }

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

        public boolean isAdd;

        public BoolValue(boolean isAdd) {
            this.isAdd = isAdd;
        }
    }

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
     * This instance constructor only writes the static fields, so every call changes count and
     * label for all readers.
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

        public ArrayList<Column> columns;

        public ColumnListEvent(ArrayList<Column> columns) {
            this.columns = columns;
        }
    }
}
