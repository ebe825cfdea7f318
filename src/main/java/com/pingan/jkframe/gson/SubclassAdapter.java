/*
 * Reads and writes an abstract type or interface polymorphically through a _TYPE field holding the
 * concrete class's simple name. On write, the object is serialized as its runtime class and _TYPE
 * is added unless it is the default class. On read, _TYPE is resolved by trying each package
 * prefix, with hits cached in a concurrent map, and the element is deserialized as that class. A
 * missing or unresolvable name falls back to the default class, and with no default the result is
 * null.
 */
package com.pingan.jkframe.gson;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pingan.jkframe.data.InheritanceMeta;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class SubclassAdapter<T> implements JsonDeserializer<T>, JsonSerializer<T> {

    private final Class<?> defaultClass;
    private final Set<String> packagePrefixes;
    private final Map<String, Class<?>> classByName = Maps.newConcurrentMap();

    private SubclassAdapter(Class<T> clazz, String... prefixes) {
        super();
        int modifiers = clazz.getModifiers();
        // Concrete classes are rejected with IllegalArgumentException.
        Preconditions.checkArgument(Modifier.isAbstract(modifiers)
                || Modifier.isInterface(modifiers));
        InheritanceMeta inheritanceMeta = clazz
                .getAnnotation(InheritanceMeta.class);
        if (inheritanceMeta == null) {
            this.defaultClass = null;
        } else {
            // A defaultType that is not a subtype of clazz fails here.
            this.defaultClass = NullUtil.normalizeNullType(clazz,
                    inheritanceMeta.defaultType());
        }

        this.packagePrefixes = Sets.newHashSet();
        // The base type's own package is always searched. Extra prefixes are package names without
        // a trailing dot.
        this.packagePrefixes.add(clazz.getPackage().getName() + ".");
        for (String prefix : prefixes) {
            this.packagePrefixes.add(prefix + ".");
        }
    }

    private Class<?> resolveClass(JsonElement jsonElement) {
        // Throws ClassCastException when the element is not a JSON object.
        JsonObject jsonObject = (JsonObject) jsonElement;
        JsonElement typeElement = jsonObject
                .get(InheritanceMeta.TYPE_FIELD);
        if (typeElement == null) {
            return this.defaultClass;
        }
        // For example, a base type com.a.Response with _TYPE "Login" tries com.a.Login, then each
        // extra prefix. Set order is not fixed, so a name present in two packages may resolve
        // either way.
        String clsName = typeElement.getAsString();
        Class<?> cls = classByName.get(clsName);
        if(cls==null){
            for (String prefix : this.packagePrefixes) {
                try {
                    cls = Class.forName(prefix + clsName);
                    // Only hits are cached, so an unknown name retries Class.forName on every
                    // call.
                    classByName.put(clsName, cls);
                    break;
                } catch (ClassNotFoundException e) {
                }
            }
            if(cls==null){
                cls=this.defaultClass;
            }
        }
        return cls;
    }

    public static <T> SubclassAdapter<T> create(Class<T> cls, String... prefixes) {
        return new SubclassAdapter<T>(cls, prefixes);
    }

    @Override
    public T deserialize(JsonElement jsonElement, Type typeOfT,
            JsonDeserializationContext deserialCtx) {
        Class<?> cls = resolveClass(jsonElement);
        return cls == null ? null : deserialCtx.deserialize(jsonElement, cls);
    }

    @Override
    public JsonElement serialize(T obj, Type typeOfSrc,
            JsonSerializationContext serialCtx) {
        // Serializing through the runtime class avoids re-entering this adapter, which is
        // registered for the base type.
        JsonElement jsonElement = serialCtx.serialize(obj);
        // The default class needs no _TYPE, since reading falls back to it anyway.
        if (defaultClass == null || !defaultClass.equals(obj.getClass())) {
            JsonObject jsonObject = (JsonObject) jsonElement;
            jsonObject
                    .add(InheritanceMeta.TYPE_FIELD,
                            new JsonPrimitive(obj.getClass().getSimpleName()));
        }
        return jsonElement;
    }
}
