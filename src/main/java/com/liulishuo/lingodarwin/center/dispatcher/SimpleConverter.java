/*
 * Converts query values by taking the first value for the key, or defaultValue when there is none.
 * It stores the result in the Bundle under paramName as the chosen Type. paramName is both the
 * Bundle key and the name in error messages. It is set separately from the QueryParam key used to
 * read the link.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import android.os.Bundle;

import java.util.List;

public class SimpleConverter implements QueryParam.ValueConverter {
    private boolean required = false;
    private Type type = Type.STRING;
    private final String defaultValue;
    private final String paramName;

    public enum Type {
        INTEGER,
        STRING,
        FLOAT,
        BOOLEAN
    }

    public SimpleConverter(String paramName) {
        this(paramName, null);
    }

    public SimpleConverter(String paramName, String defaultValue) {
        // Makes an optional string value.
        this(paramName, defaultValue, false, Type.STRING);
    }

    public SimpleConverter(String paramName, String defaultValue, boolean required, Type type) {
        this.defaultValue = defaultValue;
        this.paramName = paramName;
        this.required = required;
        this.type = type;
    }

    @Override
    public void convert(Bundle bundle, List<String> values) {
        String value = null;
        if (values.size() > 0) {
            // Any values after the first are ignored.
            value = values.get(0);
        } else {
            if (null != defaultValue) {
                value = defaultValue;
            } else {
                if (required) {
                    // A required field with no value and no default throws here. The dispatchers
                    // turn this into onError.
                    throw new IllegalArgumentException(String.format("field %s missing", paramName));
                }
            }
        }

        switch (type) {
            case INTEGER:
                bundle.putInt(paramName, Integer.parseInt(value));
                break;
            case STRING:
                bundle.putString(paramName, value);
                break;
            case FLOAT:
                bundle.putFloat(paramName, Float.parseFloat(value));
                break;
            case BOOLEAN:
                // parseBoolean yields true only for "true", ignoring case, so any other text is
                // stored as false.
                bundle.putBoolean(paramName, Boolean.parseBoolean(value));
                break;
            default:
                break;
        }
    }

    /**
     * A boolean flag that is stored as false when the link omits it.
     */
    public static SimpleConverter ofBoolean(String paramName) {
        return new SimpleConverter(paramName, "false", false, Type.BOOLEAN);
    }
}
