/*
 * Builds Gson instances that leave HTML characters unescaped and skip values of exactly Throwable
 * type when serializing. Values declared as Response go through SubclassAdapter, so the concrete
 * subclass is recorded and restored through the _TYPE field. getGsonBuilder returns the same
 * builder, so changes made through it affect every later create call.
 */
package com.pingan.jkframe.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pingan.jkframe.request.Response;

public class GsonFactory {

    private final GsonBuilder builder;

    public GsonFactory() {
        super();
        builder = new GsonBuilder().disableHtmlEscaping()
                .addSerializationExclusionStrategy(new MyExclusionStrategy())
                .registerTypeAdapter(Response.class,
                        SubclassAdapter.create(Response.class));
    }

    public Gson create() {
        return builder.create();
    }

    public GsonBuilder getGsonBuilder() {
        return builder;
    }

    public static class MyExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> cls) {
            // An exact class match, so subclasses of Throwable are still serialized.
            return Throwable.class.equals(cls);
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAtt) {
            return false;
        }

    }

}
