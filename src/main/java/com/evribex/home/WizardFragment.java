/*
 * Shows a bottom sheet that walks through a list of WizardStep templates, showing for each step a
 * RecyclerView of item groups pulled from whichever host newInstance supplied, and collecting one
 * chosen item plus toppings per Add press. The current choice lives in the public fields
 * selectedItem, selectedToppings and selectedTags, and the fragment passes itself to every
 * WizardItemAdapter it builds. Each Add press moves that choice into the paired lists
 * selectedItems and selectionLists, then either calls showStep for the next step or, on the last
 * step, writes one nested CartLine into HomeActivity.cartState. newInstance must set the arguments
 * and the host before onCreate reads them, and onCreateView binds the views before the pager and
 * recycler setup, which use them.
 */
package com.evribex.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.MenuItemDetailActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.adapter.WizardItemAdapter;
import com.evribex.adapter.WizardPagerAdapter;
import com.evribex.helper.AppUtils;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.OrderSummary;
import com.evribex.model.WizardStep;
import com.evribex.model.TemplateGroup;
import com.evribex.model.cart.CartLine;
import com.evribex.model.cart.CartRequest;
import com.nex3z.flowlayout.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that walks through the wizard steps one Add press at a time. It collects one
 * chosen item plus optional toppings per step, and on the last step nests them all under parentId
 * in HomeActivity.cartState.
 */
public class WizardFragment extends BottomSheetDialogFragment implements WizardCallbacks.AsyncListener {

    /**
     * The host that item groups are read from. Each newInstance sets one of itemProvider,
     * searchActivity or menuItemDetailActivity, and every lookup below takes the first non-null
     * host in its own if-chain.
     */
    private HomeFragment itemProvider;
    private SearchActivity searchActivity;
    private MenuItemDetailActivity menuItemDetailActivity;
    private HomeFragment itemSource;

    /**
     * Receives the final onSuccess or onCancel. It is also handed to every WizardItemAdapter and
     * WizardPageFragment built here.
     */
    private WizardCallbacks.AsyncListener callback;
    private Activity activity;
    /**
     * Holds this fragment so the anonymous listeners and the adapters can reach its public
     * selection fields.
     */
    private WizardFragment wizardFragment;
    private String title = "";
    /**
     * Index into wizardSteps of the step shown in the recycler. Only the Add handler advances it,
     * by one per press, and it stays between 0 and size - 1.
     */
    private int currentStep = 0;

    private WizardItemAdapter adapter;
    private LinearLayoutManager layoutManager;

    private RecyclerView itemRecycler;
    private TextView stepper;
    private NestedScrollView scrollView;
    private TextView stepHeader;

    /**
     * Reused list: loadStepItems clears and refills it in place, and each adapter is built over
     * this same list object.
     */
    private List<OrderSummary> stepItems = new ArrayList<>();

    /**
     * Item picked for the current step. Add refuses to proceed while it is null, and resets it to
     * null after recording it.
     */
    public MenuItem2 selectedItem = null;
    public List<MenuItem2> selectedToppings = new ArrayList<>();
    private String parentId = "";

    /**
     * Kept parallel with selectedItems: entry i holds the topping lines for selectedItems[i]. Both
     * gain exactly one entry per accepted Add press, so their lengths always match.
     */
    public List<List<CartLine>> selectionLists = new ArrayList<>();
    public List<MenuItem2> selectedItems = new ArrayList<>();
    /**
     * Used only to draw chips in refreshTags, and emptied after every accepted Add press.
     */
    public List<MenuItem2> selectedTags = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        wizardFragment = this;
        // Only the steps, title and parentId travel in the arguments Bundle. The source objects
        // and callback are plain fields assigned by newInstance, so a sheet that the system
        // recreates (e.g. on rotation) has none of them and closes.
        if (savedInstanceState != null) {
            dismiss();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            wizardSteps = (List<WizardStep>) arguments.getSerializable("wizard_list");
            title = arguments.getString("title");
            parentId = arguments.getString("parentId");
        }
    }

    private List<WizardStep> wizardSteps;
    private TextView titleView;
    private ViewPager viewPager;
    private TextView addButton;
    private TextView cancelButton;
    private View rootView;
    private FlowLayout cloudLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wizard_fragment_layout_v2, container, false);
        // bindViews must run first because it assigns every view field. It also reads
        // wizardSteps.get(0) with no check, so it needs at least one step in the arguments.
        bindViews();
        setupPager();
        setupRecycler();
        // On first display selectedItem is null and selectedTags is empty, so this hides the chip
        // cloud.
        refreshTags();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the dialog appears, its Material container view is forced to the expanded state
        // instead of opening at peek height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Moves the sheet to a given step: it updates the labels, rebuilds stepItems and installs a
     * fresh adapter. For example, step 1 of 3 shows "Step 2 / 3" with that step's CTA as the Add
     * label.
     */
    private void showStep(final int step) {

        stepper.setText("Step " + (step + 1) + " / " + wizardSteps.size());
        addButton.setText(wizardSteps.get(step).getTemplate().getCta());
        stepHeader.setText(wizardSteps.get(step).getTemplate().getHeaderName());
        loadStepItems(step);

        if (itemProvider != null) {
            adapter = new WizardItemAdapter(activity, stepItems, itemProvider, callback, wizardFragment);
        } else if (searchActivity != null) {
            adapter = new WizardItemAdapter(activity, stepItems, searchActivity, callback, wizardFragment);
        } else if (menuItemDetailActivity != null) {
            adapter = new WizardItemAdapter(activity, stepItems, menuItemDetailActivity, callback, wizardFragment);
        } else if (itemSource != null) {
            adapter = new WizardItemAdapter(activity, stepItems, itemSource, callback, wizardFragment);
        }
        // A new adapter is set for each step, so the recycler rebinds every row from the rebuilt
        // stepItems.
        itemRecycler.setAdapter(adapter);
        scrollToTop();

    }

    /**
     * Fills stepItems with one OrderSummary for the step's main template plus one per
     * comma-separated customisation id. For customisation id "a,b" that gives 3 summaries. With no
     * steps or a null step it returns before clearing, so stepItems keeps its old contents.
     */
    private void loadStepItems(int step) {

        if (wizardSteps == null || wizardSteps.isEmpty()) {
            return;
        }
        WizardStep wizardStep = wizardSteps.get(step);

        if (wizardStep == null) {
            return;
        }
        stepItems.clear();

        List<MenuItem2> sectionItems = new ArrayList<>();

        if (itemSource != null) {
            sectionItems = FeedHelper.getSectionItems(wizardStep.getTemplate().getPizzaTemplateId(), itemSource.getSectionItems());
        } else if (itemProvider != null) {
            sectionItems = FeedHelper.getSectionItems(wizardStep.getTemplate().getPizzaTemplateId(), itemProvider.getSectionItems());
        } else if (searchActivity != null) {
            sectionItems = FeedHelper.getSectionItems(wizardStep.getTemplate().getPizzaTemplateId(),searchActivity.getTemplateList());
        } else if (menuItemDetailActivity != null) {
            sectionItems = FeedHelper.getSectionItems(wizardStep.getTemplate().getPizzaTemplateId(), menuItemDetailActivity.getTemplateList());
        }

        OrderSummary summary = new OrderSummary();
        for (int j = 0; j < sectionItems.size(); j++) {
            // Every listed item is marked non-customizable before it goes into the summary; the
            // same is done for the topping groups below.
            sectionItems.get(j).setCustomizable(false);
        }
        summary.setLines(sectionItems);
        // The full customisation id string, commas included, is passed to both ignoreValue and
        // setNote.
        summary.ignoreValue(wizardStep.getTemplate().getCustomisationTemplateId());
        summary.setNote(wizardStep.getTemplate().getCustomisationTemplateId());
        summary.setTitle(wizardStep.getTitle());
        summary.setSubtitle(wizardStep.getSubtitle());
        // The summary's total is the section name of its first item, or "" when the list is empty
        // or the first item is null.
        summary.setTotal(!sectionItems.isEmpty() ? (sectionItems.get(0) != null ? sectionItems.get(0).getSectionName() : "") : "");
        stepItems.add(summary);

        AppLogger.logMessage("WIZ", "WIZ:: getToppingPP - " + wizardStep.getTemplate().getCustomisationTemplateId());
        // Each comma-separated topping id adds one more group to this step
        if (!TextUtils.isEmpty(wizardStep.getTemplate().getCustomisationTemplateId())) {
            // Split on bare commas with no trimming, so "a, b" yields the id " b" with its leading
            // space.
            String toppings[] = wizardStep.getTemplate().getCustomisationTemplateId().split(",");
            for (int j = 0; j < toppings.length; j++) {
                String id = toppings[j];

                List<TemplateGroup> items = null;
                if (itemProvider != null) {
                    items = itemProvider.getSectionItems();
                } else if (searchActivity != null) {
                    items = searchActivity.getTemplateList();
                } else if (menuItemDetailActivity != null) {
                    items = menuItemDetailActivity.getTemplateList();
                } else if (itemSource != null) {
                    items = itemSource.getSectionItems();
                }

                // Each topping id is looked up in the host's full template list, not in the main
                // template's items.
                List<MenuItem2> menuItems = FeedHelper.getSectionItems(id, items);
                OrderSummary summary2 = new OrderSummary();
                for (int k = 0; k < menuItems.size(); k++) {
                    menuItems.get(k).setCustomizable(false);
                }
                summary2.setLines(menuItems);
                summary2.ignoreValue(wizardStep.getTemplate().getCustomisationTemplateId());
                summary2.setNote(wizardStep.getTemplate().getCustomisationTemplateId());
                summary2.setTitle(wizardStep.getTitle());
                summary2.setSubtitle(wizardStep.getSubtitle());
                // Only checks that the list is non-empty; the first element is assumed to be
                // non-null here.
                summary2.setTotal(!menuItems.isEmpty() ? menuItems.get(0).getSectionName() : "");
                stepItems.add(summary2);
            }
        }

        AppLogger.logMessage("WIZ", "WIZ:: minMaxItemModelList size - " + stepItems.size());
    }

    /**
     * Binds the view fields, sets the Add label from the pager's first page, and wires the Add
     * button, the Cancel button and the page listener.
     */
    private void bindViews() {

        cloudLayout = rootView.findViewById(R.id.wizard_cloud_ll);
        stepHeader = rootView.findViewById(R.id.step_header_txt);
        scrollView = rootView.findViewById(R.id.nested_scroll);
        itemRecycler = rootView.findViewById(R.id.intrim_recycler);
        titleView = rootView.findViewById(R.id.wizard_title);
        stepper = rootView.findViewById(R.id.stepper);
        viewPager = rootView.findViewById(R.id.wizard_viewpager);
        addButton = rootView.findViewById(R.id.add_sheet_items);
        cancelButton = rootView.findViewById(R.id.cancel_txt);

        // Keeps up to five pages on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(5);
        addButton.setText(wizardSteps.get(viewPager.getCurrentItem()).getTemplate().getCta());
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logMessage("WIZ", "WIZ:: " + wizardFragment.selectedItem);
                AppLogger.logMessage("WIZ", "WIZ:: " + wizardFragment.selectedToppings.size());
                // With nothing chosen, a toast is shown and no state changes; currentStep stays
                // where it is.
                if (selectedItem == null) {
                    AppUtils.showToast(activity, "Please choose your options to continue");
                    return;
                }

                List<CartLine> selectedToppingsLines = new ArrayList<>();
                List<CartLine> finalselectedToppingsLines = new ArrayList<>();

                AppLogger.logMessage("WIZ", "WIZ:: wizardItemMenuModel - " + selectedItem.getItemName() + "  ,   id - " + selectedItem.getId());

                if (selectedToppings != null && !selectedToppings.isEmpty()) {
                    for (int i = 0; i < selectedToppings.size(); i++) {
                        AppLogger.logMessage("WIZ", "WIZ:: topp - " + selectedToppings.get(i).getItemName() + "  ,   id - " + selectedToppings.get(i).getId());
                        // Each topping becomes a leaf CartLine whose children are null.
                        selectedToppingsLines.add(new CartLine(selectedToppings.get(i).getId(), "1", "0", null));
                    }
                }
                // Both lists are appended together so that index i keeps pairing an item with its
                // toppings.
                selectedItems.add(selectedItem);
                selectionLists.add(selectedToppingsLines);
                AppLogger.logMessage("WIZ", "WIZ:: listOfLists - " + selectionLists.toString());

                // Clearing here makes the next step start empty, so its Add press needs a fresh
                // choice.
                selectedItem = null;
                selectedToppings.clear();

                // With 3 steps, presses at currentStep 0 and 1 advance the sheet, and the press at
                // 2 finalizes with selectedItems and selectionLists both of length 3.
                if (currentStep == wizardSteps.size() - 1) {
                    // Last step: nest every step's selection under the parent item in the cart
                    if (selectionLists != null && !selectionLists.isEmpty()) {
                        for (int i = 0; i < selectionLists.size(); i++) {
                            // Builds the middle level of the nesting parentId → one line per
                            // step's item → that step's topping lines.
                            finalselectedToppingsLines.add(new CartLine(selectedItems.get(i).getId(), "1", "0", selectionLists.get(i)));
                        }
                        // Writes straight into the shared static cart state. onCancel
                        // replaces that object entirely.
                        HomeActivity.cartState.getItems().add(new CartLine(parentId, "1", "0", finalselectedToppingsLines));
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                    dismiss();

                } else {
                    currentStep++;
                    showStep(currentStep);
                }
                // Runs after both branches, but refreshTags is not called here, so any chips
                // already drawn stay until refreshTags runs again.
                if (selectedTags != null) {
                    selectedTags.clear();
                }
            }
        });

        // Forwards to callback.onCancel and closes, leaving HomeActivity.cartState untouched.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }

            @Override
            public void onPageSelected(int pos) {
                // The step count comes from currentStep, which only Add changes, while the header
                // follows the swiped page pos.
                stepper.setText("Step " + (currentStep + 1) + " / " + wizardSteps.size());
                stepHeader.setText(wizardSteps.get(pos).getTemplate().getHeaderName());
            }
        });
    }

    private void scrollToTop() {

        // The scroll runs 300 ms later on a Handler bound to the calling thread's looper, giving
        // the recycler time to lay out the newly set adapter first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 300);
    }

    /**
     * Initial counterpart of showStep: it loads step currentStep (0 at creation) and sets the
     * layout manager once, which later adapters reuse.
     */
    private void setupRecycler() {
        loadStepItems(currentStep);
        layoutManager = new LinearLayoutManager(activity);
        itemRecycler.setLayoutManager(layoutManager);

        if (itemProvider != null) {
            adapter = new WizardItemAdapter(activity, stepItems, itemProvider,callback,wizardFragment);
        } else if (searchActivity != null) {
            adapter = new WizardItemAdapter(activity, stepItems, searchActivity,callback,wizardFragment);
        } else if (menuItemDetailActivity != null) {
            adapter = new WizardItemAdapter(activity, stepItems, menuItemDetailActivity, callback, wizardFragment);
        } else if (itemSource != null) {
            adapter = new WizardItemAdapter(activity, stepItems, itemSource, callback, wizardFragment);
        }
        itemRecycler.setAdapter(adapter);
    }

    /**
     * Adds one WizardPageFragment per step, but only for a HomeFragment or SearchActivity host;
     * with a MenuItemDetailActivity host the pager adapter gets no pages.
     */
    private void setupPager() {
        if (wizardSteps == null || wizardSteps.isEmpty()) {
            return;
        }

        WizardPagerAdapter adapter = new WizardPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < wizardSteps.size(); i++) {
            if (itemProvider != null) {
                adapter.addFragment(WizardPageFragment.newInstance(wizardSteps.get(i), itemProvider, callback));
            } else if (searchActivity != null) {
                adapter.addFragment(WizardPageFragment.newInstance(wizardSteps.get(i), searchActivity, callback));
            }
        }
        viewPager.setAdapter(adapter);

        // An empty or null title falls back to the default heading.
        titleView.setText(TextUtils.isEmpty(title) ? "Choose your options" : title);
        stepper.setText("Step " + ((viewPager.getCurrentItem() + 1) + " / " + wizardSteps.size()));
        stepHeader.setText(wizardSteps.get(viewPager.getCurrentItem()).getTemplate().getHeaderName());

    }

    @Override
    public void onCancel() {
        // Replaces the whole cart state, discarding every line, not just the ones this wizard
        // added. The cancel button does not do this; it only forwards onCancel to the
        // callback.
        HomeActivity.cartState = new CartRequest();

        if (callback != null) {
            callback.onCancel();
        }
        dismiss();
    }

    /**
     * Rebuilds the chip cloud from scratch: the selected item's chip comes first, then one chip
     * per tag. Taken together, the two visibility checks leave the cloud visible when selectedItem
     * is set or tags exist, and gone otherwise. It is public so that code holding this fragment
     * can refresh the chips after changing the selection.
     */
    public void refreshTags() {
        cloudLayout.removeAllViews();
        if (!selectedTags.isEmpty()) {
            cloudLayout.setVisibility(View.VISIBLE);
        } else {
            cloudLayout.setVisibility(View.GONE);
        }
        if (selectedItem != null) {
            cloudLayout.setVisibility(View.VISIBLE);
        } else if (selectedTags.isEmpty()) {
            cloudLayout.setVisibility(View.GONE);
        }
        if (selectedItem != null) {
            AppLogger.logMessage("WIZV2", "wizardItemMenuModel added - " + selectedItem.getItemName());
            // Each chip is inflated with no parent and then added to the flow layout, which
            // supplies its layout params.
            View tagView = activity.getLayoutInflater().inflate(R.layout.wizard_selected_tag_layout, null);
            TextView tagName = tagView.findViewById(R.id.wizard_cloud_txt);
            tagName.setText(selectedItem.getItemName());
            cloudLayout.addView(tagView);
        }
        for (int i = 0; i < selectedTags.size(); i++) {

            AppLogger.logMessage("WIZV2", "wizardItemTags added - " + selectedTags.get(i).getItemName());
            View tagView = activity.getLayoutInflater().inflate(R.layout.wizard_selected_tag_layout, null);
            TextView tagName = tagView.findViewById(R.id.wizard_cloud_txt);
            tagName.setText(selectedTags.get(i).getItemName());
            cloudLayout.addView(tagView);
        }
    }

    /**
     * Puts only serializable data in the Bundle and sets the host and callback as plain fields.
     * The cast needs the list to implement Serializable (an ArrayList does), otherwise it throws
     * ClassCastException.
     */
    public static WizardFragment newInstance(List<WizardStep> model, String title, HomeFragment itemProvider, String parentId, WizardCallbacks.AsyncListener callback) {
        WizardFragment wizardPagerFragment = new WizardFragment();
        Bundle args = new Bundle();
        args.putSerializable("wizard_list", (Serializable) model);
        args.putString("title", title);
        args.putString("parentId", parentId);
        wizardPagerFragment.setArguments(args);
        wizardPagerFragment.itemProvider = itemProvider;
        wizardPagerFragment.callback = callback;
        return wizardPagerFragment;
    }

    /**
     * Same as the HomeFragment variant, but with a SearchActivity as the host.
     */
    public static WizardFragment newInstance(List<WizardStep> model, String title, SearchActivity searchActivity, String parentId, WizardCallbacks.AsyncListener callback) {
        WizardFragment wizardPagerFragment = new WizardFragment();
        Bundle args = new Bundle();
        args.putSerializable("wizard_list", (Serializable) model);
        args.putString("title", title);
        args.putString("parentId", parentId);
        wizardPagerFragment.setArguments(args);
        wizardPagerFragment.searchActivity = searchActivity;
        wizardPagerFragment.callback = callback;
        return wizardPagerFragment;
    }

    /**
     * Same again with a MenuItemDetailActivity host; setupPager adds no pages for this host.
     */
    public static WizardFragment newInstance(List<WizardStep> model, String title, MenuItemDetailActivity menuItemDetailActivity, String parentId, WizardCallbacks.AsyncListener callback) {
        WizardFragment wizardPagerFragment = new WizardFragment();
        Bundle args = new Bundle();
        args.putSerializable("wizard_list", (Serializable) model);
        args.putString("title", title);
        args.putString("parentId", parentId);
        wizardPagerFragment.setArguments(args);
        wizardPagerFragment.menuItemDetailActivity = menuItemDetailActivity;
        wizardPagerFragment.callback = callback;
        return wizardPagerFragment;
    }

    /**
     * Listener entry point: it checks that a choice exists and forwards onSuccess. Unlike the Add
     * button, it does not record the choice or write to the cart.
     */
    @Override
    public void onSuccess() {

        if (selectedItem == null) {
            AppUtils.showToast(activity, "Please choose your options to continue");
            return;
        }
        AppLogger.logMessage("WIZV2", "addItemsCalled");
        if (callback != null) {
            callback.onSuccess();
        }
        dismiss();
    }
}
