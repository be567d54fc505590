/*
 * Shows menu items in SearchActivity as a searchable RecyclerView list; activity is cast to
 * SearchActivity wherever the filter or listeners call back into it. allItems holds the full list
 * and displayedItems holds what is bound. The Filter builds a subset and publishResults swaps it
 * in, toggles the cart bar and refreshes every row. Each bind renders the price pair, details and
 * image, then gives the row's add, plus and minus buttons listeners that hold this adapter and the
 * holder. updateQuantityState, also called from those callbacks, switches between the add button
 * and the quantity stepper.
 */
package com.evribex.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.SearchActivity;
import com.evribex.db.CartRepository;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.ViewUtils;
import com.evribex.helper.feed.FeedHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.cart.CartItemModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PopularItemAdapter extends RecyclerView.Adapter<PopularItemAdapter.ItemViewHolder> implements Filterable {

    Activity activity;
    /**
     * The list the RecyclerView indexes. After construction it is the same list object as allItems
     * until a filter result replaces it.
     */
    private List<MenuItem2> displayedItems = new ArrayList<>();
    /**
     * The source for every filter pass. No adapter code shown here replaces it.
     */
    private List<MenuItem2> allItems;
    /**
     * Read on every bind to get the business info's AI flag.
     */
    private PreferenceHelper prefs;

    public PopularItemAdapter(Activity mContext, List<MenuItem2> items, ItemListener listener) {
        activity = mContext;
        this.allItems = items;
        this.displayedItems = items;
        prefs = new PreferenceHelper(activity);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected Filter.FilterResults performFiltering(CharSequence str) {
                AppLogger.logMessage("ADAP", "performFiltering - " + str.toString());
                String charString = str.toString();
                // A worker thread runs this: only publishResults, on the UI thread, sets displayedItems.
                List<MenuItem2> filteredList;
                // An empty query returns allItems itself, so publishing it restores the full list.
                if (charString.isEmpty()) {

                    filteredList = allItems;
                } else {

                    filteredList = new ArrayList<>();
                    // Matches are added in source order, so filtering keeps the original ordering.
                    for (MenuItem2 row : allItems) {

                        // match on the item name, case-insensitively or as typed
                        if (row.getItemName().toLowerCase().contains(charString.toLowerCase()) || row.getItemName().contains(str)) {
                            // For example, the query "pan" matches "Paneer Tikka" through the
                            // lower-cased test.
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                AppLogger.logMessage("ADAP", "publishResults - " + charSequence.toString());
                // The cast requires an ArrayList. For an empty query the result is allItems, so
                // the list given to the constructor must be one.
                displayedItems = (ArrayList<MenuItem2>) filterResults.values;
                // An empty query hides the cart bar. A query with matches shows it and refreshes
                // its summary, and a query with no matches hides it.
                if (charSequence.toString().isEmpty()) {
                    ((SearchActivity) activity).setCartVisibility(View.GONE);
                } else {
                    if (displayedItems != null && displayedItems.size() > 0) {
                        ((SearchActivity) activity).setCartVisibility(View.VISIBLE);
                        ((SearchActivity) activity).updateCartSummary();
                    }else{
                        ((SearchActivity) activity).setCartVisibility(View.GONE);
                    }
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        MenuItem2 item = displayedItems.get(i);
        // The AI label shows only when the flag is exactly "1".
        String aiFlag = prefs.getBusinessInfo().getAiFlag();
        if (!TextUtils.isEmpty(aiFlag) && aiFlag.equals("1")) {
            holder.aiText.setVisibility(View.VISIBLE);
        } else {
            holder.aiText.setVisibility(View.GONE);
        }
        String sp = item.getSp();
        String mrp = item.getMrp();
        // A missing MRP counts as "0", so it can equal sp only when sp is also "0". A missing sp
        // counts as "0" too, which shows the MRP alone.
        if (TextUtils.isEmpty(mrp)) mrp = "0";
        if (TextUtils.isEmpty(sp)) sp = "0";
        // For items with variants, both prices become the value from FeedHelper.getVariantPrice.
        // This always takes the single-price branch below.
        if (!TextUtils.isEmpty(item.getVariantsAvailable())
                && item.getVariantsAvailable().equals("1")) {
            sp = FeedHelper.getVariantPrice(item.getVariants());
            AppLogger.logMessage("HM", "spItem = " + sp);
            mrp = sp;
            AppLogger.logMessage("HM", "mrpItem = " + sp);
        }

        // A recycled row may still carry the previous item's strike-through and sale price.
        holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Equal prices show one price. For example, mrp "120" and sp "120" show the rupee symbol
        // with 120, with "Starting from" in front when viewType is "3". When both are "0", no
        // price is shown.
        if (mrp.equals(sp)) {
            holder.spPriceText.setVisibility(View.GONE);
            if (sp.equals("0")) {
                holder.priceText.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                    holder.priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + sp);
                } else {
                    holder.priceText.setText(activity.getString(R.string.rupee_symbol) + sp);
                }
                holder.priceText.setVisibility(View.VISIBLE);
            }
        } else {
            // From here on, both strings must parse as numbers. Double.parseDouble throws on
            // non-numeric text.
            double dmrp = Double.parseDouble(mrp);
            double dsp = Double.parseDouble(sp);
            holder.priceText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                holder.priceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + mrp);
            } else {
                holder.priceText.setText(activity.getString(R.string.rupee_symbol) + mrp);
            }
            // With mrp "150" and sp "120", the 150 is struck through and 120 appears in green
            // beside it. With sp "0", or with sp above mrp such as 100 against 120, only the MRP
            // is shown.
            if (dsp < dmrp) {
                if (sp.equals("0")) {
                    holder.spPriceText.setVisibility(View.GONE);
                } else {
                    // In the discount case the struck MRP is reset without the "Starting from"
                    // prefix. The prefix moves to the sale price instead.
                    holder.priceText.setText(activity.getString(R.string.rupee_symbol) + mrp);
                    ViewUtils.strikeThrough(holder.priceText);
                    if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("3")) {
                        holder.spPriceText.setText("Starting from " + activity.getString(R.string.rupee_symbol) + sp);
                    } else {
                        holder.spPriceText.setText(activity.getString(R.string.rupee_symbol) + sp);
                    }
                    holder.spPriceText.setTextSize(17);
                    holder.spPriceText.setTextColor(activity.getResources().getColor(R.color.green_material));
                    holder.spPriceText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.spPriceText.setVisibility(View.GONE);
            }
        }

        holder.nameText.setText(item.getItemName());
        if (!TextUtils.isEmpty(item.getDescription())) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(item.getDescription());
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        // Only "veg" and "non-veg" match, in any letter case. Other values and empty text use
        // INVISIBLE rather than GONE, so the icon keeps its space and row alignment stays the
        // same.
        if (!TextUtils.isEmpty(item.getVegNonvegBoth())) {
            holder.foodTypeImage.setVisibility(View.VISIBLE);
            if (item.getVegNonvegBoth().equalsIgnoreCase("veg")) {
                AppUtils.loadImage(activity, holder.foodTypeImage, R.drawable.veg_ic);
            } else if (item.getVegNonvegBoth().equalsIgnoreCase("non-veg")) {
                AppUtils.loadImage(activity, holder.foodTypeImage, R.drawable.non_veg_ic);
            } else {
                holder.foodTypeImage.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.foodTypeImage.setVisibility(View.INVISIBLE);
        }
        // A template id marks the item as customisable, and the custom label is shown for it.
        if (!TextUtils.isEmpty(item.getTemplateId())) {
            holder.customText.setVisibility(View.VISIBLE);
        } else {
            holder.customText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getSectionName())) {
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(item.getSectionName());
        } else {
            holder.headerText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getImage())) {
            holder.itemImage.setVisibility(View.VISIBLE);
            // The image name is appended to a fixed base path before loading.
            Picasso.get().load("https://static.images.example/uploads/5912/" + item.getImage()).into(holder.itemImage);
        } else {
            holder.itemImage.setVisibility(View.GONE);
        }

        // Runs on every bind, because a recycled row may still show the previous item's stepper.
        updateQuantityState(item, holder);

        // New listeners are created on each bind, so a click always acts on the item currently
        // bound to this holder.
        holder.addButton.setOnClickListener(new AddClickListener(this, item, holder));
        holder.plusButton.setOnClickListener(new PlusClickListener(this, item, holder));
        holder.minusButton.setOnClickListener(new MinusClickListener(this, item, holder));

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return displayedItems != null ? displayedItems.size() : 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is not attached here, because RecyclerView adds it to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.popular_home_item_layout, viewGroup, false);
        return new ItemViewHolder(v);
    }

    public interface ItemListener {

    }

    /**
     * A non-zero in-memory cart quantity takes precedence. Otherwise the stored cart row decides.
     * For example, a quantity of 0 with a stored "2" shows the stepper with 2, while a stored "0",
     * an empty stored quantity or no row shows the add button. A null model leaves the row
     * unchanged.
     */
    void updateQuantityState(MenuItem2 model, ItemViewHolder holder) {

        if (model != null) {

            if (model.getCartQuantity() == 0) {
                //check from dB
                CartItemModel cm = CartRepository.findCartItem(model.getId());
                if (cm != null) {
                    if (cm.getQty().equals("0") || cm.getQty().isEmpty()) {
                        holder.addButton.setVisibility(View.VISIBLE);
                        holder.qtyLayout.setVisibility(View.GONE);
                    } else {
                        holder.addButton.setVisibility(View.GONE);
                        holder.qtyLayout.setVisibility(View.VISIBLE);
                        holder.qtyValue.setText(cm.getQty());
                    }
                } else {
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.qtyLayout.setVisibility(View.GONE);
                }
            } else {
                holder.addButton.setVisibility(View.GONE);
                holder.qtyLayout.setVisibility(View.VISIBLE);
                holder.qtyValue.setText(String.valueOf(model.getCartQuantity()));
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView itemImage;
        private TextView headerText, nameText, priceText, spPriceText, descText, customText;
        private TextView addButton, qtyValue;
        private RelativeLayout plusButton, minusButton;
        private LinearLayout qtyLayout;
        private ImageView foodTypeImage;
        private TextView aiText;

        public ItemViewHolder(View view) {
            super(view);
            aiText = view.findViewById(R.id.ai_txt);
            itemImage = view.findViewById(R.id.item_img);
            headerText = view.findViewById(R.id.item_header_txt);
            foodTypeImage = view.findViewById(R.id.food_type_img);
            nameText = view.findViewById(R.id.item_name_txt);
            addButton = view.findViewById(R.id.menu_add_txt);
            priceText = view.findViewById(R.id.item_price_txt);
            spPriceText = view.findViewById(R.id.item_price_sp_txt);
            descText = view.findViewById(R.id.item_desc_txt);
            customText = view.findViewById(R.id.cust_txt);

            qtyLayout = view.findViewById(R.id.menu_qty_ll);
            TextView qtyMinus = view.findViewById(R.id.quantity_minus_txt);
            qtyValue = view.findViewById(R.id.quantity_value_edt);
            TextView qtyPlus = view.findViewById(R.id.quantity_plus_txt);
            // The listeners are set on these enclosing layouts, not on the plus and minus text
            // views.
            plusButton = view.findViewById(R.id.quantity_plus);
            minusButton = view.findViewById(R.id.quantity_minus);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


        }
    }
}
