/*
 * Shows one delivery address in a list row. The row view itself must be a
 * DeliveryAddressRelativeLayout. The constructor configures it once and wires it to the activity.
 * After that, bindAddress only swaps in the address each time the row is bound.
 */
package com.evribex.cart;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.home.AddressListFragment;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.Locality;
import com.evribex.views.DeliveryAddressRelativeLayout;

import java.util.List;

public class AddressViewHolder extends RecyclerView.ViewHolder {

    public AddressViewHolder(View itemView, Activity activity, FragmentManager fragmentManager, boolean isForOrder, AddressListFragment fragment, boolean canDeliver, List<Locality> localities) {
        super(itemView);

        DeliveryAddressRelativeLayout addressLayout = (DeliveryAddressRelativeLayout) itemView;

        // The selected address is read from the fragment only once, when the holder is built.
        // Later bindAddress calls don't refresh it, so a reused row keeps the selection it was
        // created with.
        addressLayout.setup(activity, isForOrder, fragment.getSelectedAddress(), canDeliver, localities);

        setupListeners(activity, addressLayout);
    }

    public void bindAddress(DeliveryAddress address) {
        ((DeliveryAddressRelativeLayout) itemView).setAddress(address);
    }

    private void setupListeners(Activity activity, DeliveryAddressRelativeLayout addressLayout) {
        addressLayout.setEditAddressClickListener(activity);
        addressLayout.setSelectedTextListener(activity);
        addressLayout.setAddressDetailListener(activity);
    }
}
