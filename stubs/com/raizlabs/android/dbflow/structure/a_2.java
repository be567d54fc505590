// Stand-in for DBFlow 4.x BaseModel (obfuscated name a_2): a() = save().
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class a_2 {

    /** save(): updates the row with this primary key, or inserts it when there is none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean a() {
        return ((e_2) FlowManager.getModelAdapter(getClass())).save(this);
    }
}
