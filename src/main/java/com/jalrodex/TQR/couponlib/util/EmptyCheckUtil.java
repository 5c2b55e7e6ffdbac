/*
 * Decides whether an object counts as empty, covering strings, arrays, standard collections and
 * maps, and the Android and support-library sparse containers, through one chain of type checks
 * that returns at the first empty match.
 */
package com.jalrodex.TQR.couponlib.util;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 *  Java 对象是否为空的方法
 */
public final class EmptyCheckUtil {

    /**
     *  判断对象是否为空
     *  支持类型：String、StringBuilder、Array、Collection、Map、SimpleArrayMap、SparseArray、SparseBooleanArray、SparseIntArray、
     *          LongSparseArray、android.util.LongSparseArray、SparseLongArray
     * @param obj 数组、集合、字符串
     * @return boolean
     */
    public static boolean isEmpty2(Object obj) {
        // Each test pairs a type check with a size check, so a non-empty match falls through; a
        // non-empty supported object, or an object of an unsupported type such as an Integer, ends
        // at false.
        if (obj == null) {
            return true;
        }

        if (obj instanceof String && obj.toString().length() == 0) {
            return true;
        }

        if (obj instanceof StringBuilder && obj.toString().length() == 0) {
            return true;
        }

        // Reflection covers primitive and object arrays alike; for example, new int[0] has length
        // 0 and returns true.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }

        if (obj instanceof Collection && ((Collection<?>) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof Map && ((Map<?, ?>) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof SimpleArrayMap && ((SimpleArrayMap<?, ?>) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof SparseArray && ((SparseArray<?>) obj).size() == 0) {
            return true;
        }

        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }

        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }

        // The SDK check comes first, so the instanceof test against SparseLongArray (added in API
        // 18) runs only where that class exists; the framework LongSparseArray below is likewise
        // gated on API 16.
        if (Build.VERSION.SDK_INT >= 18 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0){
            return true;
        }

        if (obj instanceof LongSparseArray && ((LongSparseArray<?>) obj).size() == 0){
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && obj instanceof android.util.LongSparseArray && ((android.util.LongSparseArray<?>) obj).size() == 0){
            return true;
        }

        return false;
    }
}
