/*
 * Binds one menu section into a list row and switches the row between four displays: a horizontal
 * banner carousel, a horizontal item carousel, an empty-state panel, or a collapsible header
 * showing the name and an arrow. The constructor looks up the views and gives both carousels
 * horizontal layouts. bindSection then picks the display from the section's data. onResult and
 * setExpanded keep the arrow glyph matched to the section's visible or expanded state. The
 * fragment passed in decides, once at construction, whether the expandable part is shown at all.
 */
package com.evribex.banner;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.adapter.BannerAdapter;
import com.evribex.adapter.PopularAdapter;
import com.evribex.cart.MenuRowViewHolder;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.helper.AppUtils;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuSection;
import com.evribex.views.BaseSectionViewHolder;
import com.evribex.views.ExpandableItem;

import java.util.List;

public class SectionViewHolder extends BaseSectionViewHolder implements ItemConsumer {
    private Activity activity;
    private LinearLayout expandableSection, emptyLayout, popLayout;
    private TextView sectionText, arrowText;
    private RecyclerView bannerRecycler, popularRecycler;
    private PopularAdapter itemAdapter;
    private LinearLayout sectionLayout;
    private HomeFragment listener;
    private MenuRowViewHolder.AdapterNotifier callback;

    public SectionViewHolder (View view, Activity activity, List<? extends ExpandableItem> items, HomeFragment listener, MenuRowViewHolder.AdapterNotifier callback) {
        super(view);
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
        expandableSection = view.findViewById(R.id.expandable_section_ll);
        emptyLayout = view.findViewById(R.id.empty_ll);
        popLayout = view.findViewById(R.id.pop_ll);
        sectionText = view.findViewById(R.id.section_txt);
        sectionLayout = view.findViewById(R.id.section_ll);
        arrowText = view.findViewById(R.id.arrow_section_txt);
        bannerRecycler = view.findViewById(R.id.banner_recycler);
        popularRecycler = view.findViewById(R.id.popular_recycler);
        bannerRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        popularRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The expandable part is hidden in section-variant or search mode; bindSection never
        // touches it, so this choice stays fixed for the life of the holder.
        if (listener.isSectionVariantMode() || listener.isSearchMode()) {
            expandableSection.setVisibility(View.GONE);
        } else {
            expandableSection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(KeyProvider key) {
        // Only MenuSection keys refresh the header text and arrow; any other KeyProvider is
        // ignored.
        if (key instanceof MenuSection) {
            MenuSection section = (MenuSection) key;
            if (section != null) {
                sectionText.setText(AppUtils.capitalize(section.getSectionName()));
                // Uses the same mapping as setExpanded: up arrow when the section is visible, down
                // arrow when it is collapsed.
                if (section.isVisible())
                    arrowText.setText(activity.getString(R.string.fa_angle_up));
                else
                    arrowText.setText(activity.getString(R.string.fa_angle_down));
            }
        }
    }

    @Override
    public void setExpanded(boolean visible) {
        // The base class updates expansion state first, and the arrow is then set to match the new
        // state.
        super.setExpanded(visible);
        if (visible)
            arrowText.setText(activity.getString(R.string.fa_angle_up));
        else
            arrowText.setText(activity.getString(R.string.fa_angle_down));
    }

    public void bindSection(MenuSection section) {
        // A null section changes nothing, so a reused row keeps whatever display it showed before.
        if (section != null) {
            // Cases are checked in order: extras, then items, then selected-but-empty, then plain
            // header. For example, a section with 2 extras and 5 items shows only the banner
            // carousel.
            if (section.getExtras() != null && section.getExtras().size() > 0) {
                BannerAdapter adapter = new BannerAdapter(activity, section.getExtras(), listener);
                bannerRecycler.setAdapter(adapter);
                bannerRecycler.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                popularRecycler.setVisibility(View.GONE);
                sectionLayout.setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
            } else if (section.getItems() != null && section.getItems().size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                // Reads the shared static refresh flag before the item adapter is built, then sets
                // it to true afterwards if it was false.
                boolean wasRefreshing = HomeActivity.isRefreshing;
                // A new adapter is created on every bind and kept in itemAdapter, so the carousel
                // always shows this section's current item list.
                itemAdapter = new PopularAdapter(activity, section.getItems(), listener, callback);
                popularRecycler.setAdapter(itemAdapter);
                popularRecycler.setVisibility(View.VISIBLE);
                bannerRecycler.setVisibility(View.GONE);
                sectionLayout.setVisibility(View.GONE);
                popLayout.setVisibility(View.VISIBLE);
                if (!wasRefreshing)
                    HomeActivity.isRefreshing = true;
            } else if (section.isSelected()) {
                // A selected section with neither extras nor items shows the empty panel instead
                // of its header.
                emptyLayout.setVisibility(View.VISIBLE);
                bannerRecycler.setVisibility(View.GONE);
                popularRecycler.setVisibility(View.GONE);
                sectionLayout.setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                bannerRecycler.setVisibility(View.GONE);
                popLayout.setVisibility(View.GONE);
                popularRecycler.setVisibility(View.GONE);
                // In the plain header case the name is capitalized, and the base class's
                // showSection or hideSection follows the section's visible flag.
                sectionLayout.setVisibility(View.VISIBLE);
                sectionText.setText(AppUtils.capitalize(section.getSectionName()));
                if (section.isVisible())
                    showSection();
                else
                    hideSection();
            }
        }
    }
}
