/*
 * Base factory whose two lookups return null, meaning no converter, unless a subclass overrides
 * them.
 */
package com.liulishuo.lingoweb;

import java.lang.reflect.Type;

public abstract class ConverterFactory {

    public ResponseConverter createSerializer(Type type) {
        return null;
    }

    public RequestConverter createDeserializer(Type type) {
        return null;
    }
}
