/*
 * Package-private adapter from Kotlin Function1 to RxJava Function: apply forwards its argument to
 * invoke and returns the result, and exceptions propagate.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

final class InternalFunctionAdapter implements io.reactivex.functions.Function {
    @org.jetbrains.annotations.NotNull()
    private final kotlin.jvm.functions.Function1 function;
    
    @java.lang.Override()
    public final Object apply(Object t) {
        return function.invoke(t);
    }
    
    InternalFunctionAdapter(@org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function1 function) {
        super();
        this.function = function;
    }
}
