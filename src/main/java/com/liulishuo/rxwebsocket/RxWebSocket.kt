/*
 * Wraps an OkHttp web socket as RxJava streams. connect turns WebSocketObservable into a Flowable,
 * moves its events onto the io scheduler and republishes them through one PublishProcessor; each
 * observe method filters that processor by event type. Internal subscriptions keep the first
 * opened socket and schedule reconnects after failures. send2 and close act on that captured
 * socket, so they fail or do nothing until an open event has arrived, and instances come only from
 * Builder, which sets the url connect reads.
 */
package com.liulishuo.rxwebsocket

import com.liulishuo.rxwebsocket.event.ClosedEvent
import com.liulishuo.rxwebsocket.event.FailureEvent
import com.liulishuo.rxwebsocket.event.MessageEvent
import com.liulishuo.rxwebsocket.event.OpenEvent
import com.liulishuo.rxwebsocket.event.SocketEvent

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket

import okio.ByteString

internal const val TAG = "RxWebsocket"

class RxWebSocket private constructor() {
  lateinit private var connectionUrl: String

  private var client: OkHttpClient? = null

  /**
   * Remaining reconnect budget, never reset by connect: each failure event decrements it and a
   * reconnect is scheduled only while the result stays above zero, so 5 allows 4 reconnects.
   */
  private val retryCounter = AtomicInteger(5)

  /**
   * A var because eventSource2 swaps in a fresh processor after an error; events published while
   * nobody subscribes are lost, as a PublishProcessor does not replay.
   */
  private var eventSubject: PublishProcessor<SocketEvent> = PublishProcessor.create()

  private val disposables = CompositeDisposable()

  private var webSocket: WebSocket? = null

  private var eventSource: WebSocketObservable? = null

  // After an internal error the processor is replaced by a fresh one; events are buffered for slow subscribers.
  private val eventSource2: Flowable<SocketEvent>
    get() = eventSubject
        .onErrorResumeNext(Function<Throwable, PublishProcessor<SocketEvent>> { throwable ->
          WebSocketLogger.logDebug(TAG, "RxWebSocket EventSubject internal error occurred.")
          WebSocketLogger.logDebug(TAG, throwable.message)
          eventSubject = PublishProcessor.create()
          eventSubject
        })
        .onBackpressureBuffer()

  fun observeOpen(): Flowable<Response> =
      eventSource2
          .ofType(OpenEvent::class.java)
          .map(ResponseExtractor)
          .doOnEach(OpenLogger)

  fun observeClosed(): Flowable<ClosedEvent> =
      eventSource2
          .ofType(ClosedEvent::class.java)
          .doOnEach(ClosedLogger)

  fun observeFailure(): Flowable<FailureEvent> =
      eventSource2
          .ofType(FailureEvent::class.java)
          .doOnEach(FailureLogger)

  fun observeBinaryMessages(): Flowable<ByteString> =
      eventSource2
          .ofType(MessageEvent::class.java)
          .filter(NonTextEventFilter)
          .map(ByteStringExtractor)
          .doOnEach(BinaryMessageLogger)

  @Synchronized
  fun connect() {
    // Disposes the previous connection's subscriptions, including its raw event subscription and
    // any pending reconnect timer, before wiring new ones.
    disposables.clear()

    eventSource = WebSocketObservable(connectionUrl, client)

    // Only the first open event is taken; its socket becomes the target for send2 and close. It
    // subscribes here, before any caller's observeOpen, and keeps the socket on the publishing
    // thread, so the socket is set before an open observer can send.
    val openDisposable = eventSource2
        .ofType(OpenEvent::class.java)
        .firstElement()
        .subscribe({
          this@RxWebSocket.webSocket = it.webSocket
        }, ConnectErrorLogger)

    // The source is started on a computation thread, and its events are delivered on io, buffered
    // without bound if io falls behind.
    val messageDisposable = Flowable.create(eventSource, BackpressureStrategy.BUFFER)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.io())
        .subscribe({
          // Reads the field on each event, so after a swap in eventSource2 events go to the new
          // processor.
          eventSubject.onNext(it)
        }, EventErrorLogger)

    val reconnectDisposable = eventSource2
        .ofType(FailureEvent::class.java)
        .filter { retryCounter.decrementAndGet() > 0 }
        .firstElement()
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.io())
        .subscribe({
          // Added to disposables so a later clear, by close or another connect, cancels a pending
          // reconnect; connect then re-enters from an io thread after 2 seconds.
          disposables.add(Completable
              .timer(2, TimeUnit.SECONDS, Schedulers.io())
              .subscribe {
                WebSocketLogger.logDebug(TAG, "reconnect")
                connect()
              })
        }, ReconnectErrorLogger)

    disposables.add(openDisposable)
    disposables.add(messageDisposable)
    disposables.add(reconnectDisposable)
  }

  @Synchronized
  fun send2(bytes: ByteString): Single<Boolean> {
    // The null check runs when send2 is called, but the send happens only when the Single is
    // subscribed, returning OkHttp's enqueue result.
    return if (webSocket != null) {
      Single.fromCallable {
        webSocket!!.send(bytes)
      }
    } else {
      Single.error<Boolean>(WebsocketInitialException())
    }
  }

  @Synchronized
  fun close(): Single<Boolean> {
    var success = Single.just(false)
    if (webSocket != null) {
      // Subscribes at close time and clears every subscription once a closed event arrives,
      // including itself and the open and reconnect watchers.
      disposables.add(eventSource2.ofType(ClosedEvent::class.java)
          .subscribe({
            disposables.clear()
          }, CloseErrorLogger))

      success = Single.fromCallable {
        // 1000 is the WebSocket normal-closure status code.
        webSocket!!.close(1000, "Bye")
      }
    }

    // webSocket becomes null only once the returned Single is subscribed and succeeds; until then
    // send2 still targets the old socket.
    return success.doOnSuccess {
      webSocket = null
    }
  }

  class Builder(private val websocketUrl: String) {
    private var client: OkHttpClient? = null
    private var retryTimes = 5
    fun setClient(client: OkHttpClient): Builder {
      this.client = client
      return this
    }

    fun setRetryTimes(retryTimes: Int): Builder {
      this.retryTimes = retryTimes
      return this
    }

    fun build(): RxWebSocket {
      val rxWebSocket = RxWebSocket()
      rxWebSocket.connectionUrl = websocketUrl
      rxWebSocket.client = client
      // Overwrites the default 5; e.g. 3 allows 2 reconnects, and 1 or less allows none.
      rxWebSocket.retryCounter.set(retryTimes)
      return rxWebSocket
    }
  }

}
