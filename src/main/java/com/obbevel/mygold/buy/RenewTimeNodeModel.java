package com.obbevel.mygold.buy;

/** One step of a renewal: its date and what happens then. */
public class RenewTimeNodeModel {
    public String date;
    public String desc;
}
