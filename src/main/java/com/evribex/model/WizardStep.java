/*
 * Serializable holder for one step's title, subtitle, image URL, link and ItemTemplate, filled
 * through setters rather than through JSON annotations.
 */
package com.evribex.model;

import java.io.Serializable;

public class WizardStep implements Serializable {

    private String title;
    private String subtitle;
    /**
     * Nests an ItemTemplate, whose own fields carry its JSON key mapping.
     */
    private ItemTemplate template;
    private String imageUrl;
    private String link;

    public void setTemplate(ItemTemplate template) {
        this.template = template;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ItemTemplate getTemplate() {
        return template;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnusedValue(String value) {
        // value is ignored
    }
}
