/*
 * Wraps one shared Gson, set to read and write dates as yyyy-MM-dd HH:mm:ss. It turns objects into
 * JSON and back, JSON arrays into typed lists, and the backend's {code, msg, data} envelope into a
 * BaseObj.
 */
package com.cyrozo.cyrozo_real.basics.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: Gson 的 json 转换。日期按 "yyyy-MM-dd HH:mm:ss" 读写。
 */
public class JsonFactory {
    private static final JsonFactory instance = new JsonFactory();
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static JsonFactory getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T jsonToObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Each element is converted with clazz, so the list holds clazz objects; the text must be a
     * JSON array, or getAsJsonArray throws.
     */
    public <T> List<T> jsonToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * Reads the {code, msg, data} envelope with data as dataType. With Object.class the data stays
     * as its JSON, so getData().toString() gives the JSON text back.
     */
    public BaseObj fromJson(String json, Class<?> dataType) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        BaseObj baseObj = new BaseObj();
        // A missing code reads as 0, and a missing or null msg as an empty string; e.g.
        // {"code":200,"msg":null} gives code 200, msg "" and no data set.
        baseObj.setCode(object.has("code") ? object.get("code").getAsInt() : 0);
        baseObj.setMsg(object.has("msg") && !object.get("msg").isJsonNull() ? object.get("msg").getAsString() : "");
        JsonElement data = object.get("data");
        if (data != null && !data.isJsonNull()) {
            baseObj.setData(dataType == Object.class ? data : gson.fromJson(data, dataType));
        }
        return baseObj;
    }
}
