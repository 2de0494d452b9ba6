/*
 * Acts as an RxJava map step that tags each emitted result with the mobile number and timestamp
 * fixed at construction.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.RespondSMSWithoutCode
import com.liulishuo.russell.VerifyMobileWithoutCode
import com.liulishuo.russell.internal.Either
import io.reactivex.functions.Function

@Suppress("ClassName")
internal class MobilePairMapper(
    private val mobile: String,
    private val timestamp: Long
) : Function<Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>, Pair<Pair<String, Long>, Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>>> {

  override fun apply(t: Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>): Pair<Pair<String, Long>, Either<BindMobileSession, Either<VerifyMobileWithoutCode, RespondSMSWithoutCode>>> {
    // With mobile "123" and timestamp 5, an input t becomes (("123", 5), t), and t itself passes
    // through untouched.
    return (mobile to timestamp) to t
  }

}
