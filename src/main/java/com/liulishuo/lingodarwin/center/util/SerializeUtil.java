package com.liulishuo.lingodarwin.center.util;

import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization to and from a Base64 string, for objects kept in storage or a database
 * column.
 */
public final class SerializeUtil {

    private SerializeUtil() {
    }

    /** The object serialized as a Base64 string; null when it can't be serialized. */
    @Nullable
    public static String serialize(Object object) {
        try {
            return serializeToString((Serializable) object);
        } catch (IOException | ClassCastException e) {
            return null;
        }
    }

    public static String serializeToString(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String data) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
