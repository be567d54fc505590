/*
 * Lists stores in a RecyclerView and, on a tap, makes the tapped store the current business.
 * Binding fills each RestaurantViewHolder with the name, "locality, city", an optional delivery
 * time, the distance, the logo and a veg badge. The row click handler does the work: it zeroes the
 * other stores and saves this one, writes the store list and business info through
 * PreferenceHelper, and resets the static order state in HomeActivity. It then clears the cart if
 * the database business differs, opens home and finishes the host activity.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.base.AppConstants;
import com.evribex.db.CartRepository;
import com.evribex.helper.Navigator;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.common.SelectionListener;
import com.evribex.model.Store;
import com.evribex.model.checkout.order.OrderDetail;
import com.evribex.cart.RestaurantViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AccountSelectAdapter extends RecyclerView.Adapter<RestaurantViewHolder> {

    private ArrayList<Store> accounts;
    Activity activity;
    PreferenceHelper sessionHelper;

    /**
     * useFragment and viewDialog are not stored. The cast result is discarded, and a host that
     * does not implement SelectionListener raises no error because the catch swallows it.
     */
    public AccountSelectAdapter(Activity activity, ArrayList<Store> accounts, boolean useFragment, MaterialDialog
            viewDialog) {
        this.accounts = accounts;
        this.activity = activity;
        sessionHelper = new PreferenceHelper(activity);
        try {
            SelectionListener listener = (SelectionListener) activity;
        } catch (Exception e) {
        }

    }

    @Override
    public void onBindViewHolder(RestaurantViewHolder holder, final int position) {

        holder.name.setText(accounts.get(position).getName());
        // Locality and city are joined with a comma and space, so "Old Town" and "Riverside" show
        // as "Old Town, Riverside".
        holder.locality.setText(accounts.get(position).getLocality() + ", " +
                accounts.get(position).getCity());

        String logoURL = accounts.get(position).getLogo();
        AppLogger.logMessage("SelectAccountAdapter", "logoURL - " + logoURL);
        // The delivery-time line is shown only when the value is non-empty; null or "" hides the
        // whole view.
        if (!TextUtils.isEmpty(accounts.get(position).getDeliveryTime())) {
            holder.time.setText("Approx Delivery Time is " + accounts.get(position).getDeliveryTime());
            holder.time.setVisibility(View.VISIBLE);
        } else
            holder.time.setVisibility(View.GONE);

        AppLogger.logMessage("SelectAccountAdapter", "distance - " + accounts.get(position).getDistanceText());
        // Distance text is checked for emptiness, but visibility is toggled on distanceLayout
        // rather than on the text view itself.
        if (!TextUtils.isEmpty(accounts.get(position).getDistanceText())) {
            holder.distance.setText(accounts.get(position).getDistanceText());
            holder.distanceLayout.setVisibility(View.VISIBLE);
        } else
            holder.distanceLayout.setVisibility(View.GONE);

        // Picasso loads imageBaseUrl + "logos/" + file name. With a null or empty name no load
        // starts, so holder.logo is left as it was.
        if (logoURL != null && !logoURL.isEmpty()) {
            Picasso.get().load(AppConstants.imageBaseUrl + "logos/" + logoURL).
                    into(holder.logo);

        }

        // The veg badge appears only for the exact string "1". Null, "", "0" or any other value
        // hides it.
        if (!TextUtils.isEmpty(accounts.get(position).getPureVegetarian())) {
            if (accounts.get(position).getPureVegetarian().equals("1")) {
                holder.vegLayout.setVisibility(View.VISIBLE);
            } else {
                holder.vegLayout.setVisibility(View.GONE);
            }
        } else {
            holder.vegLayout.setVisibility(View.GONE);
        }


        holder.selectAccLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The position captured at bind time picks the store, so the click acts on
                // whatever store sits at that index in accounts.
                Store store = accounts.get(position);

                // Other stores are zeroed before this store is flagged and saved. The full list
                // and the chosen store then go into preferences before the HomeActivity state is
                // reset.
                CartRepository.zeroOtherStores(store);
                store.setHideWallet("1");
                store.save();
                sessionHelper.setStoreList(accounts);
                sessionHelper.setBusinessInfo(store);
                // Any failure in these resets is printed and ignored, so saving the store and
                // navigating home still happen.
                try {
                    HomeActivity.clearItemMap();
                    HomeActivity.clearSelectedItems();
                    HomeActivity.handleEmptyMessage("");
                    HomeActivity.handleOrderDetail((OrderDetail) null);
                    sessionHelper.setOpenOrderId("");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CartRepository.saveStore(store);


                // getBusinessInfo() is read back after setBusinessInfo(store) above. The cart is
                // cleared only when the database's current business id differs from that id.
                if (!sessionHelper.getCurrentDbBusiness().equals(sessionHelper.getBusinessInfo().getId())) {
                    CartRepository.clearCart();
                }
                AppLogger.logMessage("SelectAccountAdapter", "goHome");
                // Home is opened before the selection screen finishes, so this activity is dropped
                // from the back stack.
                Navigator.openHome(activity, true, null);
                activity.finish();

            }
        });
    }

    @Override
    public RestaurantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent means the root's layout_ attributes are not applied against
        // the RecyclerView.
        rowView = inflater.inflate(R.layout.business_select_item_layout, null);

        return new RestaurantViewHolder(rowView, activity);
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters here, there is no null check, so accounts must be non-null.
        return accounts.size();
    }

}
