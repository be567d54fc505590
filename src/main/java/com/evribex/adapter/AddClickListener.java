/*
 * Routes a tap on a search row's Add button into one of four add-to-cart flows. A
 * variantsAvailable of "1" opens the variant dialog. viewType "2" opens a wizard dialog built from
 * the item's templates, and viewType "3" opens a wizard fragment built from its pizza wizard
 * steps. Only a viewType that is neither "2" nor "3" adds one unit directly through the host
 * activity, so a "2" or "3" item whose templates resolve to nothing does nothing. Every callback
 * created here keeps this listener so later steps can reach its adapter, holder and activity.
 */
package com.evribex.adapter;

import android.text.TextUtils;
import android.view.View;

import com.evribex.activity.BaseActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.VariantDialog;
import com.evribex.home.WizardDialog;
import com.evribex.home.WizardFragment;
import com.evribex.model.MenuItem2;
import com.evribex.model.OrderSummary;
import com.evribex.banner.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handler for a row's Add button. It picks one of four add-to-cart flows from the item's
 * variantsAvailable and viewType values. The adapter's activity is cast to SearchActivity
 * throughout, so the adapter must be hosted by one.
 */
class AddClickListener implements View.OnClickListener
{
    final MenuItem2 item;
    /**
     * The holder and adapter are reached later through this listener, for example when
     * PlainItemAddedCallback calls updateQuantityState for this row.
     */
    final PopularItemAdapter.ItemViewHolder holder;
    final PopularItemAdapter adapter;
    
    AddClickListener(PopularItemAdapter adapter, final MenuItem2 item, final PopularItemAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }
    
    @Override
    public void onClick(final View view) {
        AppLogger.logMessage("VM", new StringBuilder().append("VM:: variantsAvailable - ").append(this.item.getVariantsAvailable()).toString());
        final MenuItem2 item = this.item;
        // TextUtils.isEmpty guards null before equals, so a missing flag falls through to the
        // viewType checks. The variant branch is tested first: an item with variantsAvailable "1"
        // and viewType "2" still opens the variant dialog.
        if (!TextUtils.isEmpty((CharSequence)item.getVariantsAvailable()) && item.getVariantsAvailable().equals("1")) {
            // The cart quantity is reset to 1 before the dialog opens, and the item is passed both
            // as the subject and as the only list entry.
            item.setCartQuantity(1);
            final ArrayList<MenuItem2> list = new ArrayList<MenuItem2>();
            list.add(item);
            VariantDialog.newInstance(item, 0, list, false, (SearchActivity)this.adapter.activity, new SpecialItemCallback(this, item)).show(((BaseActivity)this.adapter.activity).getSupportFragmentManager(), "tag");
            return;
        }
        // viewType "2": each template with a non-blank id is turned into one OrderSummary step.
        if (!TextUtils.isEmpty((CharSequence)this.item.getViewType()) && this.item.getViewType().equals("2")) {
            if (this.item.getTemplates() != null && !this.item.getTemplates().isEmpty()) {
                final ArrayList<OrderSummary> wizardItems = new ArrayList<OrderSummary>();
                final List<MenuItem2> items = new ArrayList<MenuItem2>();
                for (int i = 0; i < this.item.getTemplates().size(); ++i) {
                    // The template-list check runs on every iteration. When the activity has no
                    // template list, no step is built, items stays empty and the branch ends with
                    // nothing shown.
                    if (((SearchActivity)this.adapter.activity).getTemplateList() != null && ((SearchActivity)this.adapter.activity).getTemplateList().size() > 0 && !TextUtils.isEmpty((CharSequence)this.item.getTemplates().get(i).getTemplateId())) {
                        final OrderSummary wizardItem = new OrderSummary();
                        // Each step carries the template's max and min quantity in subtitle and
                        // title and the PP flag in note. Its lines are the resolved section items,
                        // and the first item's section name becomes its total.
                        wizardItem.setSubtitle(this.item.getTemplates().get(i).getMaxQty());
                        wizardItem.setTitle(this.item.getTemplates().get(i).getMinQty());
                        wizardItem.setNote(this.item.getTemplates().get(i).getIsPPItem());
                        wizardItem.ignoreValue(this.item.getTemplates().get(i).getToppingPP());
                        final List<MenuItem2> sectionItems = FeedHelper.getSectionItems(this.item.getTemplates().get(i).getTemplateId(), ((SearchActivity)this.adapter.activity).getTemplateList());
                        // A template id that resolves to no section item is skipped, since element
                        // 0 supplies the section name.
                        if (sectionItems.isEmpty()) continue;
                        wizardItem.setLines(sectionItems);
                        wizardItem.setTotal(sectionItems.get(0).getSectionName());
                        wizardItems.add(wizardItem);
                        // getSectionItems is called again for the same id. items pools section
                        // items across all templates, and only whether it is empty decides if the
                        // wizard opens.
                        items.addAll(FeedHelper.getSectionItems(this.item.getTemplates().get(i).getTemplateId(), ((SearchActivity)this.adapter.activity).getTemplateList()));
                    }
                }
                AppLogger.logMessage("HM", new StringBuilder().append("TEMPV2 - ").append(items.size()).toString());
                // If no template resolved to any section item, the method ends without opening
                // anything and without the direct add.
                if (!items.isEmpty()) {
                    MenuItemViewHolder.selectedItem = this.item;
                    WizardDialog.newInstance(FeedHelper.filterActiveItems(this.item.getTemplates(), ((SearchActivity)this.adapter.activity).getTemplateList()), this.item.getItemName(), (SearchActivity)this.adapter.activity, this.item.getId(), new ItemToggleListener(this, this.item)).show(((BaseActivity)this.adapter.activity).getSupportFragmentManager(), "wiz_tag");
                    return;
                }
            }
        }
        else if (!TextUtils.isEmpty((CharSequence)this.item.getViewType()) && this.item.getViewType().equals("3")) {
            if (this.item.getWizardSteps() != null && !this.item.getWizardSteps().isEmpty()) {
                final ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
                for (int j = 0; j < this.item.getWizardSteps().size(); ++j) {
                    if (((SearchActivity)this.adapter.activity).getTemplateList() != null && ((SearchActivity)this.adapter.activity).getTemplateList().size() > 0 && !TextUtils.isEmpty((CharSequence)this.item.getWizardSteps().get(j).getPizzaTemplateId())) {
                        items.addAll(FeedHelper.getSectionItems(this.item.getWizardSteps().get(j).getPizzaTemplateId(), ((SearchActivity)this.adapter.activity).getTemplateList()));
                    }
                }
                AppLogger.logMessage("HM", new StringBuilder().append("TEMPV2 - ").append(items.size()).toString());
                if (!items.isEmpty()) {
                    // CartQuantityCallback.onSuccess reads this static rather than its own item,
                    // so it must be assigned before the fragment is shown.
                    MenuItemViewHolder.selectedItem = this.item;
                    WizardFragment.newInstance(FeedHelper.convertTemplates(this.item.getWizardSteps(), ((SearchActivity)this.adapter.activity).getTemplateList()), this.item.getItemName(), (SearchActivity)this.adapter.activity, this.item.getId(), new CartQuantityCallback(this, this.item)).show(((SearchActivity)this.adapter.activity).getSupportFragmentManager(), "wiz_tag");
                    return;
                }
            }
        }
        else {
            // Direct path for any other viewType, including null or empty: quantity 1 is sent with
            // an empty string and "0", "0" as the remaining arguments, and PlainItemAddedCallback
            // receives the result.
            this.item.setCartQuantity(1);
            ((SearchActivity)this.adapter.activity).setItemQuantityWithMappingId(this.item, this.item.getId(), String.valueOf(this.item.getCartQuantity()), "", "0", "0", new PlainItemAddedCallback(this, this.item));
        }
    }
}
