/*
 * Feeds a spinner of SlotTime entries in the platform's single-line dropdown row, used alike for
 * the closed spinner and the dropdown. The entry with id "-1" shows only its slot name; any other
 * entry adds its start and end display names in brackets. The Resources argument is not kept.
 */
package com.evribex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evribex.model.checkout.order.SlotTime;

import java.util.List;

public class SlotTimeSpinnerAdapter extends ArrayAdapter<SlotTime> {
    LayoutInflater inflater;
    private List<SlotTime> items;

    public SlotTimeSpinnerAdapter(Context context, int textViewResourceId, List<SlotTime> objects, Resources res) {
        super(context, textViewResourceId, objects);
        items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is ignored, so rows are never reused.
        View view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView slotText = (TextView) view.findViewById(android.R.id.text1);
        // getId() must be non-null. Id "-1" shows just the name, and any other id shows, for
        // example, "Lunch (12:00 - 13:00)".
        if(items.get(position).getId().equals("-1")){
            slotText.setText(items.get(position).getSlotName());
        }else{
            slotText.setText(items.get(position).getSlotName() + " (" + items.get(position).getStartDisplayName() + " - " + items.get(position).getEndDisplayName() + ")");
        }
        return view;
    }


    @Override
    public int getCount() {
        // A null list reports zero entries.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }
}
