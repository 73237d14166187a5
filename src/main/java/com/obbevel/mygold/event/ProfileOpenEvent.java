package com.obbevel.mygold.event;

/** Asks the main screen to open a page (action) for its parameters, e.g. ("profile", uid, ownerId, videoId). */
public class ProfileOpenEvent {
    public final String action;
    public final String param0;
    public final String param1;
    public final String param2;

    public ProfileOpenEvent(String action, String param0) {
        this(action, param0, "", "");
    }

    public ProfileOpenEvent(String action, String param0, String param1, String param2) {
        this.action = action;
        this.param0 = param0;
        this.param1 = param1;
        this.param2 = param2;
    }
}
