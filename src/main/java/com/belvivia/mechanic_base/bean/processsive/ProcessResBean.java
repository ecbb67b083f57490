/*
 * Groups one item's media under comments: each ProcessUrlComment pairs a comment with its ResBean
 * entries, and each entry is a url and a type string.
 */
package com.belvivia.mechanic_base.bean.processsive;

import java.util.List;

/**
 * Media of one service item for the video export.
 */
public class ProcessResBean {
    public String itemName;
    public List<ProcessUrlComment> resCommentList;

    public static class ProcessUrlComment {
        public String comment;
        public List<ResBean> resList;
    }

    public static class ResBean {
        public String url;
        public String type;
    }
}
