/*
 * Shows the order's chosen delivery slot and lets the user pick another through a bottom sheet.
 * onResult stores the latest OrderDetail and writes the slot text. The change link's click handler
 * reads that stored order to build SlotSelectionSheet, so onResult must have stored an OrderDetail
 * before the link is tapped. A pick is passed to the fragment through setSlot, and an update from
 * the sheet makes the fragment reload the cart.
 */
package com.evribex.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.home.CartFragment;
import com.evribex.home.SlotSelectionSheet;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.checkout.order.OrderDetail;
import com.evribex.model.checkout.order.SlotDay;
import com.evribex.model.checkout.order.SlotTime;

public class SlotViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {
    private TextView slotText;
    private TextView changeSlotText;
    /**
     * Last OrderDetail passed to onResult; the click handler reads it when the user taps the link,
     * not when the holder is built.
     */
    private OrderDetail orderModel;
    public SlotViewHolder(View itemView, final Activity activity, final CartFragment callback) {
        super(itemView);
        PreferenceHelper preferenceHelper = new PreferenceHelper(activity);
        slotText = itemView.findViewById(R.id.slot_txt);
        changeSlotText = itemView.findViewById(R.id.change_slot_txt);
        changeSlotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the sheet from the stored order's slot days and delivery flag, so it
                // reflects the most recent bind.
                SlotSelectionSheet slotSheet = SlotSelectionSheet.newInstance(orderModel.getSlotsDetails(), orderModel.getOnlineOrdersDelivery(),  1);
                slotSheet.setSlotSelectionListener(new SlotSelectionSheet.SlotSelectionListener() {
                    @Override
                    public void onSlotSelected(SlotDay day, SlotTime time) {
                        // Only the day's date and the slot id go back to the fragment; the display
                        // names are rebuilt from the order on the next bind.
                        callback.setSlot(day.getDate(), time.getId());
                    }
                    @Override
                    public void onSlotUpdated() {
                        callback.refreshCart();
                    }
                });
                // The sheet cannot be closed by back press or an outside touch, so the user leaves
                // it through its own controls.
                slotSheet.setCancelable(false);
                slotSheet.show(callback.getFragmentManager(), "slotSheet");
            }
        });
        // In read-only mode the change link is removed from layout entirely, so no new slot can be
        // chosen.
        if (callback.isReadOnly()) {
            changeSlotText.setVisibility(View.GONE);
        } else changeSlotText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(KeyProvider data) {
        if (data instanceof OrderDetail) {
            orderModel = (OrderDetail) data;
            AppLogger.logMessage("CW", "orderDataModel - "+orderModel);
            if (orderModel != null) {
                // The slot is shown only when some day's date equals the slot date and that day holds
                // a slot with the same id; with no match, no slot is selected. For example, day
                // "Mon" with slot "Lunch", "12:00" to "14:00" gives "Mon Lunch (12:00 - 14:00)".
                if(!TextUtils.isEmpty(orderModel.getSlotId()) && !TextUtils.isEmpty(orderModel.getSlotDate())) {
                    // The placeholder is written first and replaced only on a match, so text left
                    // over from a previously bound order never remains.
                    slotText.setText("No delivery slot selected");
                    for(int i=0;i<orderModel.getSlotsDetails().size();i++) {
                        if(orderModel.getSlotDate().equals(orderModel.getSlotsDetails().get(i).getDate())) {
                            for(int j=0; j<orderModel.getSlotsDetails().get(i).getSlots().size(); j++) {
                                if(orderModel.getSlotId().equals(orderModel.getSlotsDetails().get(i).getSlots().get(j).getId())) {
                                    SlotTime slotModel = orderModel.getSlotsDetails().get(i).getSlots().get(j);
                                    slotText.setText(orderModel.getSlotsDetails().get(i).getDate() + " " + slotModel.getSlotName() + " (" + slotModel.getStartDisplayName() + " - " + slotModel.getEndDisplayName() + ")");
                                    // This break leaves only the inner loop; the outer loop keeps
                                    // scanning days, so if two days share the slot date, the last
                                    // match wins.
                                    break;
                                }
                            }
                        }
                    }
                }
                else {
                    // Missing slot id or slot date always shows the placeholder, without searching
                    // the slot days.
                    slotText.setText("No delivery slot selected");
                }

            }
        }
    }
}
