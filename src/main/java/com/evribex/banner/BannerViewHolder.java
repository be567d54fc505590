/*
 * Shows one promotional banner row in a RecyclerView and turns taps on its image into actions. The
 * constructor keeps the shared banner list and wires one click listener, while bind fills the
 * title and loads the image. On each tap the listener looks up the banner at the holder's current
 * adapter position, so the list must follow the adapter's order. The banner's action type then
 * chooses between opening a target through Navigator, scrolling the home screen to a section, or
 * showing a promo dialog.
 */
package com.evribex.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.e.response.home.PromoBanner;
import com.evribex.helper.AppUtils;
import com.evribex.helper.DialogHelper;
import com.evribex.helper.Navigator;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuSection;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private TextView titleView;
    private List<PromoBanner> items;

    public BannerViewHolder(View itemView, Activity activity, List<PromoBanner> data, HomeFragment home) {
        super(itemView);
        this.items = data;
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(activity, 260));
        titleView = itemView.findViewById(R.id.banner_title_txt);
        imageView = itemView.findViewById(R.id.banner_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time, so the lookup follows
                // the row's current place; a tap on the third row reads items.get(2).
                PromoBanner promo = items.get(getAdapterPosition());
                final String type = promo.getActionType();
                // An empty action type falls back to the banner type
                switch (TextUtils.isEmpty(type) ? "" : type) {
                    // Type "5" needs a non-empty action value, which Navigator opens under the
                    // banner title; an empty value makes the tap do nothing.
                    case "5":
                        if(TextUtils.isEmpty(promo.getActionValue()))
                            return;

                        Navigator.with(activity, promo.getTitle()).open(promo.getActionValue());
                        break;
                    case "3":
                        // Scroll to the section with the given id
                        if(TextUtils.isEmpty(promo.getActionValue()))
                            return;
                        // The action value is passed through MenuSection as the section id that
                        // HomeFragment scrolls to.
                        MenuSection section = new MenuSection();
                        section.setId(promo.getActionValue());

                        home.scrollToItem(section.getId());
                        break;
                    case "1":
                        // The promo dialog needs an activity, so a null one turns this tap into a
                        // no-op.
                        if (activity != null) {
                            DialogHelper.showPromo(activity, promo);
                        }
                        break;
                    case "":
                        if (promo != null) {
                            final String bannerType = promo.getBannerType();
                            // Only banner type "1" reacts; any other or no banner type ignores the click.
                            switch (TextUtils.isEmpty(bannerType) ? "" : bannerType) {
                                case "1":
                                    DialogHelper.showPromo(activity, promo);
                                    break;
                            }
                        }
                        break;
                }
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void bind(PromoBanner promo) {
        // Without a banner or image URL the views are left exactly as previously set.
        if (promo == null || TextUtils.isEmpty(promo.getImage())) {
            return;
        }
        // An empty title is hidden with GONE so it takes no layout space.
        if (!TextUtils.isEmpty(promo.getTitle())){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(promo.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Picasso loads the image in the background and sets it on the image view when it is
        // ready.
        Picasso.get().load(promo.getImage()).into(getImageView());
        int position = getAdapterPosition();
        int last = items.size();
    }


}
