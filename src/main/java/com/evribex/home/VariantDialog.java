/*
 * Shows one group of selectable options and, when Add is tapped, writes the choice into static
 * fields that the listener then reads. newInstance sets the fields directly, and onCreateView
 * builds one CustomizeItemViewHolder for the options. Each option's customizable flag is cleared
 * when the dialog opens and then serves as its selected mark, so Add collects the options whose
 * flag has been set since. Both Add and Cancel dismiss the dialog before calling the listener.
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
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.helper.AppUtils;
import com.evribex.model.MenuItem2;
import com.evribex.viewholder.CustomizeItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one variant of an item, or (addOnMode) any of the add-ons given in items. On Add the
 * chosen variant becomes MenuItemViewHolder.selectedItem; in addOnMode the item itself does, and
 * the chosen add-ons are left in HomeActivity.cartItems for the listener to write under it.
 */
public class VariantDialog extends DialogFragment {

    public interface VariantDialogListener {
        void onSuccess();

        void onCancel();
    }

    private MenuItem2 item;
    private List<MenuItem2> items;
    private boolean addOnMode;
    private Object dialogHost;
    private VariantDialogListener listener;

    /**
     * dialogHost is the screen that opens the dialog: HomeFragment, SearchActivity or
     * MenuItemDetailActivity.
     */
    public static VariantDialog newInstance(MenuItem2 item, int position, List<MenuItem2> items, boolean addOnMode, Object dialogHost, VariantDialogListener listener) {
        VariantDialog dialog = new VariantDialog();
        dialog.item = item;
        dialog.items = items;
        dialog.addOnMode = addOnMode;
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
        titleText.setText(item.getItemName());

        // A variant row lists the item's variants; an add-on row lists the given items.
        final List<MenuItem2> options = addOnMode ? items : items.get(0).getVariants();
        for (int i = 0; i < options.size(); i++) {
            // Clears every option's mark so that no choice from an earlier opening counts; the Add
            // handler reads the same flag.
            options.get(i).setCustomizable(false);
        }
        View groupView = inflater.inflate(R.layout.customize_main_layout, optionsLayout, false);
        // The mode flag, inverted, goes both to the holder here and to bindOptions below.
        CustomizeItemViewHolder holder = new CustomizeItemViewHolder(groupView, getActivity(), items, dialogHost, !addOnMode, null);
        // The title is the first option's section name in add-on mode and the item's name in
        // variant mode.
        holder.bindOptions(addOnMode ? options.get(0).getSectionName() : item.getItemName(), options, !addOnMode);
        optionsLayout.addView(groupView);

        rootView.findViewById(R.id.variant_add_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MenuItem2> chosen = new ArrayList<>();
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).isCustomizable()) {
                        chosen.add(options.get(i));
                    }
                }
                // A variant is required but add-ons are optional, so add-on mode with nothing
                // chosen still succeeds, with an empty cartItems.
                if (!addOnMode && chosen.isEmpty()) {
                    AppUtils.showToast(getActivity(), "Please choose your options to continue");
                    return;
                }
                // Cleared in both modes, so add-ons from an earlier choice never carry over into a
                // variant add.
                HomeActivity.cartItems.clear();
                if (addOnMode) {
                    MenuItemViewHolder.selectedItem = item;
                    HomeActivity.cartItems.addAll(chosen);
                } else {
                    // Only the first marked variant is used. If the second and third options are
                    // marked, the second becomes selectedItem.
                    MenuItemViewHolder.selectedItem = chosen.get(0);
                }
                // The static fields are already written by the time onSuccess runs.
                dismiss();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        rootView.findViewById(R.id.variant_cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel writes nothing to the static fields, so any earlier values stay as they
                // were.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return rootView;
    }
}
