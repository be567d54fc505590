/*
 * Lists saved DeliveryAddress entries in a RecyclerView, one row per entry. The adapter only
 * inflates rows and hands each address to its holder. Every constructor argument except the list
 * is passed unchanged to each new AddressViewHolder, so all rows share the same activity, fragment
 * manager, flags, fragment and localities.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.AddressViewHolder;
import com.evribex.home.AddressListFragment;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.Locality;

import java.util.List;

/**
 * The saved delivery addresses of AddressListFragment; each row is an AddressViewHolder over
 * delivery_address_item_layout.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    private Activity activity;
    private List<DeliveryAddress> addresses;
    private FragmentManager fragmentManager;
    private boolean isForOrder;
    private AddressListFragment fragment;
    private boolean newFlow;
    private List<Locality> localities;

    public AddressAdapter(Activity activity, List<DeliveryAddress> addresses, FragmentManager fragmentManager,
                          boolean isForOrder, AddressListFragment fragment, boolean newFlow, List<Locality> localities) {
        this.activity = activity;
        // The list is kept by reference, not copied, so the caller's later changes show only after
        // a notify call.
        this.addresses = addresses;
        this.fragmentManager = fragmentManager;
        this.isForOrder = isForOrder;
        this.fragment = fragment;
        this.newFlow = newFlow;
        this.localities = localities;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's root layout_ attributes are
        // applied and RecyclerView can attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_address_item_layout, parent, false);
        return new AddressViewHolder(view, activity, fragmentManager, isForOrder, fragment, newFlow, localities);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        holder.bindAddress(addresses.get(position));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }
}
