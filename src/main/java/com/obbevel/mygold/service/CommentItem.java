package com.obbevel.mygold.service;

/**
 * One row of a video's comment list. index: 0 a comment, 1 or 2 a reply (2 names the user replied
 * to), 3 the "more replies" row. state 4 marks a report.
 */
public class CommentItem {
    public String id = "";
    public String rowid = "";
    public String vid = "";
    public String fromuid = "";
    public String fromnickname = "";
    public String fromavatar = "";
    public String touid = "";
    public String tonickname = "";
    public String comment = "";
    public String date = "";
    public String stars = "";
    public String count = "";
    public int like;
    public int replycount;
    public int index;
    public int state;
}
