/*
 * Lists PromoCode entries as promo_item_layout rows, each bound by a PromoItemHolder that also
 * holds the whole list and the CouponFragment. The list is kept by reference, so count and bind
 * always read the caller's current contents.
 */
package com.evribex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.cart.PromoItemHolder;
import com.evribex.helper.PreferenceHelper;
import com.evribex.home.CouponFragment;
import com.evribex.home.ScreenHost;
import com.evribex.model.checkout.order.PromoCode;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoItemHolder> {
    private CouponFragment listener;

    private Activity activity;

    private ScreenHost host;

    private List<PromoCode> promos;

    /**
     * The CouponFragment is passed on unchanged to every holder created.
     */
    public PromoAdapter(Activity activity, List<PromoCode> promoCodes, CouponFragment listener) {
        this.promos = promoCodes;
        this.activity = activity;
        this.listener = listener;
        this.host = host;
        new PreferenceHelper(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull PromoItemHolder holder, int position) {
        // The entry is read before the null check. A null entry skips bind, so a recycled holder
        // keeps whatever it showed last.
        PromoCode promoCode = this.promos.get(position);
        if (promoCode != null)
            holder.bind(promoCode);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        if (this.promos == null)
            return 0;
        return this.promos.size();
    }

    @NonNull
    @Override
    public PromoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout params of the XML root, so the row gets
        // RecyclerView's default params; the annotation silences the lint warning about this.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item_layout, null);
        return new PromoItemHolder(view, this.activity, this.promos, this.listener);
    }
}
