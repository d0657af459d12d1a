/*
 * Gson deserializer for Integer values that falls back to 0 when the value is an empty string or
 * cannot be read as an int, so parsing does not fail on such input.
 */
package com.melvoria.housekeeper.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IntDefaultAdapter implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Integer value = 0;
        if (json.getAsString().equals("")) {
            return value;
        }
        try {
            // For example, "42" gives 42, while "abc" throws NumberFormatException and the method
            // returns 0.
            value = json.getAsInt();
        } catch (NumberFormatException e) {
            // non-numeric values fall back to 0
        }
        return value;
    }

}
