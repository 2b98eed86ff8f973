// Stand-in for Firebase Firestore (com.google.firebase.firestore), not the real SDK: the annotation
// that renames a property when model objects are mapped to and from documents (see BeanMapper).
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}
