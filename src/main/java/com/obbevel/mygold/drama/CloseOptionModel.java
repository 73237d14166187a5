package com.obbevel.mygold.drama;

/** A reason offered for closing a drama: key is sent, value is shown. */
public class CloseOptionModel {
    public String key;
    public String value;
}
