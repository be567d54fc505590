package com.evribex.helper.feed;

import android.text.TextUtils;

import com.evribex.base.AppConstants;
import com.evribex.model.ItemTemplate;
import com.evribex.model.MenuItem2;
import com.evribex.model.WizardStep;
import com.evribex.model.TemplateGroup;
import com.evribex.model.TemplateRule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FeedHelper {

    /** The static menu feed of a store on the server; the version keeps caches apart. */
    public static String getFeedUrl(String version, String businessId, boolean vegOnly) {
        return AppConstants.baseUrl + "static/feed/" + businessId + (vegOnly ? "_veg" : "") + ".json?ver=" + version;
    }

    /** The items of the feed's template (add-on section) with this id; empty when there is none. */
    public static List<MenuItem2> getSectionItems(String templateId, List<TemplateGroup> groups) {
        if (groups != null && !TextUtils.isEmpty(templateId)) {
            for (TemplateGroup group : groups) {
                if (templateId.equals(group.getTemplateId()) && group.getTemplates() != null)
                    return group.getTemplates();
            }
        }
        return new ArrayList<>();
    }

    /** The templates whose add-on section the feed holds with at least one item. */
    public static List<TemplateRule> filterActiveItems(List<TemplateRule> templates, List<TemplateGroup> groups) {
        List<TemplateRule> active = new ArrayList<>();
        if (templates != null) {
            for (TemplateRule template : templates) {
                if (!getSectionItems(template.getTemplateId(), groups).isEmpty())
                    active.add(template);
            }
        }
        return active;
    }

    /** One wizard step per combo step whose section the feed holds, titled by its header. */
    public static List<WizardStep> convertTemplates(List<ItemTemplate> wizardSteps, List<TemplateGroup> groups) {
        List<WizardStep> steps = new ArrayList<>();
        if (wizardSteps != null) {
            for (ItemTemplate wizardStep : wizardSteps) {
                if (getSectionItems(wizardStep.getPizzaTemplateId(), groups).isEmpty())
                    continue;
                WizardStep step = new WizardStep();
                step.setTemplate(wizardStep);
                step.setTitle(wizardStep.getHeaderName());
                steps.add(step);
            }
        }
        return steps;
    }

    /** The lowest selling price among the variants, as the feed writes it; "0" when none has one. */
    public static String getVariantPrice(List<MenuItem2> variants) {
        String price = "0";
        BigDecimal lowest = null;
        if (variants != null) {
            for (MenuItem2 variant : variants) {
                BigDecimal sp = new BigDecimal(variant.getSp());
                if (lowest == null || sp.compareTo(lowest) < 0) {
                    lowest = sp;
                    price = variant.getSp();
                }
            }
        }
        return price;
    }
}
