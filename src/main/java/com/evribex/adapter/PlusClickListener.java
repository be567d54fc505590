/*
 * Handles the plus button on a popular-item row. The host must be a SearchActivity that is also a
 * BaseActivity. Items with variants get their quantity raised, capped at 50, and open a
 * VariantDialog. View type "2" and items with templates open a WizardDialog built from the
 * resolved template sections. View type "3" opens a WizardFragment from its wizard steps. Any
 * other item gets a capped increment sent through setItemQuantity. Before any wizard opens, the
 * static MenuItemViewHolder.selectedItem is set to this model, and each dialog gets its own
 * callback that receives the result.
 */
package com.evribex.adapter;

import android.text.TextUtils;
import android.view.View;

import com.evribex.activity.BaseActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.home.VariantDialog;
import com.evribex.home.WizardDialog;
import com.evribex.home.WizardFragment;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.OrderSummary;
import com.evribex.banner.MenuItemViewHolder;

import java.util.ArrayList;
import java.util.List;

class PlusClickListener implements View.OnClickListener {

    final PopularItemAdapter adapter;
    final MenuItem2 item;
    final PopularItemAdapter.ItemViewHolder holder;

    PlusClickListener(PopularItemAdapter adapter, MenuItem2 item, PopularItemAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MenuItem2 model = item;
        // Only the exact string "1" counts as having variants; null or any other value takes the
        // else path.
        if (!TextUtils.isEmpty(model.getVariantsAvailable()) && model.getVariantsAvailable().equals("1")) {
            Option item = ((SearchActivity) adapter.activity).getMapItem(model.getId());
            if (item != null) {
                int quantity = Integer.parseInt(item.getValue());
                // Quantity is capped at 50. A stored "49" becomes 50; a stored "50" stays 50.
                model.setCartQuantity(quantity < 50 ? quantity + 1 : quantity);
            } else {
                // Without a map entry, the model's own count is raised, and a count already at 50
                // stays unchanged.
                if (model.getCartQuantity() < 50) {
                    model.setCartQuantity(model.getCartQuantity() + 1);
                }
            }
            // The dialog gets a one-element list holding this model, at index 0.
            List<MenuItem2> list = new ArrayList<>();
            list.add(model);
            // The raised quantity is not sent to setItemQuantity here; the model carries it into
            // VariantDialog, and ComboItemCallback receives the dialog's result.
            VariantDialog.newInstance(model, 0, list, false, (SearchActivity) adapter.activity, new ComboItemCallback(this, model)).show(((BaseActivity) adapter.activity).getSupportFragmentManager(), "tag");
        } else {
            if (!TextUtils.isEmpty(model.getViewType()) && model.getViewType().equals("2")) {
                OrderSummary wizardItem;
                ArrayList<OrderSummary> wList = new ArrayList<OrderSummary>();
                List<MenuItem2> items = new ArrayList<MenuItem2>();
                if (model.getTemplates() != null && !model.getTemplates().isEmpty()) {
                    for (int i = 0; i < model.getTemplates().size(); i++) {
                        // With a null or empty template list, every pass is skipped, items stays
                        // empty and no wizard opens from this branch.
                        if (((SearchActivity) adapter.activity).getTemplateList() != null && ((SearchActivity) adapter.activity).getTemplateList().size() > 0) {
                            if (!TextUtils.isEmpty(model.getTemplates().get(i).getTemplateId())) {
                                wizardItem = new OrderSummary();
                                wizardItem.setSubtitle(model.getTemplates().get(i).getMaxQty());
                                wizardItem.setTitle(model.getTemplates().get(i).getMinQty());
                                wizardItem.setNote(model.getTemplates().get(i).getIsPPItem());
                                List<MenuItem2> lines = FeedHelper.getSectionItems(model.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplateList());
                                // A template id that resolves to no section item is skipped.
                                if (lines.isEmpty()) continue;
                                wizardItem.setLines(lines);
                                // Each section's label is taken from the first resolved line's
                                // section name.
                                wizardItem.setTotal(lines.get(0).getSectionName());
                                wList.add(wizardItem);
                                List<MenuItem2> sItems = FeedHelper.getSectionItems(model.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplateList());
                                items.addAll(sItems);

                            }
                        }
                    }
                    // If no template resolved to any item, control falls through to the templates
                    // check below. That check repeats the same lookup, so nothing opens and the
                    // quantity is unchanged.
                    if (!items.isEmpty()) {
                        MenuItemViewHolder.selectedItem = model;
                        // The dialog gets only the templates that filterActiveItems keeps.
                        // AddItemCallback receives the result, and return skips the rest of the
                        // method.
                        WizardDialog.newInstance(FeedHelper.filterActiveItems(model.getTemplates(), ((SearchActivity) adapter.activity).getTemplateList()), model.getItemName(), (SearchActivity) adapter.activity, model.getId(), new AddItemCallback(this)).show(((BaseActivity) adapter.activity).getSupportFragmentManager(), "wiz_tag");
                        return;
                    }
                }
            } else if (!TextUtils.isEmpty(model.getViewType()) && model.getViewType().equals("3")) {
                // View type "3" is driven by wizard steps and their pizza template ids instead of
                // by templates.
                if (model.getWizardSteps() != null && !model.getWizardSteps().isEmpty()) {
                    List<MenuItem2> items = new ArrayList<MenuItem2>();
                    for (int i = 0; i < model.getWizardSteps().size(); i++) {
                        if (((SearchActivity) adapter.activity).getTemplateList() != null && ((SearchActivity) adapter.activity).getTemplateList().size() > 0) {
                            if (!TextUtils.isEmpty(model.getWizardSteps().get(i).getPizzaTemplateId())) {
                                List<MenuItem2> sItems = FeedHelper.getSectionItems(model.getWizardSteps().get(i).getPizzaTemplateId(), ((SearchActivity) adapter.activity).getTemplateList());
                                items.addAll(sItems);
                            }
                        }
                    }
                    // If no step resolved, control continues below: items with templates get the
                    // template wizard, and items without them get a plain increment.
                    if (!items.isEmpty()) {
                        MenuItemViewHolder.selectedItem = model;
                        // Unlike the other wizards, this one is shown through SearchActivity's
                        // fragment manager, with steps converted by FeedHelper.convertTemplates.
                        WizardFragment.newInstance(FeedHelper.convertTemplates(model.getWizardSteps(), ((SearchActivity) adapter.activity).getTemplateList()), model.getItemName(), (SearchActivity) adapter.activity, model.getId(), new RepeatItemCallback(this)).show(((SearchActivity) adapter.activity).getSupportFragmentManager(), "wiz_tag");
                        return;
                    }
                }
            }
            // This check runs for every non-variant item whose wizard did not open above. Only an
            // item with null or empty templates reaches the plain quantity update below.
            if (model.getTemplates() != null && !model.getTemplates().isEmpty()) {
                OrderSummary wizardItem;
                ArrayList<OrderSummary> wList = new ArrayList<OrderSummary>();
                List<MenuItem2> items = new ArrayList<MenuItem2>();
                for (int i = 0; i < model.getTemplates().size(); i++) {
                    if (((SearchActivity) adapter.activity).getTemplateList() != null && ((SearchActivity) adapter.activity).getTemplateList().size() > 0) {
                        if (!TextUtils.isEmpty(model.getTemplates().get(i).getTemplateId())) {
                            wizardItem = new OrderSummary();
                            wizardItem.setSubtitle(model.getTemplates().get(i).getMaxQty());
                            wizardItem.setTitle(model.getTemplates().get(i).getMinQty());
                            wizardItem.setNote(model.getTemplates().get(i).getIsPPItem());
                            List<MenuItem2> lines = FeedHelper.getSectionItems(model.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplateList());
                            if (lines.isEmpty()) continue;
                            wizardItem.setLines(lines);
                            wizardItem.setTotal(lines.get(0).getSectionName());
                            wList.add(wizardItem);
                            List<MenuItem2> sItems = FeedHelper.getSectionItems(model.getTemplates().get(i).getTemplateId(), ((SearchActivity) adapter.activity).getTemplateList());
                            items.addAll(sItems);

                        }
                    }
                }
                // Here an empty result simply ends the click, with no dialog and no quantity
                // change. A non-empty one opens the wizard with ReorderItemCallback.
                if (!items.isEmpty()) {
                    MenuItemViewHolder.selectedItem = model;
                    WizardDialog.newInstance(FeedHelper.filterActiveItems(model.getTemplates(), ((SearchActivity) adapter.activity).getTemplateList()), model.getItemName(), (SearchActivity) adapter.activity, model.getId(), new ReorderItemCallback(this)).show(((BaseActivity) adapter.activity).getSupportFragmentManager(), "wiz_tag");

                }
            }
            // quantity button
            else {
                // For the plain path, the same cap at 50 applies as for variants. The raised
                // quantity is then sent with AddSpecialItemCallback and the same "" and "0"
                // arguments used by the minus flow.
                Option item = ((SearchActivity) adapter.activity).getMapItem(model.getId());
                if (item != null) {
                    int quantity = Integer.parseInt(item.getValue());
                    model.setCartQuantity(quantity < 50 ? quantity + 1 : quantity);
                } else {
                    if (model.getCartQuantity() < 50) {
                        model.setCartQuantity(model.getCartQuantity() + 1);
                    }
                }

                ((SearchActivity) adapter.activity).setItemQuantity(model, model.getId(), String.valueOf(model.getCartQuantity()), "", "0", new AddSpecialItemCallback(this, model));
            }
        }
    }
}
