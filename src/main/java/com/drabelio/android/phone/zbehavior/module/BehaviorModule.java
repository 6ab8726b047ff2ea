package com.drabelio.android.phone.zbehavior.module;

import java.io.Serializable;

/** One module of the behaviour remote config: its collection settings. */
public class BehaviorModule implements Serializable {
    private CollModule coll = new CollModule();

    public CollModule getColl() {
        return coll;
    }

    public void setColl(CollModule coll) {
        this.coll = coll;
    }
}
