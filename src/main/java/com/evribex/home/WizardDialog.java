/*
 * Shows one checkbox group per template rule whose template has options, and any number of options
 * can be checked in each group. On Add it collects the checked options of every group into
 * HomeActivity.cartItems and checks each group's count against its rule's min and max. Only when
 * every group passes does it dismiss and call listener.onSuccess; Cancel dismisses and calls
 * onCancel. Build the dialog through newInstance, since that sets the fields onCreateView reads.
 */
package com.evribex.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.helper.AppUtils;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.model.MenuItem2;
import com.evribex.model.TemplateRule;
import com.evribex.viewholder.CustomizeItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of add-on groups, one per template rule of the item (MenuItemViewHolder.selectedItem,
 * set by the caller). On Add the chosen add-ons are left in HomeActivity.cartItems and the
 * listener writes the item and them to the cart.
 */
public class WizardDialog extends DialogFragment {

    private List<TemplateRule> templates;
    private String title;
    private Object dialogHost;
    private WizardCallbacks.AsyncListener listener;
    /**
     * groups and rules are filled together in onCreateView, so groups.get(i) holds the options of
     * rules.get(i). A template without options is in neither list, so its min is never checked.
     */
    private List<List<MenuItem2>> groups = new ArrayList<>();
    private List<TemplateRule> rules = new ArrayList<>();

    /**
     * dialogHost is the screen that opens the dialog: HomeFragment, SearchActivity or
     * MenuItemDetailActivity.
     */
    public static WizardDialog newInstance(List<TemplateRule> templates, String title, Object dialogHost, String parentId, WizardCallbacks.AsyncListener listener) {
        WizardDialog dialog = new WizardDialog();
        dialog.templates = templates;
        dialog.title = title;
        dialog.dialogHost = dialogHost;
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.variant_dialog_layout, container, false);
        TextView titleText = rootView.findViewById(R.id.variant_title_txt);
        LinearLayout optionsLayout = rootView.findViewById(R.id.variant_options_ll);
        titleText.setText(title);

        for (int i = 0; i < templates.size(); i++) {
            List<MenuItem2> options = FeedHelper.getSectionItems(templates.get(i).getTemplateId(), HomeActivity.getTemplateList());
            if (options == null || options.isEmpty()) {
                continue;
            }
            for (int j = 0; j < options.size(); j++) {
                // The customizable flag serves as each row's checked state, so clearing it makes
                // every group open with nothing checked.
                options.get(j).setCustomizable(false);
            }
            View groupView = inflater.inflate(R.layout.customize_main_layout, optionsLayout, false);
            // With singleChoice false several options can be checked, and with a null callback a
            // toggle only redraws the group.
            new CustomizeItemViewHolder(groupView, getActivity(), options, dialogHost, false, null)
                    .bindOptions(templates.get(i).getHeaderName(), options, false);
            optionsLayout.addView(groupView);
            groups.add(options);
            rules.add(templates.get(i));
        }

        rootView.findViewById(R.id.variant_add_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so the list holds only this confirmation's choices.
                HomeActivity.cartItems.clear();
                for (int i = 0; i < groups.size(); i++) {
                    // Size before this group's options are added; e.g. 2 add-ons from earlier
                    // groups and 1 checked here give 3 - 2 = 1 chosen.
                    int chosen = HomeActivity.cartItems.size();
                    for (int j = 0; j < groups.get(i).size(); j++) {
                        if (groups.get(i).get(j).isCustomizable()) {
                            HomeActivity.cartItems.add(groups.get(i).get(j));
                        }
                    }
                    // each group holds between its rule's min and max add-ons
                    chosen = HomeActivity.cartItems.size() - chosen;
                    // A minQty or maxQty that is not an integer string makes parseInt throw
                    // NumberFormatException.
                    int min = Integer.parseInt(rules.get(i).getMinQty()), max = Integer.parseInt(rules.get(i).getMaxQty());
                    // E.g. min 0, max 3 and 4 checked gives "Please choose up to 3 ..." followed
                    // by the header name. The list is cleared and the dialog stays open, so the
                    // listener never sees a partial selection.
                    if (chosen < min || chosen > max) {
                        HomeActivity.cartItems.clear();
                        AppUtils.showToast(getActivity(), "Please choose " + (chosen > max ? "up to " + max : "at least " + min) + " " + rules.get(i).getHeaderName());
                        return;
                    }
                }
                // Reached only when every group passed, so the listener finds the complete
                // selection in cartItems.
                dismiss();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        rootView.findViewById(R.id.variant_cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves HomeActivity.cartItems as it was.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return rootView;
    }
}
