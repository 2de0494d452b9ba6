/*
 * Mutable single-value slot; clear works like setValue(null), so getValue returns null both before
 * any set and after clearing.
 */
package com.liulishuo.russell.ui.real_name;

final class ValueHolder<T extends java.lang.Object> {
    @org.jetbrains.annotations.Nullable()
    private T obj;
    
    public final void setValue(@org.jetbrains.annotations.Nullable()
    T obj) {
        this.obj = obj;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final T getValue() {
        return obj;
    }
    
    public final void clear() {
        obj = null;
    }
    
    public ValueHolder() {
        super();
    }
}
