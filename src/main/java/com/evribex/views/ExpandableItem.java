/*
 * A list section that exposes its child rows and whether it expands.
 */
package com.evribex.views;

import java.util.List;

public interface ExpandableItem {

    List<?> getChildren();

    boolean isExpandable();
}
