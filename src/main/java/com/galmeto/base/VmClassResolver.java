package com.galmeto.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/** Finds the class a subclass gives for the first type parameter of a generic base screen. */
final class VmClassResolver {

    private VmClassResolver() {
    }

    static Class<?> resolve(Class<?> cls, Class<?> base) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = cls;
        while (c != base) {
            Type sup = c.getGenericSuperclass();
            Class<?> raw = (Class<?>) (sup instanceof ParameterizedType ? ((ParameterizedType) sup).getRawType() : sup);
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] params = raw.getTypeParameters();
                for (int i = 0; i < args.length; i++) {
                    bound.put(params[i], bound.containsKey(args[i]) ? bound.get(args[i]) : args[i]);
                }
            }
            c = raw;
        }
        Type t = bound.get(base.getTypeParameters()[0]);
        if (t instanceof ParameterizedType) {
            t = ((ParameterizedType) t).getRawType();
        }
        return (Class<?>) t;
    }
}
