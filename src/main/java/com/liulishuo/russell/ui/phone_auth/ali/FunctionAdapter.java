/*
 * Wraps a Kotlin Function1 as an RxJava Function: apply passes its argument to invoke and returns
 * the result unchanged, and anything invoke throws propagates.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public final class FunctionAdapter implements io.reactivex.functions.Function {
    @org.jetbrains.annotations.NotNull()
    private final kotlin.jvm.functions.Function1 function;
    
    @java.lang.Override()
    public final Object apply(Object t) {
        return function.invoke(t);
    }
    
    public FunctionAdapter(@org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function1 function) {
        super();
        this.function = function;
    }
}
