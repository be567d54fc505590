/*
 * Gson holder that pairs a templateId with the MenuItem2 list from the JSON "template" key. The
 * list stays null when the input lacks that key.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class TemplateGroup implements Serializable {
    @Expose
    @SerializedName("template")
    private List<MenuItem2> templates ;

    @Expose
    @SerializedName("templateId")
    private String templateId ;

    public List<MenuItem2> getTemplates() {
        return templates;
    }

    public String getTemplateId() {
        return templateId;
    }
}
