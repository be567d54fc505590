/*
 * Carries one image path string, read by Gson from the "imagePath" key and offered through a
 * getter only.
 */
package com.evribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ImageModel implements Serializable {

    @Expose
    @SerializedName("imagePath")
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
