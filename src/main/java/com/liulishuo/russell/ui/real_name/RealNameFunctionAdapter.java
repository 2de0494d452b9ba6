/*
 * Adapts a Kotlin Function1 to RxJava's Function interface: apply hands its argument to invoke and
 * returns that result, and any exception from invoke propagates unchanged.
 */
package com.liulishuo.russell.ui.real_name;

public final class RealNameFunctionAdapter implements io.reactivex.functions.Function {
    @org.jetbrains.annotations.NotNull()
    private final kotlin.jvm.functions.Function1 function;
    
    @java.lang.Override()
    public final Object apply(Object t) {
        return function.invoke(t);
    }
    
    public RealNameFunctionAdapter(@org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function1 function) {
        super();
        this.function = function;
    }
}
