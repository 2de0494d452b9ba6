/*
 * Keeps an ArrayList from growing past the size fixed at construction by refusing single-element
 * adds once it is full.
 */
package com.liulishuo.overlord.corecourse.util;

import java.util.ArrayList;

/**
 * 固定长度列表
 */
public class FixedArrayList<T> extends ArrayList<T> {
    private final int fixedSize;

    public FixedArrayList(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("size must not be an negative");
        }
        fixedSize = size;
    }

    /**
     * 是否已满
     */
    public boolean isFull() {
        return size() == fixedSize;
    }

    @Override
    public boolean add(T obj) {
        // When the list is full, super.add is skipped and false is returned; a list built with
        // size 0 is full from the start.
        return !isFull() && super.add(obj);
    }
}
