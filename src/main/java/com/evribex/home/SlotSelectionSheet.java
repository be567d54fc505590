/*
 * Lets the user pick a delivery day and one of that day's time slots in a bottom sheet, then
 * reports the pair. newInstance puts the days in the arguments and onCreateView reads them back,
 * so the sheet must be created through newInstance. Choosing a day swaps the slot spinner's
 * adapter for that day's slots. Confirm passes the selected day and slot to the listener set
 * through setSlotSelectionListener and closes the sheet.
 */
package com.evribex.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evribex.R;
import com.evribex.adapter.SlotTimeSpinnerAdapter;
import com.evribex.adapter.SlotDaySpinnerAdapter;
import com.evribex.model.checkout.order.SlotDay;
import com.evribex.model.checkout.order.SlotTime;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet to choose a delivery slot: a day spinner and that day's slot spinner.
 */
public class SlotSelectionSheet extends BottomSheetDialogFragment {

    /**
     * Confirm calls onSlotSelected and then onSlotUpdated, in that order, once per tap.
     */
    public interface SlotSelectionListener {
        void onSlotSelected(SlotDay day, SlotTime time);

        void onSlotUpdated();
    }

    private ArrayList<SlotDay> slotDays;
    private String onlineOrdersDelivery;
    private SlotSelectionListener listener;
    private Spinner daySpinner;
    private Spinner slotSpinner;

    /**
     * Values go into the arguments Bundle rather than fields, so they are still there if the
     * framework recreates the fragment.
     */
    public static SlotSelectionSheet newInstance(ArrayList<SlotDay> slotDays, String onlineOrdersDelivery, int mode) {
        SlotSelectionSheet sheet = new SlotSelectionSheet();
        Bundle bundle = new Bundle();
        bundle.putSerializable("slots", slotDays);
        bundle.putString("online_orders_delivery", onlineOrdersDelivery);
        bundle.putInt("mode", mode);
        sheet.setArguments(bundle);
        return sheet;
    }

    /**
     * The listener is not kept in the arguments, so the caller sets it after newInstance. With no
     * listener, Confirm only closes the sheet.
     */
    public void setSlotSelectionListener(SlotSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slot_selection_sheet, container, false);
        // getArguments() is non-null only when the sheet was built by newInstance.
        slotDays = (ArrayList<SlotDay>) getArguments().getSerializable("slots");
        onlineOrdersDelivery = getArguments().getString("online_orders_delivery");
        // With no days the sheet still opens: both spinners stay empty and Confirm just dismisses.
        if (slotDays == null) {
            slotDays = new ArrayList<>();
        }
        daySpinner = view.findViewById(R.id.day_spinner);
        slotSpinner = view.findViewById(R.id.slot_spinner);
        TextView confirmText = view.findViewById(R.id.confirm_slot_txt);
        TextView cancelText = view.findViewById(R.id.cancel_slot_txt);

        daySpinner.setAdapter(new SlotDaySpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                slotDays, getResources()));
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                showSlots(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the slot spinner for the first day straight away. The day spinner's own selection
        // callback may call showSlots(0) again, which only rebuilds the same adapter.
        if (!slotDays.isEmpty()) {
            showSlots(0);
        }

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a day and a slot must be selected. A day with no slots leaves slotSpinner
                // with no selected item, so nothing is reported.
                if (daySpinner.getSelectedItem() != null && slotSpinner.getSelectedItem() != null && listener != null) {
                    listener.onSlotSelected((SlotDay) daySpinner.getSelectedItem(), (SlotTime) slotSpinner.getSelectedItem());
                    listener.onSlotUpdated();
                }
                // The sheet is dismissed whether or not a slot was reported.
                dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void showSlots(int dayPosition) {
        // dayPosition comes from the day spinner, so it falls within slotDays. A day whose slot
        // list is null gets an empty adapter.
        ArrayList<SlotTime> slots = slotDays.get(dayPosition).getSlots();
        slotSpinner.setAdapter(new SlotTimeSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                slots != null ? slots : new ArrayList<SlotTime>(), getResources()));
    }
}
