package com.drabelio.android.phone.zbehavior.data;

import com.alibaba.fastjson.JSONArray;

/** One collected sample; flatData gives its compact upload form. */
public abstract class CollectData {
    public JSONArray flatData() {
        return new JSONArray();
    }
}
