/*
 * Runs a Geetest captcha as an auth-flow step and reports its outcome. The data class carries the
 * bound SDK params, the activity and the server-issued gt/challenge, and hands processing to its
 * companion. The companion posts setup to the main thread and installs a dialog callback. That
 * callback feeds gt/challenge to the SDK on button click and turns a dialog result, failure or
 * close into an Either for the caller. One cancelled flag, set by disposing the returned handle,
 * stops callbacks after cancellation.
 */
package com.liulishuo.russell

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.geetest.GeetestDialogCallback
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

@Keep internal data class InitGeetest(
  val gt3Bind: GeetestParams,
  val activity: Activity,
  val challenge: String,
  val gt: String
) : ProcessorSource<InitGeetest, InitGeetest.Response> by ProcessorSource.DEFAULT.fromProcessor(Companion) {

  /**
   * Built from the dialog's JSON result keys geetest_challenge, geetest_validate and
   * geetest_seccode.
   */
  @Keep data class Response(
    val challenge: String,
    val validate: String,
    val seccode: String
  )

  internal companion object : ProcessStep<InitGeetest, InitGeetest.Response>() {
    /**
     * When set, it builds a listener from the Context that is passed to GeetestDialogCallback;
     * when null, null is passed.
     */
    internal var delegate: ((Context) -> com.geetest.sdk.GT3Listener)? = null

    override val descriptor: Descriptor = Descriptor

    override fun AuthFlow.invoke(
      input: InitGeetest,
      android: Context,
      callback: (Either<Throwable, InitGeetest.Response>) -> Unit
    ): () -> Unit {
      val disposable = CompositeDisposable()
      val cancelled = AtomicBoolean(false)
      // Registered before posting, so disposing flips the flag even if the main-thread block has
      // not run yet.
      disposable += { cancelled.set(true) }
      MainThreadRunner block@{
        // A cancel that lands before this point skips all setup, so no dismiss action is
        // registered either.
        if (cancelled.get()) return@block
        disposable += {
          MainThreadRunner {
            input.gt3Bind.getGt3Utils().dismissGeetestDialog()
          }
        }
        val config = input.gt3Bind.getBean()
        config.setListener(object : GeetestDialogCallback(delegate?.invoke(android)) {

          override fun onDialogResult(response: String?) {
            super.onDialogResult(response)
            // parsing errors end up as Left; a missing result becomes a GeeTestGenericException
            val parsed: Either<Throwable, Either<Throwable, InitGeetest.Response>> = try {
              val dialogResponse = response?.let {
                val json = JSONObject(it)
                InitGeetest.Response(
                  json.getString("geetest_challenge"),
                  json.getString("geetest_validate"),
                  json.getString("geetest_seccode")
                )
              }
              Right(
                if (dialogResponse != null) Right(dialogResponse)
                else Left(GeeTestGenericException(response ?: "empty result"))
              )
            } catch (e: Throwable) {
              Left(e)
            }
            // Flattens the two layers so the caller sees one Either, whether the failure came from
            // parsing or from a null result.
            val result: Either<Throwable, InitGeetest.Response> = when (parsed) {
              is Left -> parsed
              is Right -> parsed.value
            }
            result.run {
              // The dialog is dismissed on every outcome, even after cancellation; only the
              // callback is suppressed.
              input.gt3Bind.getGt3Utils().dismissGeetestDialog()
              if (!cancelled.get()) callback(this)
            }
          }

          override fun onFailed(error: com.geetest.sdk.GT3ErrorBean?) {
            super.onFailed(error)
            if (!cancelled.get()) callback(Left(GeeTestGenericException(error?.toString())))
          }

          override fun onButtonClick() {
            super.onButtonClick()
            MainThreadRunner {
              // hand the server-issued gt/challenge over to the captcha SDK
              val result = JSONObject()
              result.put("success", 1)
              result.put("gt", input.gt)
              result.put("challenge", input.challenge)
              result.put("new_captcha", true)
              config.setApi1Json(result)
              input.gt3Bind.getGt3Utils().getGeetest()
            }
          }

          override fun onClosed(code: Int) {
            super.onClosed(code)
            // Only close codes 1, 2 and 3 report a cancellation; any other code produces no
            // callback here.
            if (code == 1 || code == 2 || code == 3) {
              if (!cancelled.get()) callback(Left(GeeTestCancelledException(code)))
            }
          }
        })
        // Runs only after the listener is attached to config, so every SDK event reaches the
        // callbacks above.
        input.gt3Bind.getGt3Utils().startCustomFlow()
      }
      // Nothing is registered until the posted block runs; disposing before then keeps it from
      // starting the SDK.
      return disposable
    }
  }

  internal object Descriptor : StepDescriptor
}
