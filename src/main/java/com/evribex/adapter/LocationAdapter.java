/*
 * Lists the sections of the store selector: headers, current-location rows, a GPS row, a cloud of
 * cities or saved stores, and a searchable city grid. A section's id is used directly as its view
 * type, so getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the same five
 * values. Most taps open StoreLocatorFragment through StoreSelectorActivity.showFragment, passing
 * the place's latitude and longitude. A tap on a saved store instead makes that store the current
 * business and opens home. The activity is cast to StoreSelectorActivity for the fragment taps, so
 * it must be one.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.activity.StoreSelectorActivity;
import com.evribex.cart.LocationCloudHolder;
import com.evribex.cart.LocationGridHolder;
import com.evribex.cart.LocationHeaderHolder;
import com.evribex.cart.LocationItemHolder;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.LocationCallbacks;
import com.evribex.home.StoreLocatorFragment;
import com.evribex.model.CityLocation;
import com.evribex.model.LocationSection;
import com.evribex.model.Store;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a mixed list of location sections. Each LocationSection id (0 to 4) picks both the
 * row layout and how the row is bound.
 */
public class LocationAdapter extends RecyclerView.Adapter {
  /**
   * Held by reference, not copied; the row at position n binds sections.get(n).
   */
  private ArrayList<LocationSection> sections;
  
  Activity activity;
  
  private LocationCallbacks listener;
  
  /**
   * Reads and writes the current business and the open order id when a saved store is picked.
   */
  private PreferenceHelper storeManager;
  
  public LocationAdapter(ArrayList<LocationSection> sections, Activity activity, LocationCallbacks listener) {
    this.sections = sections;
    this.activity = activity;
    this.listener = listener;
    int count = sections.size();
    this.storeManager = new PreferenceHelper(activity);
  }
  
  @Override
  public int getItemViewType(int position) {
    int viewType;
    // Ids 0 to 4 map to the view type of the same number; any other id gives -1.
    switch (this.sections.get(position).id) {
      default:
        viewType = -1;
        return viewType;
      case 4:
        viewType = 4;
        return viewType;
      case 3:
        viewType = 3;
        return viewType;
      case 2:
        viewType = 2;
        return viewType;
      case 1:
        viewType = 1;
        return viewType;
      case 0:
        break;
    } 
    viewType = 0;
    return viewType;
  }
  
  @Override
  public int getItemCount() {
    return this.sections.size();
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
    View view2, view, view1;
    // Types 1 and 2 both use LocationItemHolder, with the main and the GPS layouts; type 0 falls
    // through to the header layout.
    switch (type) {
      default:
        return null;
      case 4:
        view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_grid_layout, parent, false);
        return new LocationGridHolder(view2);
      case 3:
        view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_cloud_layout, parent, false);
        return new LocationCloudHolder(view1);
      case 2:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_gps_item_layout, parent, false);
        return new LocationItemHolder(view);
      case 1:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_main_item_layout, parent, false);
        return new LocationItemHolder(view);
      case 0:
        break;
    } 
    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_header_item_layout, parent, false);
    return new LocationHeaderHolder(view);
  }
  
  /**
   * Fills one cloud holder with either cities or saved stores. Both layouts are emptied first, so
   * a recycled holder keeps no rows from its previous section. Cities win when both lists are
   * given, and only the layout in use is made visible.
   */
  private void populateLocations(ArrayList<CityLocation> cities, List<Store> stores, FlowLayout cloudLayout, LinearLayout favLayout) {
    cloudLayout.removeAllViews();
    favLayout.removeAllViews();
    if (cities != null) {
      favLayout.setVisibility(View.GONE);
      cloudLayout.setVisibility(View.VISIBLE);
      for (int i = 0; i < cities.size(); i++) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.location_cloud_item_layout, null);
        TextView cloudTxt = (TextView)view.findViewById(R.id.cloud_txt);
        cloudTxt.setText(((CityLocation)cities.get(i)).getCity());
        // Each chip's view id becomes its index in cities.
        cloudTxt.setId(i);
        final int position = i;
        cloudTxt.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                Bundle extras = new Bundle();
                // Coordinates go as strings under "lat" and "long", the same keys the main rows
                // use; isCity is true only here.
                extras.putString("lat", ((CityLocation)cities.get(position)).getLatitude());
                extras.putString("long", ((CityLocation)cities.get(position)).getLongitude());
                extras.putBoolean("isCity", true);
                ((StoreSelectorActivity)LocationAdapter.this.activity).showFragment(new StoreLocatorFragment(), extras);
              }
            });
        cloudLayout.addView(view);
      } 
    } else if (stores != null) {
      favLayout.setVisibility(View.VISIBLE);
      cloudLayout.setVisibility(View.GONE);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.setMargins(AppUtils.dpToPx(this.activity, 0), AppUtils.dpToPx(this.activity, 10), AppUtils.dpToPx(this.activity, 0), AppUtils.dpToPx(this.activity, 10));
      for (int i = 0; i < stores.size(); i++) {
        View view1 = this.activity.getLayoutInflater().inflate(R.layout.location_fav_item_layout, null);
        LinearLayout linearHeader = (LinearLayout)view1.findViewById(R.id.header_ll);
        TextView cloudTxt = (TextView)view1.findViewById(R.id.cloud_txt);
        TextView outletNametxt = (TextView)view1.findViewById(R.id.outlet_name_txt);
        // A blank store name leaves the layout's own text in the outlet name view.
        if (!TextUtils.isEmpty(((Store)stores.get(i)).getName()))
          outletNametxt.setText(((Store)stores.get(i)).getName()); 
        cloudTxt.setText(((Store)stores.get(i)).getLocality() + ", " + ((Store)stores.get(i)).getCity());
        cloudTxt.setId(i);
        final int position = i;
        // Picking a saved store makes it the current business, resets home's state and then goes
        // home.
        linearHeader.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {
                Store store = stores.get(position);
                // Other stores are zeroed before this one is saved. Business info is set before
                // the comparison, so the check compares the store just picked with the store the
                // cart's database belongs to; on a mismatch the cart is emptied.
                CartRepository.zeroOtherStores(store);
                store.setHideWallet("1");
                CartRepository.saveStore(store);
                LocationAdapter.this.storeManager.setBusinessInfo(store);
                if (!LocationAdapter.this.storeManager.getCurrentDbBusiness().equals(LocationAdapter.this.storeManager.getBusinessInfo().getId()))
                  CartRepository.clearCart(); 
                // An exception while clearing HomeActivity's static state is only printed, so the
                // switch to home still happens.
                try {
                  HomeActivity.clearItemMap();
                  HomeActivity.clearSelectedItems();
                  HomeActivity.handleEmptyMessage("");
                  HomeActivity.handleOrderDetail(null);
                  LocationAdapter.this.storeManager.setOpenOrderId("");
                } catch (Exception e) {
                  e.printStackTrace();
                } 
                // The selector is finished only after home has been opened.
                Navigator.openHome(LocationAdapter.this.activity, true, null);
                LocationAdapter.this.activity.finish();
              }
            });
        favLayout.addView(view1);
      } 
    } 
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // A null section binds nothing.
    final LocationSection details = this.sections.get(position);
    if (details == null)
      return;
    // The switch is on the section id, not the holder's view type; the two match because
    // getItemViewType returns the id.
    switch (details.id) {
        default:
          return;
        case 4:
          // Each bind builds a new CityGridAdapter and adds another watcher to the search input.
          // Every keystroke filters by the whole current text.
          final CityGridAdapter adapter = new CityGridAdapter(this.activity, details.getItems());
          ((LocationGridHolder)holder).getSearchInput().addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                  adapter.getFilter().filter(s.toString());
                }
                
                public void afterTextChanged(Editable s) {}
              });
          // The watcher is added even when there are no items. The grid gets two columns and the
          // adapter only when the list is non-empty.
          if (details.getItems() != null && details.getItems().size() > 0) {
            ((LocationGridHolder)holder).getGridRecycler().setLayoutManager(new GridLayoutManager(this.activity, 2));
            ((LocationGridHolder)holder).getGridRecycler().setAdapter(adapter);
          } 
          return;
        case 3:
          // Cities take precedence over saved stores; a section with neither binds nothing.
          if (details.getItems() != null && details.getItems().size() > 0) {
            ArrayList<CityLocation> cities = details.getItems();
            populateLocations(cities, null, ((LocationCloudHolder)holder).getCloudLayout(), ((LocationCloudHolder)holder).getFavLayout());
            return;
          } 
          if (details.getLocations() != null && details.getLocations().size() > 0) {
            List<Store> stores = details.getLocations();
            populateLocations(null, stores, ((LocationCloudHolder)holder).getCloudLayout(), ((LocationCloudHolder)holder).getFavLayout());
            return;
          } 
          return;
        case 2:
          ((LocationItemHolder)holder).getIconView().setText(this.activity.getString(R.string.fa_bullseye));
          ((LocationItemHolder)holder).getSecondaryIcon().setVisibility(View.GONE);
          ((LocationItemHolder)holder).getTitleView().setText(details.name);
          ((LocationItemHolder)holder).getSubtitleView().setVisibility(View.GONE);
          ((LocationItemHolder)holder).getArrowView().setVisibility(View.GONE);
          ((LocationItemHolder)holder).getItemLayout().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  // Tapping the GPS row asks the listener to request location permission again.
                  LocationAdapter.this.listener.retryLocationPermission();
                }
              });
          return;
        case 1:
          ((LocationItemHolder)holder).getTitleView().setText(details.name);
          ((LocationItemHolder)holder).getArrowView().setVisibility(View.GONE);
          // Settings take precedence over the default item. Either one replaces details.name as
          // the title, shows a subtitle, and makes the row open StoreLocatorFragment at its
          // coordinates. For example, settings with address "A" and city "B" show the subtitle "A
          // B".
          if (details.getSettings() != null) {
            ((LocationItemHolder)holder).getIconView().setText(this.activity.getString(R.string.fa_building_o));
            ((LocationItemHolder)holder).getTitleView().setText(details.getSettings().getName());
            ((LocationItemHolder)holder).getSubtitleView().setText(details.getSettings().getAddressLine1() + " " + details.getSettings().getCity());
            ((LocationItemHolder)holder).getSubtitleView().setVisibility(View.VISIBLE);
            ((LocationItemHolder)holder).getItemLayout().setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("lat", details.getSettings().getLatitude());
                    extras.putString("long", details.getSettings().getLongitude());
                    ((StoreSelectorActivity)LocationAdapter.this.activity).showFragment(new StoreLocatorFragment(), extras);
                  }
                });
          } else if (details.getDefaultItem() != null) {
            ((LocationItemHolder)holder).getIconView().setText(this.activity.getString(R.string.fa_map_marker));
            ((LocationItemHolder)holder).getTitleView().setText(details.getDefaultItem().getLocality());
            ((LocationItemHolder)holder).getSubtitleView().setText(details.getDefaultItem().getCity());
            ((LocationItemHolder)holder).getSubtitleView().setVisibility(View.VISIBLE);
            ((LocationItemHolder)holder).getItemLayout().setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("lat", details.getDefaultItem().getLatitude());
                    extras.putString("long", details.getDefaultItem().getLongitude());
                    ((StoreSelectorActivity)LocationAdapter.this.activity).showFragment(new StoreLocatorFragment(), extras);
                  }
                });
          } 
          return;
        case 0:
          break;
      }  
    ((LocationHeaderHolder)holder).getTitleView().setText(details.name);
    // Only the first row's header hides its divider; every later header shows it.
    if (position == 0) {
      ((LocationHeaderHolder)holder).getDivider().setVisibility(View.GONE);
    } else {
      ((LocationHeaderHolder)holder).getDivider().setVisibility(View.VISIBLE);
    } 
  }
}
