package com.evribex.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evribex.R;
import com.evribex.home.CouponFragment;

/**
 * The store's offers (its coupons) from the drawer (Navigator.openOffers): CouponFragment in
 * offers_frame. With "is_selectable" a coupon can be applied; it is then the Cart tab's coupon.
 */
public class OffersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        setActionBarTitle("Offers");
        setHomeButtonEnabled(getIntent().getBooleanExtra("showBackButton", true));
        if (savedInstanceState == null) {
            Fragment fragment = new CouponFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.offers_frame, fragment).commit();
        }
    }
}
