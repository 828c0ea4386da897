/*
 * Keeps an ordered list of ToolbarItems that can be reached by position or by id. The list is
 * never created here, so setToolbarItems must supply one before any add, remove or lookup.
 */
package com.mirevo.web.modules.webreport.client.ui;

import java.util.Iterator;
import java.util.List;

public class ToolbarRow {
    public List toolbarItems;

    public List getToolbarItems() {
        return toolbarItems;
    }

    public void setToolbarItems(List toolbarItems) {
        this.toolbarItems = toolbarItems;
    }

    public void addToolbarItem(ToolbarItem toolbarItem) {
        // Appends by inserting at the current size.
        addToolbarItem(toolbarItems.size(), toolbarItem);
    }

    public void addToolbarItem(int index, ToolbarItem toolbarItem) {
        toolbarItems.add(index, toolbarItem);
    }

    public void removeToolbarItem(String id) {
        // When no id matches, null is passed to remove, which leaves a list with no null entries
        // unchanged.
        toolbarItems.remove(getToolbarItem(id));
    }

    public ToolbarItem getToolbarItem(String id) {
        for (Iterator iterator = toolbarItems.iterator(); iterator.hasNext();) {
            ToolbarItem toolbarItem = (ToolbarItem) iterator.next();
            // The first match wins, so a later item with the same id is never returned.
            if (toolbarItem.getId().equals(id))
                return toolbarItem;
        }

        return null;
    }
}
