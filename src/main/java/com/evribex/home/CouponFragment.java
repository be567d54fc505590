/*
 * Shows the user's coupons in a list and applies the one tapped. onCreateView builds the list and
 * starts loadCoupons, whose reply refills the promos list and shows or hides the empty text;
 * PromoAdapter calls back into applyCoupon and reads isSelectable. applyCoupon sends the cart JSON
 * and the code to the server, and only a status of 1 closes this screen and hands the code to the
 * cart. Each network callback returns early once the fragment is detached, so no view is touched
 * after it has gone.
 */
package com.evribex.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.adapter.PromoAdapter;
import com.evribex.e.response.PromoListResponse;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.model.checkout.order.OrderRowsResponse;
import com.evribex.model.checkout.order.PromoCode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The coupon list over the Cart tab (a child of CartFragment) or in OffersActivity. Applying a
 * coupon checks it at the server against the cart; a valid one goes to the cart, which is priced
 * again (from Offers, the next time the Cart tab prices it). OffersActivity hands its extras on as
 * the arguments: there "is_selectable" decides whether a coupon can be applied.
 */
public class CouponFragment extends BaseFragment {
    private static final String TAG = "CouponFragment";

    private Activity activity;
    private PreferenceHelper session;
    private RecyclerView couponRecycler;
    private TextView emptyText;
    /**
     * PromoAdapter is given this same list object, so loadCoupons clears and refills it in place
     * rather than assigning a new list.
     */
    private List<PromoCode> promos = new ArrayList<>();
    private boolean selectable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupon_fragment_layout, container, false);
        activity = getActivity();
        session = new PreferenceHelper(activity);
        // With no arguments a coupon can always be applied. With arguments, a missing
        // "is_selectable" key reads as false, so an Offers screen that passes extras without the
        // key shows coupons that cannot be applied.
        selectable = getArguments() == null || getArguments().getBoolean("is_selectable");
        couponRecycler = view.findViewById(R.id.coupon_recycler);
        emptyText = view.findViewById(R.id.no_coupon_txt);
        couponRecycler.setLayoutManager(new LinearLayoutManager(activity));
        couponRecycler.setAdapter(new PromoAdapter(activity, promos, this));
        view.findViewById(R.id.close_coupon_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        loadCoupons();
        return view;
    }

    private void loadCoupons() {
        ApiClient.getApiInterface().getCouponsApi(session.getBusinessInfo().getId(), session.getUser().getContactId(),
                session.getUser().getToken()).enqueue(new Callback<PromoListResponse>() {
            @Override
            public void onResponse(Call<PromoListResponse> call, Response<PromoListResponse> response) {
                // The reply can arrive after the fragment has been removed; returning here keeps
                // emptyText and the recycler from being touched then.
                if (!isAdded()) {
                    return;
                }
                promos.clear();
                // A missing body or a missing promo list leaves promos empty, and the empty text
                // is shown.
                if (response.body() != null && response.body().getPromos() != null) {
                    promos.addAll(response.body().getPromos());
                }
                emptyText.setVisibility(promos.isEmpty() ? View.VISIBLE : View.GONE);
                couponRecycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PromoListResponse> call, Throwable t) {
                AppLogger.logMessage(TAG, "coupons failed - " + t.getMessage());
            }
        });
    }

    /**
     * Called by PromoItemHolder when a coupon's apply link is tapped.
     */
    public void applyCoupon(final String code) {
        // The session supplies the business id, contact id and token, and
        // CartFragment.getCartJson() supplies the current cart, so the server checks the code
        // against that cart.
        ApiClient.getApiInterface().applyCouponApi(session.getBusinessInfo().getId(), session.getUser().getContactId(),
                session.getUser().getToken(), CartFragment.getCartJson(), code).enqueue(new Callback<OrderRowsResponse>() {
            @Override
            public void onResponse(Call<OrderRowsResponse> call, Response<OrderRowsResponse> response) {
                if (!isAdded()) {
                    return;
                }
                // Status 1 means the code is valid. Any other status with a body shows the
                // server's message as a toast, and a null body shows nothing.
                if (response.body() != null && response.body().getStatus() == 1) {
                    // The parent is read before close() runs, so the choice between pricing now
                    // and storing the code is made from the parent this fragment had when the
                    // coupon was applied.
                    CartFragment cart = (CartFragment) getParentFragment();
                    close();
                    // From Offers the Cart tab applies it the next time it prices the cart.
                    if (cart != null) {
                        cart.applyPromo(code);
                    } else {
                        // Stored in a static field for the Cart tab to pick up; no pricing happens
                        // here.
                        CartFragment.promoCode = code;
                    }
                } else if (response.body() != null) {
                    AppUtils.showToast(activity, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<OrderRowsResponse> call, Throwable t) {
                // A failed request is only logged: the list stays open and the user sees no
                // message.
                AppLogger.logMessage(TAG, "apply failed - " + t.getMessage());
            }
        });
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Closes the screen the way it was opened: as a child of CartFragment it pops the back stack,
     * otherwise it finishes the hosting activity.
     */
    private void close() {
        if (getParentFragment() != null) {
            getParentFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
