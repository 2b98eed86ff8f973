// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the array
// transforms that set() and update() apply to the stored value of a field in the in-memory store.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.List;

public abstract class FieldValue {

    FieldValue() {
    }

    /** Adds each element that the stored array does not hold yet; a missing field becomes the elements. */
    @NonNull
    public static FieldValue arrayUnion(@NonNull Object... elements) {
        return new ArrayUnion(elements);
    }

    /** Removes every stored element equal to one of these; a missing field becomes an empty array. */
    @NonNull
    public static FieldValue arrayRemove(@NonNull Object... elements) {
        return new ArrayRemove(elements);
    }

    /** The value the field gets when this transform is applied to its current value (null if missing). */
    abstract Object applyTo(Object current);

    private static List<Object> normalized(Object[] elements) {
        List<Object> list = new ArrayList<>();
        for (Object element : elements) {
            list.add(Values.normalize(element));
        }
        return list;
    }

    private static List<Object> currentList(Object current) {
        return current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
    }

    static final class ArrayUnion extends FieldValue {
        private final List<Object> elements;

        ArrayUnion(Object[] elements) {
            this.elements = normalized(elements);
        }

        @Override
        Object applyTo(Object current) {
            List<Object> list = currentList(current);
            for (Object element : elements) {
                if (!Values.contains(list, element)) {
                    list.add(element);
                }
            }
            return list;
        }
    }

    static final class ArrayRemove extends FieldValue {
        private final List<Object> elements;

        ArrayRemove(Object[] elements) {
            this.elements = normalized(elements);
        }

        @Override
        Object applyTo(Object current) {
            List<Object> list = currentList(current);
            list.removeIf(stored -> Values.contains(elements, stored));
            return list;
        }
    }
}
