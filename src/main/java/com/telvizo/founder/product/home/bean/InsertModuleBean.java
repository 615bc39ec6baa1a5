/*
 * Holds one module described by JSON and built by objectFromData through Gson, with nested types
 * for its data, target column and top words. Two sets of int constants both run from 0 to 6, so a
 * stored value such as 3 matches one name in each set, and the caller must know which set a field
 * uses. columns and articles are typed Object, so their shape depends on the JSON, while
 * ModuleData.list keeps its content as a raw string. The class and its nested types are
 * Serializable so a bean can be written out whole.
 */
package com.telvizo.founder.product.home.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class InsertModuleBean implements Serializable {

    /**
     * 模块类型
     */
    public static final int MODULE_TYPE_NORMAL_COLUMN = 0;

    public static final int MODULE_TYPE_SUBCRIBE_COLUMN = 1;

    public static final int MODULE_TYPE_QUESTION_BAR = 2;

    public static final int MODULE_TYPE_ASK = 3; //问吧

    public static final int MODULE_TYPE_ACTIVITY = 4; //活动

    public static final int MODULE_TYPE_XYSELFMEDIA = 5;

    public static final int MODULE_TYPE_XYARTICLE = 6;

    /**
     * This set reuses the values 0 to 6 of the MODULE_TYPE_ set above, so compare a field only
     * against the set it is meant for.
     */
    public static final int MODULE_TYEPE_COLUMNS = 0;

    public static final int MODULE_TYEPE_COLUMN = 1;

    public static final int MODULE_TYEPE_SPECIAL = 2;

    public static final int MODULE_TYEPE_ARTICLES = 3;

    public static final int MODULE_TYEPE_LIVECOLUMN = 4;

    public static final int MODULE_TYEPE_HOTSEARCH = 5;

    public static final int MODULE_TYEPE_VIDEOS = 6;



    public int module;
    public String name;
    /**
     * Typed Object, so Gson fills it with a map, list, string, number or boolean as the JSON
     * gives, and numbers come back as Double.
     */
    public Object columns;
    public ModuleData data;
    public Object articles;


    public int position;
    public int moduleID;
    public int markType;
    public String markIcon;
    public String mark;
    public String markTag;
    public boolean markColor;
    public String icon;
    public int count;
    public int type;
    public int showType;
    public TargetColumn targetColumn;
    public String moduleName;
    public String datalistStr;
    public String subIDs;

    public boolean hasMore = false;

    public int style;

    public int topStyle =  0;

    /**
     * Package-private int with the same name as the method below; Java allows this, and callers
     * read it through showMore().
     */
    int showMore; //是否显示更多

    public int getTopStyle() {
        return this.topStyle;
    }

    public void setTopStyle(int topStyle) {
        this.topStyle = topStyle;
    }

    public List<TopWords> getTops() {
        return tops;
    }

    public void setTops(List<TopWords> tops) {
        this.tops = tops;
    }

    public List<TopWords> tops;


    public boolean showMore() {
        // Any positive value is true: 1 gives true, while 0 or -1 gives false.
        return showMore > 0 ? true : false;
    }


    public static class ModuleData implements Serializable {

        public int type;
        public String list;
        public String linkIDs;

    }

    /**
     * Not static, so each instance keeps a reference to its enclosing InsertModuleBean; its style
     * is a String, unlike the int style of the outer bean.
     */
    public class TargetColumn implements Serializable {
        public int id;
        public String icon;
        public String style;
    }

    public static class TopWords implements Serializable {
        private String top;

        private int type;

        private List<GroupsBean> groups;

        private List<ColumnsBean> columns;
        public String getTop() {
            return top;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupsBean> groups) {
            this.groups = groups;
        }

        public List<ColumnsBean> getColumns() {
            return columns;
        }

        public void setColumns(List<ColumnsBean> columns) {
            this.columns = columns;
        }


        public static class GroupsBean implements Serializable{

            private int group;
            private String groupName;
            public int getGroup() {
                return group;
            }

            public void setGroup(int group) {
                this.group = group;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }
        }

        public static class ColumnsBean implements Serializable {

            private int column;
            private String columnName;
            public int getColumn() {
                return column;
            }

            public void setColumn(int column) {
                this.column = column;
            }

            public String getColumnName() {
                return columnName;
            }

            public void setColumnName(String columnName) {
                this.columnName = columnName;
            }
        }
    }

    public static InsertModuleBean objectFromData(String str) {

        // Makes a new Gson on each call; null or empty input yields null, and malformed JSON
        // throws JsonSyntaxException.
        return new Gson().fromJson(str, InsertModuleBean.class);
    }

}
