// Stand-in for DBFlow 4.x BaseModel: save().
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /** save(): updates the row with this primary key, or inserts it when there is none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean save() {
        return ((ModelAdapter) FlowManager.getModelAdapter(getClass())).save(this);
    }
}
