/*
 * Renders the check-in share card for a study status model. onCreateView inflates the layout and
 * caches each child view in a lateinit field, so it must run before onBindView. onBindView fills
 * those views through four binders, each returning an Observable of String, and zips them into one
 * stream that emits the bound view. Title, introduction, content and tip icon take
 * foregroundColor. If any binder fails, such as for missing QR data, the zipped stream fails too.
 */
package com.liulishuo.overlord.corecourse.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.ImageLoader
import com.liulishuo.overlord.corecourse.migrate.ViewBitmapRenderer
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel
import io.reactivex.Observable
import io.reactivex.functions.Function4
import kotlin.math.ln
import kotlin.math.min

class CheckInShareHolder(private var foregroundColor: Int = Color.BLACK) :
    ViewBitmapRenderer<CCStudyStatusModel>() {

    private lateinit var view: View

    private lateinit var tvIntroduction: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var imgTips: ImageView
    private lateinit var tvAccumulativeDays: TextView
    private lateinit var tvAbilityValue: TextView
    private lateinit var tvTodayStudyTime: TextView
    private lateinit var imgAvatar: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvAdWords: TextView
    private lateinit var imgQrCode: ImageView
    private lateinit var imgBackground: ImageView

    override fun onCreateView(parent: ViewGroup): View {
        view =
            LayoutInflater.from(parent.context).inflate(
                CourseResources.LayoutRes.view_today_check_in_share,
                parent,
                false
            )

        tvIntroduction = view.findViewById(CourseResources.IdRes.tv_introduction)
        tvTitle = view.findViewById(CourseResources.IdRes.tv_title)
        tvContent = view.findViewById(CourseResources.IdRes.tv_content)
        imgTips = view.findViewById(CourseResources.IdRes.img_tips)
        tvAccumulativeDays = view.findViewById(CourseResources.IdRes.tv_accumulative_standards_days)
        tvAbilityValue = view.findViewById(CourseResources.IdRes.tv_ability_value)
        tvTodayStudyTime = view.findViewById(CourseResources.IdRes.tv_today_study_time)
        imgAvatar = view.findViewById(CourseResources.IdRes.img_avatar)
        tvUserName = view.findViewById(CourseResources.IdRes.tv_user_name)
        tvAdWords = view.findViewById(CourseResources.IdRes.tv_ad_words)
        imgQrCode = view.findViewById(CourseResources.IdRes.img_qr_code)
        imgBackground = view.findViewById(CourseResources.IdRes.img_bg)
        return view
    }

    /**
     * zip emits only after all four sources have emitted, and no more times than the shortest of
     * them; their strings are ignored and the view parameter passed in is emitted.
     */
    override fun onBindView(view: View, model: CCStudyStatusModel): Observable<View> {
        return Observable.zip(
            bindBackgroundView(model),
            bindShareView(model),
            bindQrCodeView(model),
            bindUserView(model),
            Function4<String, String, String, String, View> { _, _, _, _ ->
                view
            })
    }

    private fun bindBackgroundView(model: CCStudyStatusModel): Observable<String> {
        // A null or empty URL shows the bundled background and emits at once, so the zip is not
        // held up by a load.
        if (model.shareBgUrl.isNullOrEmpty()) {
            CoreCourseLogger.logError(this, "[bindBackgroundView] share bg url is empty, show default img")
            imgBackground.setImageResource(CourseResources.DrawableRes.bg_share_checkin)
            return Observable.just("")
        }

        return ImageLoader.displayImage(imgBackground, model.shareBgUrl, "")
    }

    private fun bindShareView(model: CCStudyStatusModel): Observable<String> {
        // Blank fields leave the text the layout already has.
        if (!model.shareTitle.isNullOrEmpty()) {
            tvTitle.text = model.shareTitle
        }
        if (!model.shareIntroduction.isNullOrEmpty()) {
            tvIntroduction.text = model.shareIntroduction
        }
        if (!model.shareContent.isNullOrEmpty()) {
            tvContent.text = model.shareContent
        }

        tvIntroduction.setTextColor(foregroundColor)
        tvTitle.setTextColor(foregroundColor)
        tvContent.setTextColor(foregroundColor)

        ImageViewCompat.setImageTintList(imgTips, ColorStateList.valueOf(foregroundColor))

        // ability value: cube root of log2(minutes + 2), minus 1, capped at 1, as a percentage
        val studyTimeToday = model.studyTimeToday / 60
        val ab = (2 + studyTimeToday)

        var d = ab.toDouble()
        d = ln(d) / ln(2.0)
        d = Math.pow(d, 0.3333333333333333)
        d -= 1.0
        d = min(d, 1.0)
        val abilityValue = (d * 100).toInt()
        CoreCourseLogger.logInfo(
            this,
            "[bindShareView] ability value:%s", abilityValue
        )
        tvAbilityValue.text = abilityValue.toString()
        tvAccumulativeDays.text = model.totalDaysForSharing.toString()
        // Same integer division as above, so 119 shows as 1.
        tvTodayStudyTime.text = (model.studyTimeToday / 60).toString()
        return Observable.just("")
    }

    private fun bindQrCodeView(model: CCStudyStatusModel): Observable<String> {
        // This error fails the whole zipped stream in onBindView, not only the QR code part.
        if (model.qrcodeUrl.isNullOrEmpty() || model.qrcodeContent.isNullOrEmpty()) {
            return Observable.error(IllegalArgumentException("qrCodeUrl or qrCodeContent is null or Empty"))
        }

        val qrCodeContent = model.qrcodeContent.replace("", "")
        CoreCourseLogger.logInfo(this, "[bindQrCodeView] qr code content is %s", qrCodeContent)

        tvAdWords.text = qrCodeContent

        return ImageLoader.displayImage(imgQrCode, model.qrcodeUrl, "")
    }

    private fun bindUserView(model: CCStudyStatusModel): Observable<String> {
        val user = model.user
        // With no user the generic label and default avatar are shown and the binder emits at
        // once.
        if (user == null) {
            tvUserName.setText(CourseResources.StringRes.cc_me)
            imgAvatar.setImageResource(CourseResources.DrawableRes.avatar_default)
            return Observable.just("")
        }

        tvUserName.text = user.nick

        if (user.avatar.isNullOrEmpty()) {
            CoreCourseLogger.logError(this, "[bindUserView] avatar url is empty, show default img.")
            imgAvatar.setImageResource(CourseResources.DrawableRes.avatar_default)
            return Observable.just("")
        }

        return ImageLoader.displayImage(imgAvatar, model.user.avatar, "avatar")
    }
}
