package com.mg37.texturemixer.compat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Json reading and copying shared by the scan, the pack writers and the previews.
 */
public final class Json {
    private Json() {}

    /**
     * Lenient, as pack files often are. Malformed text throws a JsonParseException, a
     * RuntimeException every caller catches; empty text gives JsonNull.
     */
    public static JsonElement parse(String text) {
        return JsonParser.parseString(text);
    }

    /** A deep copy of the same type, so edits to it leave the parsed original alone. */
    @SuppressWarnings("unchecked")
    public static <T extends JsonElement> T copy(T element) {
        return (T) element.deepCopy();
    }
}
