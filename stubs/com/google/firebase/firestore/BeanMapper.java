// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: maps the app's
// model objects to document maps (for set) and documents back onto model classes (for toObject).
//
// A property is found from a public getter (getX, or isX for booleans), a public setter (setX) or a
// field; @PropertyName on any of them gives its stored name. Kotlin data classes keep their
// properties in private final fields with no setter, so reading a document writes those fields
// directly (a field named like its getter takes the getter's stored name, e.g. the field
// isEmailVerified under @get:PropertyName("emailVerified")). Stored Long/Double values are
// converted to the target's number type (Int, Long, Float, Double).
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BeanMapper {

    private static final Map<Class<?>, Properties> CACHE = new ConcurrentHashMap<>();

    private BeanMapper() {
    }

    /** The properties of one class, by stored name. */
    private static final class Properties {
        final Map<String, Method> getters = new LinkedHashMap<>();
        final Map<String, Method> setters = new HashMap<>();
        final Map<String, Field> fields = new HashMap<>();
        final Map<String, Field> publicFields = new LinkedHashMap<>();
    }

    /** Model object to document map. */
    static Map<String, Object> serialize(Object bean) {
        Properties properties = propertiesOf(bean.getClass());
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Method> entry : properties.getters.entrySet()) {
                map.put(entry.getKey(), Values.normalize(entry.getValue().invoke(bean)));
            }
            for (Map.Entry<String, Field> entry : properties.publicFields.entrySet()) {
                if (!map.containsKey(entry.getKey())) {
                    map.put(entry.getKey(), Values.normalize(entry.getValue().get(bean)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize object of class " + bean.getClass().getName(), e);
        }
        return map;
    }

    /** Document map to a new instance of type (which needs a no-argument constructor). */
    static <T> T deserialize(Map<String, Object> data, Class<T> type) {
        T instance = newInstance(type);
        Properties properties = propertiesOf(type);
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String name = entry.getKey();
            Method setter = properties.setters.get(name);
            Field field = properties.fields.get(name);
            try {
                // A stored key with no matching setter or field is dropped silently here, whereas
                // the real SDK logs a warning for it unless the class is annotated
                // @IgnoreExtraProperties.
                if (setter != null) {
                    Object value = convert(entry.getValue(), setter.getGenericParameterTypes()[0], name);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(instance, value);
                    }
                } else if (field != null) {
                    Object value = convert(entry.getValue(), field.getGenericType(), name);
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(instance, value);
                    }
                }
                // A stored field with no matching property is ignored.
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not deserialize object. Failed to set property '" + name
                        + "' of class " + type.getName(), e);
            }
        }
        return instance;
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + type.getName()
                    + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not create an instance of " + type.getName(), e);
        }
    }

    /** A stored value converted to the Java type of a property. */
    private static Object convert(Object value, Type type, String name) {
        if (type instanceof WildcardType) {
            type = ((WildcardType) type).getUpperBounds()[0];
        } else if (type instanceof TypeVariable) {
            type = ((TypeVariable<?>) type).getBounds()[0];
        }
        Type elementType = Object.class;
        Type valueType = Object.class;
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            elementType = arguments[0];
            valueType = arguments[arguments.length - 1];
            type = ((ParameterizedType) type).getRawType();
        }
        if (!(type instanceof Class)) {
            throw failure(value, type, name);
        }
        Class<?> target = (Class<?>) type;
        if (value == null) {
            return null;
        }
        if (target == Object.class) {
            return Values.deepCopy(value);
        }
        if (target == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw failure(value, target, name);
        }
        if (target == Boolean.class || target == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw failure(value, target, name);
        }
        if (value instanceof Number && isNumberType(target)) {
            return convertNumber((Number) value, target, name);
        }
        if (target.isAssignableFrom(ArrayList.class)) {
            if (!(value instanceof List)) {
                throw failure(value, target, name);
            }
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(convert(element, elementType, name));
            }
            return list;
        }
        if (target.isAssignableFrom(LinkedHashMap.class)) {
            if (!(value instanceof Map)) {
                throw failure(value, target, name);
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : Values.castMap(value).entrySet()) {
                map.put(entry.getKey(), convert(entry.getValue(), valueType, name));
            }
            return map;
        }
        if (target.isEnum() && value instanceof String) {
            for (Object constant : target.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value)) {
                    return constant;
                }
            }
            throw failure(value, target, name);
        }
        if (target.isInstance(value)) {
            return value;
        }
        if (value instanceof Map) {
            return deserialize(Values.castMap(value), target);
        }
        throw failure(value, target, name);
    }

    private static boolean isNumberType(Class<?> c) {
        return c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == double.class || c == Double.class || c == float.class || c == Float.class
                || c == Number.class;
    }

    private static Object convertNumber(Number number, Class<?> target, String name) {
        if (target == int.class || target == Integer.class) {
            // Only a stored Long is range-checked. A Double outside the int range is narrowed by
            // intValue() with no error, unlike the real SDK, which rejects an out-of-range Double
            // as well.
            if (number instanceof Long && (number.longValue() > Integer.MAX_VALUE
                    || number.longValue() < Integer.MIN_VALUE)) {
                throw new RuntimeException("Could not deserialize object. Numeric value out of 32-bit integer range"
                        + " (found in field '" + name + "')");
            }
            return number.intValue();
        }
        // A stored Double is narrowed by longValue() with no range check, unlike the real SDK,
        // which rejects a Double outside the long range.
        if (target == long.class || target == Long.class) {
            return number.longValue();
        }
        if (target == float.class || target == Float.class) {
            return number.floatValue();
        }
        if (target == double.class || target == Double.class) {
            return number.doubleValue();
        }
        return number;
    }

    private static RuntimeException failure(Object value, Type target, String name) {
        return new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + target.getTypeName() + " (found in field '" + name + "')");
    }

    private static Properties propertiesOf(Class<?> type) {
        Properties cached = CACHE.get(type);
        if (cached == null) {
            cached = scan(type);
            CACHE.put(type, cached);
        }
        return cached;
    }

    private static Properties scan(Class<?> type) {
        Properties properties = new Properties();
        // Subclass members come first and win over same-named ones of superclasses.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Map<String, String> fieldNamesOfGetters = new HashMap<>();
            for (Method method : c.getDeclaredMethods()) {
                int modifiers = method.getModifiers();
                // No @Exclude annotation is checked on methods or fields, so every qualifying
                // public getter and public field is serialized, whereas the real SDK leaves out
                // members marked @Exclude.
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.isSynthetic()
                        || method.isBridge()) {
                    continue;
                }
                String methodName = method.getName();
                if (method.getParameterCount() == 0 && method.getReturnType() != void.class) {
                    String bean = getterBeanName(method);
                    if (bean == null) {
                        continue;
                    }
                    String name = storedName(method.getAnnotation(PropertyName.class), bean);
                    if (!properties.getters.containsKey(name)) {
                        properties.getters.put(name, method);
                    }
                    // Kotlin's backing field of getX() is x; of isX() it is isX.
                    fieldNamesOfGetters.put(methodName.startsWith("is") ? methodName : bean, name);
                } else if (method.getParameterCount() == 1 && methodName.startsWith("set")
                        && methodName.length() > 3) {
                    String name = storedName(method.getAnnotation(PropertyName.class),
                            decapitalize(methodName.substring(3)));
                    if (!properties.setters.containsKey(name)) {
                        properties.setters.put(name, method);
                    }
                }
            }
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                String linked = fieldNamesOfGetters.get(field.getName());
                String name = storedName(field.getAnnotation(PropertyName.class),
                        linked != null ? linked : field.getName());
                if (!properties.fields.containsKey(name)) {
                    field.setAccessible(true);
                    properties.fields.put(name, field);
                    if (Modifier.isPublic(modifiers) && linked == null) {
                        properties.publicFields.put(name, field);
                    }
                }
            }
        }
        return properties;
    }

    private static String getterBeanName(Method method) {
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")) {
            return decapitalize(name.substring(3));
        }
        Class<?> returns = method.getReturnType();
        if (name.startsWith("is") && name.length() > 2 && (returns == boolean.class || returns == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static String storedName(PropertyName annotation, String fallback) {
        return annotation != null ? annotation.value() : fallback;
    }

    private static String decapitalize(String name) {
        return name.substring(0, 1).toLowerCase(Locale.US) + name.substring(1);
    }
}
