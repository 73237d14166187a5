package com.obbevel.mygold.drama;

/** A drama as the server lists it; src names its source (e.g. "tt", "ks", "baidu"). */
public class DramaItem {
    public String id;
    public String src;
    public String title;
    public String coverImgUrl;
    public String statusDesc;
}
