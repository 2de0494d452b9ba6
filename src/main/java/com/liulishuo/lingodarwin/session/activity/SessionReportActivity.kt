package com.liulishuo.lingodarwin.session.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.liulishuo.lingodarwin.api.BannerListModel
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.session.api.NCCSessionResultContent
import com.liulishuo.lingodarwin.session.contract.AccuracyConfig
import com.liulishuo.lingodarwin.session.model.SessionReportModel

/**
 * The session report, opened from SessionResultActivity's continue. Once created it sends the
 * finish broadcast, so the result screen under the shared-element transition finishes.
 */
class SessionReportActivity : LightStatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(getFinishAction(this)))
    }

    companion object {
        private const val EXTRA_SESSION_ID = "session_id"
        private const val EXTRA_RESULT = "session_result"
        private const val EXTRA_REPORT = "session_report"
        private const val EXTRA_ACCURACY_CONFIG = "accuracy_config"
        private const val EXTRA_TOTAL_COIN = "total_coin"
        private const val EXTRA_SESSION_FROM = "extra_session_from"
        private const val EXTRA_SESSION_TIMESTAMP_USEC = "session_timestamp_usec"
        private const val EXTRA_COURSE_TYPE = "extra_course_type"

        fun getFinishAction(context: Context): String = context.packageName + ".session_report.finish"

        /** bundle is the shared-element transition's options (null up to API 21). */
        fun launch(context: Context, sessionId: String, result: NCCSessionResultContent,
                   report: SessionReportModel, accuracyConfig: AccuracyConfig, totalCoin: Int,
                   bundle: Bundle?, sessionFrom: Int, sessionTimestampUsec: Long,
                   banner: BannerListModel?, courseType: Int) {
            val intent = Intent(context, SessionReportActivity::class.java)
                .putExtra(EXTRA_SESSION_ID, sessionId)
                .putExtra(EXTRA_RESULT, result as android.os.Parcelable)
                .putExtra(EXTRA_REPORT, report)
                .putExtra(EXTRA_ACCURACY_CONFIG, accuracyConfig)
                .putExtra(EXTRA_TOTAL_COIN, totalCoin)
                .putExtra(EXTRA_SESSION_FROM, sessionFrom)
                .putExtra(EXTRA_SESSION_TIMESTAMP_USEC, sessionTimestampUsec)
                .putExtra(EXTRA_COURSE_TYPE, courseType)
            context.startActivity(intent, bundle)
        }
    }
}
