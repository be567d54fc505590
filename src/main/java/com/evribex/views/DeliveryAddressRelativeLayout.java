/*
 * Shows one saved address with an edit action, a select action and a details dialog. setup must
 * run before setAddress, because setAddress uses the order mode, the deliverable flag and the
 * current selection to choose the select label. The three listener setters read the address field
 * at tap time, so setAddress must have run before any tap. In order mode, a deliverable address
 * tapped on select is saved as the session address and returned to the opener as the activity's
 * result.
 */
package com.evribex.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.R;
import com.evribex.base.AppConstants;
import com.evribex.e.response.Address;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.AddressListFragment;
import com.evribex.model.DeliveryAddress;
import com.evribex.model.Locality;

import java.util.List;

/**
 * Root view of an address row (cart/AddressViewHolder). When the list is opened to choose the
 * order's address, "select" hands the address back to the cart (AppConstants.addressModelKey).
 */
public class DeliveryAddressRelativeLayout extends RelativeLayout {
    private static final String TAG = "DeliveryAddress";

    /**
     * isForOrder controls whether the select action shows; canDeliver is an overall gate combined
     * with each address's own availability.
     */
    private boolean isForOrder;
    private boolean canDeliver;
    private DeliveryAddress selectedAddress;
    private DeliveryAddress address;

    public DeliveryAddressRelativeLayout(Context context) {
        super(context);
    }

    public DeliveryAddressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, boolean isForOrder, DeliveryAddress selectedAddress, boolean canDeliver,
                      List<Locality> localities) {
        this.isForOrder = isForOrder;
        this.selectedAddress = selectedAddress;
        this.canDeliver = canDeliver;
    }

    public void setAddress(DeliveryAddress address) {
        this.address = address;
        ((TextView) findViewById(R.id.addr_name_txt)).setText(address.getName());
        ((TextView) findViewById(R.id.addr_line_txt)).setText(address.getAddressLine1()
                + (TextUtils.isEmpty(address.getAddressLine2()) ? "" : ", " + address.getAddressLine2()));
        TextView selectText = findViewById(R.id.addr_select_txt);
        // Only a deliveryAvailable of exactly "0" blocks delivery; null or any other value counts
        // as available when canDeliver is true.
        boolean deliverable = canDeliver && !"0".equals(address.getDeliveryAvailable());
        selectText.setVisibility(isForOrder ? View.VISIBLE : View.GONE);
        // Matching is by deliveryAddressId, and a match shows SELECTED even when the address would
        // otherwise be NOT DELIVERABLE.
        if (selectedAddress != null && selectedAddress.getDeliveryAddressId() != null
                && selectedAddress.getDeliveryAddressId().equals(address.getDeliveryAddressId())) {
            selectText.setText("SELECTED");
        } else {
            selectText.setText(deliverable ? "SELECT" : "NOT DELIVERABLE");
        }
    }

    public void setEditAddressClickListener(final Activity activity) {
        // Needs the activity to be a FragmentActivity whose address_frame holds an
        // AddressListFragment; otherwise the cast throws ClassCastException or the lookup yields
        // null.
        findViewById(R.id.addr_edit_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.logMessage(TAG, "edit - " + address.getDeliveryAddressId());
                // The add-address form, filled with this address, over the list
                ((AddressListFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                        .findFragmentById(R.id.address_frame)).openAddressForm(address);
            }
        });
    }

    public void setSelectedTextListener(final Activity activity) {
        findViewById(R.id.addr_select_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as the deliverable flag in setAddress, so a tap on NOT DELIVERABLE
                // does nothing.
                if (isForOrder && canDeliver && !"0".equals(address.getDeliveryAvailable())) {
                    // The chosen address also becomes the session's delivery address.
                    Address sessionAddress = new Address();
                    sessionAddress.setAddressLine1(address.getAddressLine1());
                    sessionAddress.setAddressLine2(address.getAddressLine2());
                    sessionAddress.setCity(address.getCity());
                    sessionAddress.setLatitude(address.getLatitude());
                    sessionAddress.setLongitude(address.getLongitude());
                    // Only the street lines, city and coordinates go into the session address; the
                    // name and id travel only in the result intent.
                    new PreferenceHelper(activity).setAddress(sessionAddress);
                    Intent intent = new Intent();
                    intent.putExtra(AppConstants.addressModelKey, address);
                    // The opener receives RESULT_OK with the whole address under addressModelKey
                    // once finish returns control to it.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
    }

    public void setAddressDetailListener(final Activity activity) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(activity)
                        .title(address.getName())
                        .content(address.getAddressLine1() + "\n" + address.getAddressLine2() + "\n" + address.getCity())
                        .positiveText("OK")
                        .show();
            }
        });
    }
}
