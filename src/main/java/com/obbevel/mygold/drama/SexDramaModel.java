package com.obbevel.mygold.drama;

import java.util.List;

/** The server's "pick your sex" question: a title, the options and an optional skip text. */
public class SexDramaModel {
    public String title;
    public String jumpText;
    public List<Option> options;

    public static class Option {
        /** Sent back when chosen, e.g. "female" or "male". */
        public String value;
        public String desc;
        public String subDesc;
    }
}
