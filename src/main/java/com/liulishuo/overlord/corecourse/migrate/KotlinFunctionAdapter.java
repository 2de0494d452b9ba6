/*
 * Adapts a Kotlin Function1 to an RxJava 2 Function: apply hands its input to invoke and returns
 * the result unchanged, untyped on both sides.
 */
package com.liulishuo.overlord.corecourse.migrate;

final class KotlinFunctionAdapter implements io.reactivex.functions.Function {
  private final kotlin.jvm.functions.Function1 function;
  
  KotlinFunctionAdapter(kotlin.jvm.functions.Function1 function) {
      this.function = function;
  }
  
  @Override
  public final Object apply(Object input) {
      return this.function.invoke(input);
  }
}
