/*
 * Shows a check-in lottery dialog and reports, through an Rx Observable, whether a prize result
 * was reached. create wraps the dialog in an Observable whose subscribe action builds and shows
 * the dialog with that subscriber's emitter. On creation the dialog binds its views and sets the
 * title from the source type. It then either shows prize data passed in or requests a prize from
 * LotteryApi, with retry offered by the loading layout. Dismissing the dialog emits dataLoaded
 * once and then completes.
 */
package com.liulishuo.lingodarwin.checkin.dialog

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.resolveStringDeepLink
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.checkin.CheckinLogger
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.api.DrawPrizeData
import com.liulishuo.lingodarwin.checkin.api.LotteryApi
import com.liulishuo.lingodarwin.roadmap.api.SourceType
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import retrofit2.HttpException
import rx.Emitter
import rx.Observable
import rx.functions.Action1

class CheckInPrizeDialog(private val activity: Activity,
                         private val sourceType: SourceType,
                         private val emitter: Emitter<Boolean>,
                         private val prizeData: DrawPrizeData?):
        BaseDialog(activity, R.style.Engzo_Dialog) {
    companion object {
         /**
          * Observable.create runs ShowDialogAction once per subscriber, so no dialog appears until
          * subscribe is called, and each subscription shows its own dialog.
          */
         fun create(activity: Activity, sourceType: SourceType, data: DrawPrizeData? = null): Observable<Boolean> {
            return Observable.create(ShowDialogAction(activity, sourceType, data), Emitter.BackpressureMode.DROP)
        }

        private class ShowDialogAction(val activity: Activity, val sourceType: SourceType, val prizeData: DrawPrizeData?): Action1<Emitter<Boolean>> {
            override fun call(t: Emitter<Boolean>) {
                show(t)
            }

            fun show(emitter: Emitter<Boolean>) {
                CheckInPrizeDialog(activity, sourceType, emitter, prizeData).show()
            }
        }
    }

    private lateinit var checkTitleTv: TextView

    private lateinit var drawPrizeTitle: TextView
    private lateinit var drawPrizeContent: TextView
    private lateinit var drawPrizeIv: ImageView
    private lateinit var submitBtn: TextView
    private lateinit var btnClose: View
    private lateinit var drawPrizeNoticeTv: TextView
    private lateinit var ivEmoji: View
    /**
     * Becomes true when prize data is shown or the server answers 409. If the request fails and
     * the user closes the dialog, false is emitted.
     */
    private var dataLoaded = false
    private lateinit var loadingLayout: LoadingLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_draw_prize)
        initView()
        // fetchData writes to the views bound in initView, so it must run after initView or the
        // lateinit fields throw.
        fetchData()
    }

    private fun initView() {
        checkTitleTv = findViewById(R.id.check_title)
        drawPrizeTitle = findViewById(R.id.draw_prize_title)
        drawPrizeContent = findViewById(R.id.draw_prize_content)
        drawPrizeIv = findViewById(R.id.draw_prize_iv)
        submitBtn = findViewById(R.id.submit_btn)
        btnClose = findViewById<View>(R.id.btn_close)
        drawPrizeNoticeTv = findViewById(R.id.draw_prize_notice)
        loadingLayout = findViewById(R.id.loading_layout)
        ivEmoji = findViewById(R.id.iv_emoji)

        // Because this when is used as an expression, it must cover every SourceType case, so a
        // new case also needs a title string here.
        checkTitleTv.text = when (sourceType) {
            SourceType.DAILY -> {
                activity.getString(R.string.today_checked)
            }
            SourceType.WEEKLY -> {
                activity.getString(R.string.weekly_checked)
            }
            SourceType.NEWBIE-> {
                activity.getString(R.string.newbie_checked)
            }
        }
        btnClose.setOnClickListener {
            dismiss()
            BehaviorTracker.onViewClicked(it)
        }
        // Every dismissal path ends here, including the close button, either submit handler and
        // any other dismiss, so the emitter gets exactly this one value and then completion.
        this.setOnDismissListener {
            emitter.onNext(dataLoaded)
            emitter.onCompleted()
        }
        // With prizeData null, a retry sends a fresh prize request. With prizeData set, it only
        // re-shows the same data.
        loadingLayout.setRetryCallback {
            fetchData()
        }
    }

    private fun fetchData() {
        // Preloaded data skips the network and counts as loaded, so dismissing emits true.
        if (prizeData != null) {
            loadingLayout.showSuccess()
            dataLoaded = true
            showPrize(prizeData)
            return
        }

        // Results are observed on the main scheduler because every callback touches views. The
        // subscription is tracked only when the activity is a BaseActivity.
        val subscription = DWApi.createService(LotteryApi::class.java)
                .requestPrize(PrizeRequest(sourceType.value))
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe(object : BaseSubscriber<DrawPrizeData?>() {
                    override fun onStart() {
                        super.onStart()
                        loadingLayout.showLoading()
                    }
                    override fun onNext(data: DrawPrizeData?) {
                        super.onNext(data)
                        // A null body still marks the data as loaded and hides the loader, leaving
                        // the prize views as the layout defines them.
                        data?.let {
                            showPrize(data)
                        }
                        dataLoaded = true
                        loadingLayout.showSuccess()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        CheckinLogger.logDebug("DrawPrizeDialog", "e:$e")
                        // 409: the prize has already been drawn
                        if (e is HttpException && e.code() == 409) {
                            // Counts as loaded, so dismissing after an already-drawn response
                            // still emits true.
                            dataLoaded = true
                            showDrawSuccess()
                            loadingLayout.showSuccess()
                        } else {
                            loadingLayout.showLoadError()
                        }
                    }
                })
        (activity as? BaseActivity)?.addSubscription(subscription)
    }

    private fun showPrize(data: DrawPrizeData) {
        // The label is inserted into a format string, and the result is parsed as HTML so markup
        // in the resource renders.
        drawPrizeTitle.text = HtmlUtils.fromHtml(activity.getString(R.string.draw_prize_detail, data.label))
        drawPrizeContent.text = data.title
        // The notice is only ever made visible here, never hidden. A null or empty desc leaves the
        // view in its layout state.
        if (!TextUtils.isEmpty(data.desc)) {
            drawPrizeNoticeTv.text = data.desc
            drawPrizeNoticeTv.visibility = View.VISIBLE
        }

        drawPrizeIv.loadImgFromNetWork(data.imageURL)
        // The two UMS events are sent only when the activity implements UmsActionHost. The click
        // then opens actionURL as a deep link and dismisses the dialog.
        submitBtn.setOnClickListener {
            (activity as? UmsActionHost)?.doUmsAction("lottery_btn_clicked",
                    "source_type" to "${sourceType.value}",
                    "type" to "${data.type}",
                    "action_url" to (data.actionURL ?: "")
            )
            (activity as? UmsActionHost)?.doUmsAction("click_lottery_entrance",
                    "uri" to data.actionURL
            )
            // A null actionURL opens nothing, so the button only dismisses.
            data.actionURL?.resolveStringDeepLink(activity)
            dismiss()
            BehaviorTracker.onViewClicked(it)
        }
        submitBtn.text = data.actionLabel

        (activity as? UmsActionHost)?.doUmsAction("lottery_successed",
                "source_type" to "${sourceType.value}",
                "type" to "${data.type}"
        )
        (activity as? UmsActionHost)?.doUmsAction("show_lottery_entrance",
                "uri" to data.actionURL
        )
    }

    /**
     * Used for the 409 case, where no prize details exist. It shows the emoji and turns the submit
     * button into a plain close.
     */
    private fun showDrawSuccess() {
        drawPrizeTitle.text = context.getString(R.string.draw_prize_success)
        ivEmoji.visibility = View.VISIBLE

        submitBtn.text = context.getString(R.string.btn_draw_prize_success)
        submitBtn.setOnClickListener {
            dismiss()
            BehaviorTracker.onViewClicked(it)
        }
    }
}
