/*
 * Carries one menu item read from JSON by Gson, plus cart state held only on the client. The
 * annotated fields map JSON keys, some of which, such as start_time and variant_count, differ from
 * the field names. variants, template and items nest further MenuItem2 objects, so one item can
 * hold a tree of variants or grouped items, while templates and wizardSteps hold other types. The
 * unannotated fields key, cartPrice, discount, customizable, expanded and cartQuantity hold cart
 * and display state, and Gson skips them when set to honor @Expose. Prices, tax and flags are
 * strings, so callers must parse them.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;
import java.io.Serializable;
import java.util.List;

public class MenuItem2 implements Serializable, KeyProvider {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * mrp and sp are kept as text exactly as received; nothing here checks that they are numbers.
     */
    @SerializedName("mrp")
    @Expose
    private String mrp;
    @SerializedName("sp")
    @Expose
    private String sp;
    @SerializedName("tax")
    @Expose
    private String tax;
    /**
     * A single string flag whose values this class does not interpret.
     */
    @SerializedName("vegNonvegBoth")
    @Expose
    private String vegNonvegBoth;
    @SerializedName("parentId")
    @Expose
    private String parentId;

    @SerializedName("templateId")
    @Expose
    private String templateId;
    /**
     * Each nested list stays null when the JSON omits it, and its getter hands back the stored
     * list itself.
     */
    @SerializedName("variants")
    @Expose
    private List<MenuItem2> variants;

    @SerializedName("template")
    @Expose
    private List<MenuItem2> template;

    @SerializedName("items")
    @Expose
    private List<MenuItem2> items;
    /**
     * Primitive int, so a missing variant_count leaves 0.
     */
    @SerializedName("variant_count")
    @Expose
    private int variantCount;
    @SerializedName("sectionName")
    @Expose
    private String sectionName;
    @SerializedName("variantsAvailable")
    @Expose
    private String variantsAvailable;
    @SerializedName("templates")
    @Expose
    private List<TemplateRule> templates;
    @SerializedName("availableFlag")
    @Expose
    private String availableFlag;
    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("viewType")
    @Expose
    private String viewType;
    @SerializedName("avgRating")
    @Expose
    private String avgRating;
    @SerializedName("wizardSteps")
    @Expose
    private List<ItemTemplate> wizardSteps;

    /**
     * cartPrice and discount start as the string "0" so they read as zero before any cart update.
     * key has no setter, so getKey returns null unless something outside these methods fills it.
     */
    private String key, cartPrice = "0", discount = "0";
    /**
     * customizable changes only through setCustomizable, and expanded only through setExpanded.
     */
    private boolean customizable = false, expanded = false;
    /**
     * Starts at 0 and changes only through setCartQuantity, which stores any int as given,
     * negatives included.
     */
    private int cartQuantity = 0;


    public boolean isCustomizable() {
        return customizable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean flag) {
        this.expanded = flag;
    }

    public String getAvailableFlag() {
        return availableFlag;
    }

    public String getAvgRating() {
        return avgRating;
    }

    public String getDescription() {
        return description;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getImage() {
        return image;
    }

    public String getCartPrice() {
        return cartPrice;
    }

    public String getItemName() {
        return itemName;
    }

    public List<MenuItem2> getItems() {
        return items;
    }

    public String getDiscount() {
        return discount;
    }

    public String getViewType() {
        return viewType;
    }

    public String getMrp() {
        return mrp;
    }

    public String getParentId() {
        return parentId;
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSp() {
        return sp;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTax() {
        return tax;
    }

    public List<MenuItem2> getTemplate() {
        return template;
    }

    public String getTemplateId() {
        return templateId;
    }

    public List<TemplateRule> getTemplates() {
        return templates;
    }

    public int getVariantCount() {
        return variantCount;
    }

    public List<MenuItem2> getVariants() {
        return variants;
    }

    public String getVariantsAvailable() {
        return variantsAvailable;
    }

    public String getVegNonvegBoth() {
        return vegNonvegBoth;
    }

    public List<ItemTemplate> getWizardSteps() {
        return wizardSteps;
    }


    public void setTemplate(List<MenuItem2> list) {
        this.template = list;
    }

    /**
     * Replaces the stored cart price as given; nothing here derives it from sp or cartQuantity.
     */
    public void setCartPrice(String str) {
        this.cartPrice = str;
    }

    public void setItemName(String str) {
        this.itemName = str;
    }

    public void setMrp(String str) {
        this.mrp = str;
    }

    public String getId() {
        return id;
    }

    public void setSp(String str) {
        this.sp = str;
    }

    public void setTax(String str) {
        this.tax = str;
    }


    public void setCartQuantity(int i) {
        this.cartQuantity = i;
    }

    public void setCustomizable(boolean z) {
        this.customizable = z;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getKey() {
        return key;
    }
}
