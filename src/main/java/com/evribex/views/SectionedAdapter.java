/*
 * Flattens a list of sections into adapter positions, each section row followed by its children
 * while it is expanded. Collapse state is a list of collapsed section indices, which childCount
 * and locate read to map positions. A tap on a section holder calls toggleSection, which updates
 * that list and notifies the exact range added or removed. Subclasses supply holder creation and
 * binding, and saveState and restoreState carry the collapsed list across recreation.
 */
package com.evribex.views;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of sections, each followed by its children while it is expanded. Sections start
 * expanded; a tap on a section row collapses or expands it.
 */
public abstract class SectionedAdapter<S extends BaseSectionViewHolder, C extends BaseViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_CHILD = 1;
    private static final String KEY_COLLAPSED = "collapsed_sections";

    private final List<? extends ExpandableItem> sections;
    /**
     * Holds section indices, not adapter positions; a section is expanded exactly when its index
     * is absent.
     */
    private ArrayList<Integer> collapsed = new ArrayList<>();
    private ExpandableListLayout.ListItemCallback listItemCallback;

    public SectionedAdapter(List<? extends ExpandableItem> sections) {
        this.sections = sections;
    }

    public abstract S createSectionViewHolder(ViewGroup parent, int viewType);

    public abstract C createChildViewHolder(ViewGroup parent);

    public abstract void bindSectionViewHolder(S holder, int sectionIndex, ExpandableItem sectionItem);

    public abstract void bindChildViewHolder(C holder, int sectionIndex, Object childItem);

    public void setListItemCallback(ExpandableListLayout.ListItemCallback listItemCallback) {
        this.listItemCallback = listItemCallback;
    }

    public void saveState(Bundle outState) {
        outState.putIntegerArrayList(KEY_COLLAPSED, collapsed);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getIntegerArrayList(KEY_COLLAPSED) != null) {
            // Indices are restored as saved, so they match only when the sections list keeps the
            // same order.
            collapsed = savedInstanceState.getIntegerArrayList(KEY_COLLAPSED);
            notifyDataSetChanged();
        }
    }

    public boolean isExpanded(int sectionIndex) {
        return !collapsed.contains(sectionIndex);
    }

    private int childCount(int sectionIndex) {
        List<?> children = sections.get(sectionIndex).getChildren();
        return children == null || !isExpanded(sectionIndex) ? 0 : children.size();
    }

    /** {section index, child index or -1} of an adapter position. */
    private int[] locate(int position) {
        // E.g. with section 0 expanded with 2 children and section 1 collapsed, positions 0, 1, 2
        // and 3 give {0,-1}, {0,0}, {0,1} and {1,-1}. Position 4 runs past every section and gives
        // {-1,-1}.
        for (int i = 0; i < sections.size(); i++) {
            if (position == 0)
                return new int[]{i, -1};
            position--;
            int count = childCount(i);
            if (position < count)
                return new int[]{i, position};
            position -= count;
        }
        return new int[]{-1, -1};
    }

    void toggleSection(int position) {
        int[] at = locate(position);
        // Child rows and positions past the end are ignored. NO_POSITION (-1) gives {0,-2} when
        // any section exists, so it is ignored too.
        if (at[0] < 0 || at[1] != -1)
            return;
        int sectionIndex = at[0];
        List<?> children = sections.get(sectionIndex).getChildren();
        int size = children == null ? 0 : children.size();
        if (isExpanded(sectionIndex)) {
            // The index is updated before notifying so getItemCount already reports the new size.
            // It is added only while absent, so no duplicates arise.
            collapsed.add(sectionIndex);
            notifyItemChanged(position);
            // size is the full child count, which equals the number of rows that followed the
            // section while it was expanded.
            notifyItemRangeRemoved(position + 1, size);
            if (listItemCallback != null)
                listItemCallback.onListItemCollapsed(sectionIndex);
        } else {
            // Integer.valueOf makes remove drop the value rather than the element at that list
            // index.
            collapsed.remove(Integer.valueOf(sectionIndex));
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, size);
            if (listItemCallback != null)
                listItemCallback.onListItemExpanded(sectionIndex);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < sections.size(); i++)
            count += 1 + childCount(i);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // locate walks the sections from the start, so each lookup takes time linear in the number
        // of sections.
        return locate(position)[1] == -1 ? TYPE_SECTION : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION) {
            S holder = createSectionViewHolder(parent, viewType);
            // Gives the section holder the back-reference its click listener needs to call
            // toggleSection; child holders get none.
            holder.adapter = this;
            return holder;
        }
        return createChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == -1) {
            S sectionHolder = (S) holder;
            sectionHolder.setExpanded(isExpanded(at[0]));
            bindSectionViewHolder(sectionHolder, at[0], sections.get(at[0]));
        } else {
            bindChildViewHolder((C) holder, at[0], sections.get(at[0]).getChildren().get(at[1]));
        }
    }
}
