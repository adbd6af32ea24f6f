/*
 * Data of a postPersonalModules answer as Gson reads it: one ItemBean under config_act and three
 * ItemBean lists. The snake_case field names are the JSON keys, so renaming a field stops it from
 * filling.
 */
package com.brarera.shoppingguide.model;

import java.util.List;

public class PersonalModulesBean {
    private ItemBean config_act;
    private List<ItemBean> tk_tools;
    private List<ItemBean> activities;
    private List<ItemBean> tools;

    public ItemBean getConfig_act() {
        return config_act;
    }

    public List<ItemBean> getTk_tools() {
        return tk_tools;
    }

    public List<ItemBean> getActivities() {
        return activities;
    }

    public List<ItemBean> getTools() {
        return tools;
    }
}
