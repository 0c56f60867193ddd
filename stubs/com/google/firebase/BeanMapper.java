// Part of the Firebase stand-ins (no counterpart in the SDK): maps app objects to plain values
// (maps, lists, Long, Double, String, Boolean, Date) and back, through getters/setters and fields.
package com.google.firebase;

import com.google.firebase.firestore.ServerTimestamp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BeanMapper {

    private BeanMapper() {
    }

    /** A bean becomes a map of its getter properties and public fields; integers become Long. */
    public static Object toPlain(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Date) return o;
        if (o instanceof Number) {
            return o instanceof Double || o instanceof Float ? (Object) ((Number) o).doubleValue() : (Object) ((Number) o).longValue();
        }
        // A Timestamp is turned into a Date here, where Firestore keeps it as a Timestamp.
        if (o instanceof Timestamp) return ((Timestamp) o).toDate();
        if (o instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object x : (Collection<?>) o) list.add(toPlain(x));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (o instanceof Map) {
            // Non-string keys are turned into strings here, where Firebase's own mapper rejects
            // such maps.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) map.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
            return map;
        }
        try {
            for (Method m : o.getClass().getMethods()) {
                String name = m.getName();
                int skip = name.startsWith("get") ? 3 : name.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0;
                if (skip == 0 || name.length() == skip || m.getParameterCount() > 0
                        || Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) continue;
                String prop = Character.toLowerCase(name.charAt(skip)) + name.substring(skip + 1);
                Object v = m.invoke(o);
                Field f = field(o.getClass(), prop);
                boolean stamp = m.isAnnotationPresent(ServerTimestamp.class) || f != null && f.isAnnotationPresent(ServerTimestamp.class);
                // A null @ServerTimestamp property gets the device's current time here, where
                // Firestore has the server fill it in.
                map.put(prop, v == null && stamp ? new Date() : toPlain(v));
            }
            for (Field f : o.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) map.put(f.getName(), toPlain(f.get(o)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't read " + o.getClass().getName(), e);
        }
        return map;
    }

    /** The reverse of toPlain: no-arg constructor, then setters or fields; unknown keys are ignored. */
    @SuppressWarnings("unchecked")
    public static <T> T toBean(Object value, Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object v, Type type) {
        Class<?> c = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (v == null || c == Object.class) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
        }
        if (c == boolean.class && v instanceof Boolean || c.isInstance(v) && !(v instanceof Map) && !(v instanceof List)) return v;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[]{Object.class};
        Type item = args[args.length - 1];
        if (v instanceof List && c.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<>();
            for (Object x : (List<?>) v) list.add(convert(x, item));
            return list;
        }
        if (v instanceof Map && c.isAssignableFrom(LinkedHashMap.class)) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put(String.valueOf(e.getKey()), convert(e.getValue(), item));
            return map;
        }
        if (v instanceof Map && !c.getName().startsWith("java.")) return fill(c, (Map<?, ?>) v);
        throw new IllegalArgumentException("Can't convert a " + v.getClass().getSimpleName() + " to " + c.getSimpleName());
    }

    private static Object fill(Class<?> c, Map<?, ?> map) {
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object bean = k.newInstance();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (e.getValue() == null) continue;
                String prop = String.valueOf(e.getKey());
                Method setter = setter(c, "set" + Character.toUpperCase(prop.charAt(0)) + prop.substring(1));
                Field f = field(c, prop);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (f != null && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(bean, convert(e.getValue(), f.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't make a " + c.getName(), e);
        }
    }

    private static Method setter(Class<?> c, String name) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1) return m;
        }
        return null;
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
