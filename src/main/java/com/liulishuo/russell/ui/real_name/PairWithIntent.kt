/*
 * Acts as an RxJava map step that pairs each emitted Intent with the outcome fixed at
 * construction.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.internal.Either
import io.reactivex.functions.Function

@Suppress("ClassName")
internal class PairWithIntent(
    private val outcome: Either<Outcomes, AuthenticationResult?>
) : Function<Intent, Pair<Either<Outcomes, AuthenticationResult?>, Intent>> {

  override fun apply(t: Intent): Pair<Either<Outcomes, AuthenticationResult?>, Intent> {
    // The same outcome instance is reused for every intent that passes through.
    return outcome to t
  }

}
