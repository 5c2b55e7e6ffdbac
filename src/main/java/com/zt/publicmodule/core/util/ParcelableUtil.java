/*
 * Writes an object's fields into a Parcel by reflection and rebuilds the object from one, so a
 * Parcelable class can delegate writeToParcel and its CREATOR here. writeFieldsToParcel and the
 * creator's createFromParcel walk the same declared field list and pick the same branch for each
 * field type. The Parcel holds no field names, so the two walks must stay in step. The kinds
 * handled are String; int, double, long, float and boolean; Map and ArrayList with String or
 * Parcelable element types; Parcelable fields; and arrays of String or of those primitives. Any
 * other field is neither written nor read.
 */
package com.zt.publicmodule.core.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 通过反射按字段声明顺序读写Parcel
 */
public class ParcelableUtil {
	/**
	 * Writes fields in getDeclaredFields order, and createFromParcel reads them back in the same
	 * order. Both sides must see the same field list and skip the same types. Unsupported types
	 * and static final fields are skipped on both sides; other static fields are included.
	 */
	public static void writeFieldsToParcel(Object target, Parcel dest,
			int flags) {
		// Only fields declared by the target's runtime class are used, not inherited ones. That
		// class must be the one given to newCreator for the reading side to match.
		Field[] fields = target.getClass().getDeclaredFields();
		AccessibleObject.setAccessible(fields, true);
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			// Matching is by exact declared type, so a field typed HashMap, List or Integer falls
			// through every branch and is skipped on both sides.
			Class<?> ClassType = field.getType();
			try {
				if (!ClassType.isArray()) {
					if (ClassType == String.class) {
						dest.writeString((String) field.get(target));
					} else if (ClassType == int.class) {
						dest.writeInt((Integer) field.get(target));
					} else if (ClassType == double.class) {
						dest.writeDouble((Double) field.get(target));
					} else if (ClassType == long.class) {
						dest.writeLong((Long) field.get(target));
					} else if (ClassType == float.class) {
						dest.writeFloat((Float) field.get(target));
					} else if (ClassType == boolean.class) {
						// A boolean is stored as one byte, 1 for true and 0 for false; the reader
						// treats only 1 as true.
						dest.writeByte((byte) (((Boolean) field.get(target)) ? 1
								: 0));
					} else if (ClassType == Map.class) {
						Type fieldType = field.getGenericType();
						Type[] types = ((ParameterizedType) fieldType)
								.getActualTypeArguments();
						// The value type is the second type argument. A Map whose values are
						// neither String nor Parcelable is skipped.
						if (types.length > 1) {
							if (types[1] == String.class) {
								@SuppressWarnings("unchecked")
								Map<String, String> map = (Map<String, String>) field
										.get(target);
								dest.writeMap(map);
							} else if (Parcelable.class.isAssignableFrom((Class<?>) types[1])) {
								@SuppressWarnings("unchecked")
								Map<String, Parcelable> map = (Map<String, Parcelable>) field
										.get(target);
								dest.writeMap(map);
							}
						}
					} else if (ClassType == ArrayList.class) {
						Type fieldType = field.getGenericType();
						Type[] types = ((ParameterizedType) fieldType)
								.getActualTypeArguments();
						if (types.length > 0) {
							if (types[0] == String.class) {
								@SuppressWarnings("unchecked")
								ArrayList<String> map = (ArrayList<String>) field
										.get(target);
								dest.writeStringList(map);
							} else if (Parcelable.class.isAssignableFrom((Class<?>) types[0])) {
								@SuppressWarnings("unchecked")
								ArrayList<Parcelable> list = (ArrayList<Parcelable>) field
										.get(target);
								// writeTypedList writes each element without its class name, which
								// is why the reader needs the element class's CREATOR.
								dest.writeTypedList(list);
							}
						}
					} else if (implementsParcelable(field)) {
						// writeParcelable writes the class name before the data, so readParcelable
						// can find the concrete creator through the given class loader.
						dest.writeParcelable((Parcelable) field.get(target),
								flags);
					}
				} else {
					// Only arrays of String and of the primitive types below are handled; arrays
					// of other component types are skipped.
					Class<?> itemType = ClassType.getComponentType();
					if(itemType==String.class){
						dest.writeStringArray((String[]) (String[])field.get(target));
					}else if(itemType==int.class){
						dest.writeIntArray((int[]) (int[])field.get(target));
					}else if(itemType==double.class){
						dest.writeDoubleArray((double[]) (double[])field.get(target));
					}else if(itemType==long.class){
						dest.writeLongArray((long[]) (long[])field.get(target));
					}else if(itemType==float.class){
						dest.writeFloatArray((float[]) (float[])field.get(target));
					}else if(itemType==boolean.class){
						dest.writeBooleanArray((boolean[]) (boolean[])field.get(target));
					}
				}
			} catch (IllegalArgumentException e) {
				// Each field's write is caught separately, so a failing field is logged and the
				// loop moves on to the next one.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Builds a Parcelable.Creator for clazz that instantiates it through its no-argument
	 * constructor and fills its declared fields in write order.
	 */
	public final static <T> Parcelable.Creator newCreator(final Class<T> clazz){
		
		return new Parcelable.Creator<T>() {
			
			@Override
			public T createFromParcel(Parcel source) {
				T tClass = null;
				try {
					// Requires an accessible no-argument constructor. If it throws, the catch
					// below logs the error and null is returned.
					tClass=clazz.newInstance();
					Field[] fields = clazz.getDeclaredFields();
					AccessibleObject.setAccessible(fields, true);
					// Unlike the writer, one try wraps the whole loop. The first failing field
					// stops reading, and a partly filled object is returned.
					for (Field field : fields) {
						if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())) {
							continue;
						}
						Class<?> ClassType = field.getType();
						if (!ClassType.isArray()) {
							if (ClassType == String.class) {
								field.set(tClass,source.readString());
							} else if (ClassType == int.class) {
								field.setInt(tClass,source.readInt());
							} else if (ClassType == double.class) {
								field.setDouble(tClass, source.readDouble());
							} else if (ClassType == long.class) {
								field.setLong(tClass, source.readLong());
							} else if (ClassType == float.class) {
								field.setFloat(tClass, source.readFloat());
							} else if (ClassType == boolean.class) {
								field.setBoolean(tClass,
										1==source.readByte());
							} else if (ClassType == Map.class) {
								Type fieldType = field.getGenericType();
								Type[] types = ((ParameterizedType) fieldType)
										.getActualTypeArguments();
								if (types.length > 1) {
									if (types[1] == String.class) {
										// String-valued maps are read with the String class's
										// loader and Parcelable-valued maps with the value class's
										// loader, which readHashMap uses to create the values.
										field.set(tClass,
												source.readHashMap(String.class
														.getClassLoader()));
									} else if (Parcelable.class.isAssignableFrom((Class<?>) types[1])) {
										field.set(tClass,source.readHashMap((
												(Class<?>) types[1])
														.getClassLoader()));
									}
								}
							} else if (ClassType == ArrayList.class) {
								Type fieldType = field.getGenericType();
								Type[] types = ((ParameterizedType) fieldType)
										.getActualTypeArguments();
								if (types.length > 0) {
									if (types[0] == String.class) {
										field.set(tClass,source.createStringArrayList());
									} else if (Parcelable.class.isAssignableFrom((Class<?>) types[0])) {
										// The element class must expose a public static CREATOR
										// field. It is read reflectively with a null receiver
										// because it is static.
										field.set(tClass,source.createTypedArrayList(((Parcelable.Creator) ((Class<?>) types[0])
												.getField("CREATOR").get(null))));
									}
								}
							} else if (ParcelableUtil.implementsParcelable(field)) {
								// Uses the class loader of the field's declared type to resolve
								// the class name written by writeParcelable.
								field.set(tClass,
										source.readParcelable(ClassType.getClassLoader()));
							}
						} else {
							Class<?> itemType = ClassType.getComponentType();
							if(itemType==String.class){
								field.set(tClass,source.createStringArray());
							}else if(itemType==int.class){
								field.set(tClass,source.createIntArray());
							}else if(itemType==double.class){
								field.set(tClass,source.createDoubleArray());
							}else if(itemType==long.class){
								field.set(tClass,source.createLongArray());
							}else if(itemType==float.class){
								field.set(tClass,source.createFloatArray());
							}else if(itemType==boolean.class){
								field.set(tClass,source.createBooleanArray());
							}
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return tClass;
			}

			@Override
			@SuppressWarnings("unchecked")
			public T[] newArray(int size) {
				// Creates a typed array of clazz; for example, size 3 gives a T[] of three nulls.
				return (T[]) Array.newInstance(clazz, size);
			}
		};
	}
	
	/**
	 * Checks only the interfaces that the field's declared type lists itself. A type that gets
	 * Parcelable through a superclass or a subinterface returns false, and that field is skipped
	 * on both sides.
	 */
	private static boolean implementsParcelable(Field field){
		boolean result=false;
		Class<?>[] interfaces = field.getType().getInterfaces();
		if(interfaces!=null){
			for (int i=0;i<interfaces.length;i++) {
				if(interfaces[i]==Parcelable.class){
					result=true;
					break;
				}
			}
		}
		return result;
	}
}
