/*
 * Turns a fetched real-name status into a screen or dialog for binding or verifying a mobile
 * number. Each flow builder returns a function that calls RealName.processor.startFresh, switches
 * to the main thread through mainThreadRunner, and sends failures to onFailure. On success the
 * status goes either to inline intent building (bind flow) or to toUIElement, which picks a
 * phone-auth intent, a bind or verify intent, a renewal dialog, or nothing. The () -> Unit each
 * builder returns is whatever startFresh returns.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.partial
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.StatusRecorder
import com.liulishuo.russell.ui.phone_auth.ali.extension
import com.liulishuo.russell.ui.phone_auth.ali.sdk
import com.liulishuo.russell.ui.phone_auth.ali.phoneAuthIntent
import com.liulishuo.russell.ui.setCurrentStatus
import com.liulishuo.russell.ui.setSource

/**
 * Lazy, so the main-looper Handler is created only when a block first has to be posted from
 * another thread.
 */
internal val mainLooperHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

// Runs the block right away when already on the main thread, otherwise posts it to the main looper.
internal var mainThreadRunner: ((() -> Unit) -> Unit) = { block ->
  if (Looper.getMainLooper() == Looper.myLooper()) {
    block()
  } else {
    mainLooperHandler.post { block() }
  }
}
  /**
   * Only code in this file can replace the runner, so every callback here goes through the same
   * thread switch.
   */
  private set

/**
 * Unlike the check flows, this passes null rather than true to startFresh and never routes through
 * toUIElement, so a success always ends in an intent.
 */
internal fun AuthFlow.bindMobileWithRealName(): (Context, String, (Throwable) -> Unit, (Intent) -> Unit) -> () -> Unit = { receiver, token, onFailure, onSuccess ->
  RealName.processor.startFresh(null, receiver) { result ->
    mainThreadRunner {
      when (result) {
        is Left -> onFailure(result.value)
        is Right -> {
          val rsRealNameStatus: RealName.Status = result.value.result
          StatusRecorder.Default.record(rsRealNameStatus)
          authLogger.setSource("5")
          // A non-blank session selects the verify intent for that session; otherwise the token is
          // bound ahead of bindMobileIntent, so either way the factory takes (ui, context).
          val factory = (rsRealNameStatus.session?.takeUnless { it.isBlank() }?.let {
            { ui: RealNameUI, context: Context -> NavigationActivity.IntentFactory.verifyMobileIntent(token, it, ui, null, context) }
          } ?: (NavigationActivity.IntentFactory::bindMobileIntent).partial(token))
          // Both mobile and message must be non-blank to show the mobile UI with its prompt;
          // otherwise ofVerified is used. isVerified != false treats a null as verified.
          val ui =
            (rsRealNameStatus.mobile?.takeUnless { it.isBlank() }?.let { mobile ->
              rsRealNameStatus.message?.takeUnless { it.isBlank() }?.let { promptMessage ->
                RealNameUI.ofMobile(mobile, promptMessage, rsRealNameStatus.isVerified != false)
              }
            } ?: RealNameUI.ofVerified(rsRealNameStatus.isVerified != false))
          // The status's skip value is passed on as the back-enabled extra.
          val intent = factory.invoke(ui, receiver).also { it.putExtra("rs_key_backEnabled", rsRealNameStatus.skip) }
          onSuccess(intent)
        }
      }
    }
  }
}

/**
 * Starts the bind-mobile flow of [flow]: (context, token, onFailure, onSuccess) fetches the
 * real-name status and hands the intent of the screen to open to onSuccess.
 */
fun bindMobileWithRealNameStarter(flow: AuthFlow): (Context, String, (Throwable) -> Unit, (Intent) -> Unit) -> () -> Unit =
  flow.bindMobileWithRealName()

/**
 * Routes a fetched real-name status: [onResolving] gets the intent of the screen that resolves it,
 * [onPrompt] the prompt dialog to show, [onNone] is called when there is nothing to do.
 * [resolveIntent] is the EULA intent that the screens show, if any.
 */
internal fun RealName.Status.routeRealNameStatus(
  context: Context,
  userId: String,
  onResolving: (Intent) -> Unit,
  onPrompt: (RemindExpirationDialog) -> Unit,
  onNone: () -> Unit,
  resolveIntent: Intent?
) = toUIElement(
  context = context,
  token = userId,
  eulaIntent = resolveIntent,
  onPromptDialog = onPrompt,
  onRealNameIntent = onResolving,
  onNotHandled = onNone
)

/**
 * Reports a dialog as Left, an intent as Right and nothing to do as null; with no EULA intent,
 * only the null-EULA branches of toUIElement can fire.
 */
internal fun AuthFlow.checkRealNameInBackground(): (Context, String, (Throwable) -> Unit, (Either<RemindExpirationDialog, Intent>?) -> Unit) -> () -> Unit = { receiver, token, onFailure, onSuccess ->
  RealName.processor.startFresh(true, receiver) { result ->
    mainThreadRunner {
      when (result) {
        is Left -> onFailure(result.value)
        is Right -> result.value.result.toUIElement(
          context = receiver,
          token = token,
          eulaIntent = null,
          onPromptDialog = { dialog -> onSuccess(Left(dialog)) },
          onRealNameIntent = { intent -> onSuccess(Right(intent)) },
          onNotHandled = { onSuccess(null) }
        )
      }
    }
  }
}

/**
 * A prompt dialog is reported as null, the same as not handled, so the caller only ever receives
 * an intent or null.
 */
internal fun AuthFlow.checkRealNameWithEULA(): (Context, String, Intent?, (Throwable) -> Unit, (Intent?) -> Unit) -> () -> Unit = { receiver, token, eulaIntent, onFailure, onSuccess ->
  RealName.processor.startFresh(true, receiver) { result ->
    mainThreadRunner {
      when (result) {
        is Left -> onFailure(result.value)
        is Right -> result.value.result.toUIElement(
          context = receiver,
          token = token,
          eulaIntent = eulaIntent,
          onPromptDialog = { onSuccess(null) },
          onRealNameIntent = onSuccess,
          onNotHandled = { onSuccess(null) }
        )
      }
    }
  }
}

/**
 * Shows the dialog or starts the activity itself with requestCode, then reports true; false means
 * nothing was shown or started.
 */
internal fun AuthFlow.checkRealNameWithEULAInBackground(): (FragmentActivity, String, Int, Intent?, (Throwable) -> Unit, (Boolean) -> Unit) -> () -> Unit = { receiver, token, requestCode, eulaIntent, onFailure, onSuccess ->
  RealName.processor.startFresh(true, receiver) { result ->
    mainThreadRunner {
      when (result) {
        is Left -> onFailure(result.value)
        is Right -> result.value.result.toUIElement(
          context = receiver,
          token = token,
          eulaIntent = eulaIntent,
          onPromptDialog = { dialog ->
            if (!receiver.isFinishing) {
              dialog.requestCode = requestCode
              dialog.show(receiver.supportFragmentManager, RemindExpirationDialog::class.java.canonicalName)
            }
            onSuccess(true)
          },
          onRealNameIntent = { intent ->
            receiver.startActivityForResult(intent, requestCode)
            onSuccess(true)
          },
          onNotHandled = { onSuccess(false) }
        )
      }
    }
  }
}

/**
 * Calls exactly one of the three callbacks, exactly once, on every path through the method.
 */
internal fun RealName.Status.toUIElement(context: Context, token: String, eulaIntent: Intent?, onPromptDialog: (RemindExpirationDialog) -> Unit, onRealNameIntent: (Intent) -> Unit, onNotHandled: () -> Unit) {
  when {
    session.isNullOrBlank().not() && (extension.required == true).not() && skip == true -> {
      // With a non-blank session, nothing required by the extension and a skippable flow
      // that has already been marked as skipped, leave it to the caller.

      val jwt = RussellJWT(token).parseUserId()

      // When the token yields no user id, the literal "malformed_jwt" is used as the lookup key
      // instead.
      if (context.userSkippedRealNameForId(jwt ?: "malformed_jwt")) {
        return onNotHandled()
      }
    }
  }

  // Every intent handed to onRealNameIntent carries the skip value as the back-enabled extra;
  // dialogs do not.
  val activityResultMapper = { intent: Intent -> onRealNameIntent(intent.also { it.putExtra("rs_key_backEnabled", skip) }) }

  // Applies token and session up front, leaving the UI and the context.
  val realNameWithSessionFactory = session
    ?.takeUnless(String::isBlank)
    ?.let { { ui: RealNameUI -> NavigationActivity.IntentFactory.verifyMobileIntent(token, it, ui, null, context) } }

  // Used when session is null or blank, falling back to the plain bind-mobile intent.
  val realNameWithoutSessionFactory: (RealNameUI) -> Intent = realNameWithSessionFactory
    ?: { ui: RealNameUI -> NavigationActivity.IntentFactory.bindMobileIntent(token, ui, context) }

  // With phoneInfo present the given UI is ignored and a phone-auth intent is built, carrying the
  // session, possibly null. It is used only in the missing-mobile branch.
  val uiHookedByPhoneAuth: (RealNameUI) -> Intent = extension.phoneInfo?.let { phoneInfo ->
    return@let { _: RealNameUI ->
      sdk.setCurrentStatus("0")
      phoneInfo.phoneAuthIntent(context, "realNamePhoneAuthUI", null)
        .also { it.putExtra("verifyMobileSession", session) }
    }
  } ?: realNameWithoutSessionFactory

  // Recorded only after the skip check, so a status the user already skipped is never recorded.
  StatusRecorder.Default.record(this)

  when (eulaIntent) {
    null -> {
      val promptMessage = message?.takeUnless(String::isBlank)
      // First match wins. With a mobile, isVerified false, needRenew true and a message, source
      // "4" and an intent result; the renewal dialog is never reached.
      when {
        mobile.isNullOrBlank() -> {
          authLogger.setSource("1")
          return activityResultMapper(uiHookedByPhoneAuth(RealNameUI.ofVerified(isVerified != false)))
        }
        isVerified == false && promptMessage != null -> {
          authLogger.setSource("4")
          return activityResultMapper(realNameWithoutSessionFactory(RealNameUI.ofMessage(promptMessage, false)))
        }
        needRenew == true && promptMessage != null -> {
          authLogger.setSource("3")

          // The dialog receives the bind or verify intent for changing the mobile number, built
          // with the change-mobile message and true.
          return onPromptDialog(
            RemindExpirationDialog.newInstance(
              promptMessage,
              realNameWithoutSessionFactory(RealNameUI.ofMessage(context.getString(R.string.rs_real_name_change_mobile_msg), true))
            )
          )
        }
      }
    }
    else -> when {
      // With an EULA intent, only an explicit false counts; a null isVerified falls through to not
      // handled.
      isVerified == false -> {
        authLogger.setSource("2")

        return activityResultMapper(realNameWithoutSessionFactory(RealNameUI.ofEula(eulaIntent, false)))
      }
    }
  }

  // Reached when no branch above returned, for example with an EULA intent and isVerified true, or
  // a null EULA with a mobile but a blank message.
  return onNotHandled()
}
