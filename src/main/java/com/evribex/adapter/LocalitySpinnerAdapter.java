/*
 * Shows Locality names in a spinner, drawing both the closed view and each dropdown row with the
 * platform's simple_spinner_dropdown_item layout. The locality list given to the constructor backs
 * the count and the row text.
 */
package com.evribex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evribex.model.Locality;

import java.util.List;

public class LocalitySpinnerAdapter extends ArrayAdapter<Locality> {
    LayoutInflater inflater;

    private List<Locality> localities;

    /**
     * Inflates a new row on every call and puts the name of the locality at index i into text1; i
     * must be below localities.size().
     */
    public View getDropdownRowView(int i, View convertView, ViewGroup viewGroup) {
        View rowView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false);

        TextView txtLocality = (TextView) rowView.findViewById(android.R.id.text1);
        txtLocality.setText(localities.get(i).getLocalityName());

        return rowView;
    }

    public LocalitySpinnerAdapter(Context ctx, int txtViewResourceId,
                                  List<Locality> localities, Resources resources) {
        // The given text view id goes to ArrayAdapter, but rows come from getDropdownRowView,
        // which inflates its own layout.
        super(ctx, txtViewResourceId, localities);
        this.localities = localities;

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return localities.size();         // total number of elements in the list
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup viewGroup) {
        return getDropdownRowView(i, convertView, viewGroup);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        return getDropdownRowView(i, convertView, viewGroup);
    }
}
