/*
 * Gathers a request's annotated field values by reflection into a flat list of name/value entries,
 * starting at the runtime class and walking up through its superclasses. Each non-null field
 * marked with ApiField, FileField or UrlWildcastField becomes one FieldEntry tagged with its
 * annotation class. The entry is named by a non-empty paramName, otherwise by the field name. A
 * file path that does not exist aborts the whole call.
 */
package com.pingan.jkframe.api;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.pingan.jkframe.request.Request;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

public class FieldEntryUtil {

    public static List<FieldEntry> getFieldEntries(Request request){
        List<FieldEntry> fieldEntries = Lists.newArrayList();
        Class<?> clazz = request.getClass();
        // Subclass fields come before superclass fields. The same parameter name found at two
        // levels yields two entries.
        while (true) {
            for (Field field : clazz.getDeclaredFields()){
                if (field.isAnnotationPresent(ApiField.class)
                        || field.isAnnotationPresent(FileField.class)
                        || field.isAnnotationPresent(UrlWildcastField.class)) {
                    // Allows private fields to be read.
                    field.setAccessible(true);
                    Object obj = null;
                    try {
                        // A failed read leaves obj null, so the field is skipped just like a null
                        // value.
                        obj = field.get(request);
                    } catch (Exception e) {
                    }
                    if(obj==null){
                        continue;
                    }
                    // A field carrying several of these annotations is handled only once, by the
                    // first match in this order.
                    if(field.isAnnotationPresent(ApiField.class)){
                        FieldEntry fieldEntry = new FieldEntry(ApiField.class);
                        String paramName = field.getAnnotation(ApiField.class).paramName();
                        if (Strings.isNullOrEmpty(paramName)) {
                            paramName = field.getName();
                        }
                        fieldEntry.setName(paramName);
                        fieldEntry.setValue(String.valueOf(obj));
                        fieldEntries.add(fieldEntry);
                    }else if(field.isAnnotationPresent(FileField.class)){
                        // Any value is turned into a path through String.valueOf, for example a
                        // File object yields its path.
                        String filePath = String.valueOf(obj);
                        File file = new File(filePath);
                        if(!file.exists()){
                            // The IOException reaches callers even though this method declares
                            // none, and entries gathered so far are lost.
                            throw sneakyThrow(new IOException("file not found:" + filePath));
                        }
                        FieldEntry fieldEntry = new FieldEntry(FileField.class);
                        String paramName = field.getAnnotation(FileField.class).paramName();
                        if (Strings.isNullOrEmpty(paramName)) {
                            paramName = field.getName();
                        }
                        fieldEntry.setName(paramName);
                        fieldEntry.setValue(filePath);
                        fieldEntries.add(fieldEntry);
                    }else if(field.isAnnotationPresent(UrlWildcastField.class)){
                        FieldEntry fieldEntry = new FieldEntry(UrlWildcastField.class);
                        String paramName = field.getAnnotation(UrlWildcastField.class).paramName();
                        if (Strings.isNullOrEmpty(paramName)) {
                            paramName = field.getName();
                        }
                        fieldEntry.setName(paramName);
                        fieldEntry.setValue(String.valueOf(obj));
                        fieldEntries.add(fieldEntry);
                    }
                }
            }
            // Stops after a class whose direct superclass is Object, so Object itself is never
            // scanned.
            if (clazz.getGenericSuperclass() == Object.class) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
        
        return  fieldEntries;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
}
