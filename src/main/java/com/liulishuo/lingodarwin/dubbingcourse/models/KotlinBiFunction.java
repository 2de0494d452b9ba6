/*
 * Package-private bridge whose apply passes both arguments unchanged to the wrapped Kotlin
 * function.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models;

import io.reactivex.functions.BiFunction;

import kotlin.jvm.functions.Function2;

// Adapts a Kotlin two-argument function to an RxJava BiFunction.
final class KotlinBiFunction<T1, T2, R>
  implements BiFunction<T1, T2, R>
{
  private final Function2 function;
  
  KotlinBiFunction(Function2 function)
  {
    this.function = function;
  }
  
  @Override
  public final R apply(T1 first, T2 second)
  {
    // The raw Function2 returns Object, so this cast is unchecked; a wrong type only fails where
    // the caller uses the result.
    return (R)this.function.invoke(first, second);
  }
}
