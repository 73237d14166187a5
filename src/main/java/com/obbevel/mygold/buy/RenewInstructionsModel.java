package com.obbevel.mygold.buy;

import java.util.List;

/** How a membership renews: title, steps (items), button, tips and the agreement's URL. */
public class RenewInstructionsModel {
    public String title;
    public String button;
    public String tips;
    public String agreement_url;
    public List<RenewTimeNodeModel> items;
}
