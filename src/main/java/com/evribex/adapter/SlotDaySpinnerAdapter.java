/*
 * Feeds a spinner of SlotDay entries, showing each entry's date in the platform's single-line
 * dropdown row. The closed spinner and the open dropdown both go through createItemView, so they
 * look the same. The Resources argument is not kept.
 */
package com.evribex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evribex.model.checkout.order.SlotDay;

import java.util.List;

public class SlotDaySpinnerAdapter extends ArrayAdapter<SlotDay> {
    LayoutInflater inflater;
    private List<SlotDay> items;

    public SlotDaySpinnerAdapter(Context context, int textViewResourceId, List<SlotDay> objects, Resources res) {
        super(context, textViewResourceId, objects);
        // A separate reference to the list is kept because createItemView and getCount read items
        // directly rather than through ArrayAdapter.
        items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View createItemView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never
        // reused.
        View view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        TextView slotText = (TextView) view.findViewById(android.R.id.text1);
        slotText.setText(items.get(position).getDate());

        return view;
    }


    @Override
    public int getCount() {
        // A null list reports zero entries instead of failing.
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
