/*
 * A KeyProvider whose key is simply its title, which stays null until setTitle is called.
 */
package com.evribex.model;

import com.evribex.common.KeyProvider;

public class MenuPlaceholder implements KeyProvider {
    private String title;

    public MenuPlaceholder() {
    }

    @Override
    public String getKey() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
