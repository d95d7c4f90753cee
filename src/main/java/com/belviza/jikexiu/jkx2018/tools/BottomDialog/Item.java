package com.belviza.jikexiu.jkx2018.tools.BottomDialog;

/**
 * A menu item of the bottom dialog: icon_0 is the disabled icon, icon_1 the enabled one, and an
 * item is selectable when canSelect contains "T". url is "" when the menu gives none.
 */
public class Item {

    private int id;
    private String name;
    private String icon_0;
    private String icon_1;
    private String canSelect;
    private String url;

    public Item(Integer id, String name, String icon_0, String icon_1, String canSelect, String url) {
        this.id = id;
        this.name = name;
        this.icon_0 = icon_0;
        this.icon_1 = icon_1;
        this.canSelect = canSelect;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_0() {
        return icon_0;
    }

    public String getIcon_1() {
        return icon_1;
    }

    public String getCanSelect() {
        return canSelect;
    }

    public String getUrl() {
        return url;
    }
}
