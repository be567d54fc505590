/*
 * Groups a section's numeric id and name with the stores and the city locations listed under it.
 * Only locations and items have setters. No method here assigns defaultItem or settings, so their
 * getters return null unless something outside these methods sets them.
 */
package com.evribex.model;

import java.util.ArrayList;
import java.util.List;

public class LocationSection {
    public int id;
    public String name;
    private List<Store> locations;
    private CityLocation defaultItem;
    private ArrayList<CityLocation> items;
    private DeliveryAddress settings;

    public LocationSection(int i, String str) {
        this.id = i;
        this.name = str;
    }

    public void setLocations(List<Store> list) {
        this.locations = list;
    }

    public ArrayList<CityLocation> getItems() {
        return this.items;
    }

    public CityLocation getDefaultItem() {
        return defaultItem;
    }

    public List<Store> getLocations() {
        return this.locations;
    }

    public void setItems(ArrayList<CityLocation> arrayList) {
        this.items = arrayList;
    }

    public DeliveryAddress getSettings() {
        return this.settings;
    }

}
