/*
 * Holds the special-instruction text box for the cart. On construction it fills the box from the
 * fragment's stored instruction and, when the cart is editable, copies every change back to the
 * fragment. Read-only state comes from the fragment, or from CartActivity when no fragment is
 * passed. onResult ignores its data and only locks the box when read-only.
 */
package com.evribex.cart;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.CartActivity;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.home.CartFragment;
import com.evribex.model.MenuPlaceholder;

import java.util.ArrayList;

public class SpecialInstructionViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {
    private EditText instructionEdit;
    private ArrayList<MenuPlaceholder> items;
    /**
     * Set once in the constructor; onResult relies on it to decide whether to lock the box.
     */
    private boolean disabled = false;

    public SpecialInstructionViewHolder(View itemView, Activity activity, final CartFragment callback) {
        super(itemView);
        instructionEdit = itemView.findViewById(R.id.si_edt);

        LinearLayout instructionLinear = itemView.findViewById(R.id.si_ll);
        if (callback != null) {
            disabled = callback.isReadOnly();
            // The text is filled before the watcher is added, so this initial fill does not echo
            // back into setSpecialInstruction.
            instructionEdit.setText(callback.getSpecialInstruction());
        } else disabled = (((CartActivity) activity).isReadOnlyMode());

        if (callback != null) {
            if (!disabled) {
                instructionEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (callback != null) {
                            // Each keystroke sends the whole current text, so the fragment always
                            // holds the latest full instruction.
                            callback.setSpecialInstruction(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
    }

    @Override
    public void onResult(KeyProvider data) {
        // Turning off both focus modes keeps the keyboard from opening, while the text stays
        // visible.
        if (disabled) {
            instructionEdit.setFocusable(false);
            instructionEdit.setFocusableInTouchMode(false);
        }
    }
}
