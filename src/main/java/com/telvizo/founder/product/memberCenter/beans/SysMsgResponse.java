package com.telvizo.founder.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The system notices of the member (sysMsg, no envelope): {"list":[{id, title, content, created}]}.
 */
public class SysMsgResponse implements Serializable {

    public List<SysMsg> list;

    public static class SysMsg implements Serializable {
        public int id;
        public String title;
        public String content;
        public String created;
    }
}
