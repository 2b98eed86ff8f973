// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the value rules
// of the in-memory store. Whole numbers are stored as Long and fractions as Double (so a Float
// radius reads back as Double), lists as List, maps and model objects as Map<String, Object>.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {

    private Values() {
    }

    /** The stored form of a value given by the app. FieldValue transforms are passed through. */
    static Object normalize(Object value) {
        // A Date stays a Date here; the real SDK stores it as a timestamp, and get() returns it as
        // a Timestamp.
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof FieldValue || value instanceof Date) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        // The real SDK rejects Short and Byte values; here they are stored as Long.
        if (value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        // The real SDK rejects Character values; here a Character is stored as a one-letter
        // String.
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                map.put((String) entry.getKey(), normalize(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(normalize(element));
            }
            return list;
        }
        if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        }
        String className = value.getClass().getName();
        if (className.startsWith("java.") || className.startsWith("android.")) {
            throw new IllegalArgumentException("Unsupported type: " + className);
        }
        return BeanMapper.serialize(value);
    }

    /** The stored form of a whole document given by the app (a Map or a model object). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> normalizeDocument(Object data) {
        if (data == null) {
            throw new IllegalArgumentException("Provided data must not be null.");
        }
        Object normalized = normalize(data);
        if (!(normalized instanceof Map)) {
            throw new IllegalArgumentException(
                    "Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: "
                            + data.getClass().getName());
        }
        return (Map<String, Object>) normalized;
    }

    /** A copy that shares no Map or List with the original. */
    static Object deepCopy(Object value) {
        if (value instanceof Map) {
            return deepCopyMap(castMap(value));
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(deepCopy(element));
            }
            return list;
        }
        return value;
    }

    static Map<String, Object> deepCopyMap(Map<String, Object> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            copy.put(entry.getKey(), deepCopy(entry.getValue()));
        }
        return copy;
    }

    /** Firestore equality: numbers by value (1L equals 1.0), lists and maps element by element. */
    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || b instanceof Double) {
                // NaN never equals NaN here, so whereEqualTo(Double.NaN) matches nothing; the real
                // service matches NaN fields.
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a;
            List<?> y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (!same(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> x = (Map<?, ?>) a;
            Map<?, ?> y = (Map<?, ?>) b;
            if (!x.keySet().equals(y.keySet())) {
                return false;
            }
            for (Map.Entry<?, ?> entry : x.entrySet()) {
                if (!same(entry.getValue(), y.get(entry.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    static boolean contains(List<?> list, Object value) {
        for (Object element : list) {
            if (same(element, value)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the dotted field path ("a.b") leads to a value, which may be null. */
    static boolean hasPath(Map<String, Object> data, String path) {
        Map<String, Object> map = data;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = map.get(parts[i]);
            if (!(next instanceof Map)) {
                return false;
            }
            map = castMap(next);
        }
        return map.containsKey(parts[parts.length - 1]);
    }

    /** The value at a dotted field path, or null. */
    static Object getPath(Map<String, Object> data, String path) {
        Object value = data;
        for (String part : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    /** Sets the value at a dotted field path, creating (or replacing non-map values with) maps on the way. */
    static void setPath(Map<String, Object> data, String path, Object value) {
        Map<String, Object> map = data;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = map.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(parts[i], next);
            }
            map = castMap(next);
        }
        map.put(parts[parts.length - 1], value);
    }

    /**
     * Writes the fields of data into target: FieldValue transforms are applied to the current value,
     * nested maps are merged into stored maps when merge is set and written whole otherwise.
     */
    static void writeFields(Map<String, Object> target, Map<String, Object> data, boolean merge) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof FieldValue) {
                target.put(key, ((FieldValue) value).applyTo(target.get(key)));
            } else if (value instanceof Map) {
                Object current = target.get(key);
                Map<String, Object> sub = merge && current instanceof Map
                        ? castMap(current) : new LinkedHashMap<>();
                writeFields(sub, castMap(value), merge);
                target.put(key, sub);
            } else {
                target.put(key, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object map) {
        return (Map<String, Object>) map;
    }
}
