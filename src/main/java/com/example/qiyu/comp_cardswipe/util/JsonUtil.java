package com.example.qiyu.comp_cardswipe.util;

import com.example.qiyu.comp_cardswipe.bean.BlankListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON for the saved notes; jsonToList gives null when nothing is stored.
 */
public class JsonUtil {
    private static final JsonUtil INSTANCE = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public List<BlankListBean> jsonToList(String json) {
        return gson.fromJson(json, new TypeToken<List<BlankListBean>>() {}.getType());
    }
}
