// Stand-in for Cloud Firestore's FieldValue: array union / remove and increment applied by update().
package com.google.firebase.firestore;

import com.google.firebase.BeanMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FieldValue {

    private final boolean union;
    private final Object elements;

    private FieldValue(boolean union, Object... elements) {
        this.union = union;
        this.elements = BeanMapper.toPlain(Arrays.asList(elements));
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(true, elements);
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(false, elements);
    }

    /** Adds l to the field's number; a missing field counts as 0. */
    public static FieldValue increment(long l) {
        return new FieldValue(true) {
            @Override
            Object apply(Object current) {
                return (current instanceof Number ? ((Number) current).longValue() : 0L) + l;
            }
        };
    }

    /** The field's new array: union adds what is missing, remove drops every equal element. */
    Object apply(Object current) {
        List<Object> list = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
        for (Object e : (List<?>) elements) {
            if (!union) list.removeAll(Collections.singleton(e));
            else if (!list.contains(e)) list.add(e);
        }
        return list;
    }
}
