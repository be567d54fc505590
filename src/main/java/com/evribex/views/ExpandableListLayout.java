package com.evribex.views;

/**
 * Holds the callback a SectionedAdapter reports expand and collapse to.
 */
public class ExpandableListLayout {

    public interface ListItemCallback {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }
}
