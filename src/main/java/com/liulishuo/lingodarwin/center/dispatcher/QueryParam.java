/*
 * Pairs a query parameter key with a converter. Route2.buildBundle reads the link's values for the
 * key and passes them to bind, where the converter writes into the Bundle.
 */
package com.liulishuo.lingodarwin.center.dispatcher;

import android.os.Bundle;

import java.util.List;

/**
 * 查询参数描述对象
 */
public class QueryParam {
    /**
     * 查询参数键
     */
    private final String key;
    /**
     * 查询参数值转换器
     */
    private ValueConverter converter;

    public QueryParam(String key, ValueConverter converter) {
        this.key = key;
        this.converter = converter;
    }

    public String getKey() {
        return key;
    }

    public void bind(Bundle bundle, List<String> values) {
        // With no converter, the values are read but nothing is written.
        if (null != converter) {
            converter.convert(bundle, values);
        }
    }

    public interface ValueConverter {
        void convert(Bundle data, List<String> values);
    }
}
