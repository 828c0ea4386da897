/*
 * Holds the state of one toolbar button: its id, name and tip, and its disabled and checked flags.
 * Every field is read and written through plain accessors with no checks.
 */
package com.mirevo.web.modules.webreport.client.ui;

public class ToolbarItem {
    private String id;
    private String name;
    private String tip;
    private boolean disabled;
    private boolean checked;

    /**
     * Leaves every string null and both flags false. ToolbarRow.getToolbarItem calls
     * getId().equals, so an item placed in a row needs a non-null id.
     */
    public ToolbarItem() {
    }

    public ToolbarItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
