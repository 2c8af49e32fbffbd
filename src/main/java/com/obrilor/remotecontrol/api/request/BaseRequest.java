package com.obrilor.remotecontrol.api.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the request beans. Field names are the parameter names: toMap gives the non-null fields
 * (of the whole class chain) as query or form parameters, toJson gives the bean as a JSON body.
 */
public class BaseRequest {

    /**
     * Full URL of the endpoint, for requests that are sent on their own. Null for the requests
     * that go through a Retrofit service.
     */
    public String resourceName() {
        return null;
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
