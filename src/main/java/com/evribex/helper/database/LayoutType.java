/*
 * Maps each cart card layout to an integer id and a name, with lookups in both directions that
 * fall back to LAYOUT_DEFAULT_TYPE (-1, "pdp_default_card") when nothing matches.
 */
package com.evribex.helper.database;

public enum  LayoutType {

    LAYOUT_DEFAULT_TYPE(-1, "pdp_default_card"),
    LAYOUT_CART_MENU_ITEM_CARD(0, "cart_menu_items"),
    LAYOUT_CART_PRICING_CARD(1, "cart_pricing"),
    LAYOUT_CART_ADDRESS_CARD(2, "cart_address"),
    LAYOUT_CART_PROMO_CARD(3, "cart_promo"),
    LAYOUT_CART_SPECIAL_INSTRUCTION(4, "cart_special_ins"),
    LAYOUT_CART_ORDER_TYPE(5, "cart_order_type"),
    LAYOUT_CART_PAYMENT_MODE(6, "cart_payment_mode"),
    LAYOUT_CART_CUSTOMER_INFO(7, "customer_info"),
    LAYOUT_CART_SIMILAR_CARD(8, "similar_card"),
    LAYOUT_CART_WALLET_CARD(9, "wallet_card"),
    LAYOUT_CART_SLOT_CARD(10, "slot_card")
    ;

    private int layoutId;
    private String layoutName;

    LayoutType(int layoutId, String layoutName) {
        this.layoutId = layoutId;
        this.layoutName = layoutName;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getLayoutName() {
        return layoutName;
    }

    /**
     * A linear scan over values() where the first match wins; an unknown id such as 42 returns
     * LAYOUT_DEFAULT_TYPE, and so does -1, because it matches that constant.
     */
    public static LayoutType fromId(int layoutId) {
        LayoutType layoutType = LAYOUT_DEFAULT_TYPE;
        for (LayoutType layout : LayoutType.values()) {
            if (layout.layoutId == layoutId) {
                layoutType = layout;
                break;
            }
        }
        return layoutType;
    }

    public static LayoutType fromName(String layoutName) {
        LayoutType layoutType = LAYOUT_DEFAULT_TYPE;
        for (LayoutType layout : LayoutType.values()) {
            // Matching ignores case, so "CART_PROMO" returns LAYOUT_CART_PROMO_CARD; a null name
            // matches nothing because equalsIgnoreCase(null) is false, and it yields the default.
            if (layout.layoutName.equalsIgnoreCase(layoutName)) {
                layoutType = layout;
                break;
            }
        }
        return layoutType;
    }
}
