/*
 * Finds enum constants by the number they carry and checks constants for the Deprecated annotation
 * through reflection. Both lookups walk EnumSet.allOf in declaration order and return the first
 * constant whose v() equals the value; they throw IllegalArgumentException when none does.
 */
package com.cylenor.util;

import com.cylenor.types.DataIntValue;
import com.cylenor.types.DataLongValue;
import com.cylenor.types.JSPMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.EnumSet;

public abstract class EnumHelper {
    
    public static <E extends Enum<E> & DataIntValue> E getDataIntValueEnum(int value, Class<E> valueType) {
        for (E enumObj : EnumSet.allOf(valueType)) {
            if (enumObj.v() == value) {
                return enumObj;
            }
        }
        throw new IllegalArgumentException("Unknown value " + value);
    }
    
    public static <E extends Enum<E> & DataLongValue> E getDataLongValueEnum(long value, Class<E> valueType) {
        for (E enumObj : EnumSet.allOf(valueType)) {
            if (enumObj.v() == value) {
                return enumObj;
            }
        }
        throw new IllegalArgumentException("Unknown value " + value);
    }
    
    @JSPMethod
    public static <E extends Enum<E>> boolean isDeprecated(E value) {
        boolean isDeprecated = false;
        try {
            Field field = value.getClass().getField(value.name());
            Annotation[] annotations = field.getAnnotations();
            for (Annotation a : annotations) {
                if (a instanceof Deprecated) {
                    isDeprecated = true;
                    break;
                }
            }
        } catch (NoSuchFieldException e) {
            //Ignore
        }
        return isDeprecated;
    }
    
}
