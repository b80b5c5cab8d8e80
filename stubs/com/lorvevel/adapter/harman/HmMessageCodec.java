// Stands in for the chip vendor's Harman adapter codec (Lorvevel SDK adapter): the adapter's
// requests and the device's answers travel inside the vendor's custom commands as UTF-8 JSON.
// A request is {"op": "get"|"set"|"ota", "id": <MessageID name>, "key": <typed>, "value": <typed>};
// an answer or push is {"id": <MessageID name>, "status": 0 for success, "value": <typed>}.
// A typed value names its class, so it reads back as the object that was sent:
// {"t": <class name>, "v": <Gson JSON>}, {"t": "list", "v": [<typed>...]} or
// {"t": "map", "v": [[<typed key>, <typed value>]...]}.
package com.lorvevel.adapter.harman;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class HmMessageCodec {
    /** Response type of a custom command that carries an adapter message. */
    public static final byte RESP_TYPE_ADAPTER = 0;
    /** Response type of a custom command that carries a raw Harman command. */
    public static final byte RESP_TYPE_HM_COMMAND = 1;

    private static final Gson GSON = new Gson();

    private HmMessageCodec() {
    }

    public static byte[] encodeRequest(String op, String id, Object key, Object value) {
        JsonObject request = new JsonObject();
        request.addProperty("op", op);
        request.addProperty("id", id);
        request.add("key", toTyped(key));
        request.add("value", toTyped(value));
        return toBytes(request);
    }

    public static byte[] encodeAnswer(String id, int status, JsonElement typedValue) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("status", status);
        answer.add("value", typedValue == null ? JsonNull.INSTANCE : typedValue);
        return toBytes(answer);
    }

    public static byte[] toBytes(JsonObject message) {
        return message.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The message in the bytes, or null when they hold no adapter message (a raw Harman command). */
    public static JsonObject parse(byte[] bytes) {
        if (bytes == null || bytes.length == 0 || bytes[0] != '{') {
            return null;
        }
        try {
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JsonElement toTyped(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject typed = new JsonObject();
        if (value instanceof List) {
            JsonArray items = new JsonArray();
            for (Object item : (List<?>) value) {
                items.add(toTyped(item));
            }
            typed.addProperty("t", "list");
            typed.add("v", items);
        } else if (value instanceof Map) {
            JsonArray entries = new JsonArray();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                JsonArray pair = new JsonArray();
                pair.add(toTyped(entry.getKey()));
                pair.add(toTyped(entry.getValue()));
                entries.add(pair);
            }
            typed.addProperty("t", "map");
            typed.add("v", entries);
        } else {
            Class<?> type = value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
            typed.addProperty("t", type.getName());
            typed.add("v", GSON.toJsonTree(value));
        }
        return typed;
    }

    /** Lists read back as LinkedList and maps as LinkedHashMap. */
    public static Object fromTyped(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        JsonObject typed = element.getAsJsonObject();
        String type = typed.get("t").getAsString();
        JsonElement value = typed.get("v");
        if ("list".equals(type)) {
            LinkedList<Object> list = new LinkedList<>();
            for (JsonElement item : value.getAsJsonArray()) {
                list.add(fromTyped(item));
            }
            return list;
        }
        if ("map".equals(type)) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (JsonElement entry : value.getAsJsonArray()) {
                JsonArray pair = entry.getAsJsonArray();
                map.put(fromTyped(pair.get(0)), fromTyped(pair.get(1)));
            }
            return map;
        }
        try {
            return GSON.fromJson(value, Class.forName(type));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown type " + type, e);
        }
    }
}
