/*
 * Converts BaseId subtypes to and from JSON strings. serialize writes getId as a primitive.
 * deserialize reads the element as a string and builds the id through the type's constructor that
 * takes one String.
 */
package com.pingan.jkframe.gson;

import com.google.common.base.Strings;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.pingan.jkframe.data.BaseId;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

public class IdAdapter<T extends BaseId> implements JsonDeserializer<T>,
        JsonSerializer<T> {

    /**
     * Looked up once per adapter and made accessible, so private constructors work. A type without
     * a (String) constructor fails here with IllegalArgumentException.
     */
    private final Constructor<T> constructor;

    public IdAdapter(Class<T> cls) {
        super();
        try {
            this.constructor = cls.getDeclaredConstructor(String.class);
            this.constructor.setAccessible(true);
        } catch (SecurityException e) {
            throw new IllegalArgumentException(e);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T extends BaseId> IdAdapter<T> of(Class<T> cls) {
        return new IdAdapter<T>(cls);
    }

    @Override
    public T deserialize(JsonElement jsonElement, Type typeOfT,
            JsonDeserializationContext deserialCtx) {
        String id = jsonElement.getAsString();
        // An empty string maps to null rather than an id. For example, "" gives null, while "42"
        // gives a new T built from "42".
        return Strings.isNullOrEmpty(id) ? null : newInstance(id);
    }

    protected T newInstance(String id) {
        try {
            // Any reflective or constructor failure is wrapped in IllegalStateException.
            return constructor.newInstance(id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public JsonElement serialize(T id, Type typeOfSrc,
            JsonSerializationContext serialCtx) {
        return new JsonPrimitive(id.getId());
    }

}
