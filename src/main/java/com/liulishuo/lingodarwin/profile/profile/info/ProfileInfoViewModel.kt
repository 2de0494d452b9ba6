/*
 * Backs the profile info screen. It holds the signed-in user and the portrait, birthday and
 * portrait-config data that ProfileViewModel2 returns at construction. It turns view clicks into
 * navigation, clipboard copies, a portrait dialog and server updates. Each update calls
 * ProfileService on the io scheduler and handles the result on the main thread. On success it
 * overwrites the matching LiveData locally, so bound views change without refetching. Choosing an
 * avatar is left to the callback the host puts in onRequestChooseImage.
 */
package com.liulishuo.lingodarwin.profile.profile.info

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.onErrorToast
import com.liulishuo.lingodarwin.center.ex.subscribeOnSuccess
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.api.ProfileService
import com.liulishuo.lingodarwin.profile.profile.model.Birthday
import com.liulishuo.lingodarwin.profile.profile.model.PortraitConfig
import com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortrait
import com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortraitPayload
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.ServiceLocator
import hu.akarnokd.rxjava.interop.RxJavaInterop
import java.util.Calendar

class ProfileInfoViewModel(application: Application) : RxCompositeViewModel(application) {

    val user = MutableLiveData<LoginUser>()

    private val repository = ProfileViewModel2()

    val portrait = repository.fetchProfileInfo(this)
    val birthdayDate = repository.fetchBirthday(this)

    /**
     * This is a var because onClickChangeProfessionInterest replaces it with a new fetch while its
     * value is still null.
     */
    private var portraitConfig = repository.fetchPortraitConfig(this)

    /**
     * While this is null, an avatar click only records the ums action.
     */
    var onRequestChooseImage: (() -> Unit)? = null

    fun onClickBack(view: View) {
        ContextUtil.getActivity(view).finish()
    }

    fun onClickChangeAvatar(view: View) {
        ums?.doUmsAction("click_my_avatar")
        onRequestChooseImage?.invoke()
    }

    fun onClickChangeNickName(view: View) {
        ums?.doUmsAction("click_my_nick")
        val activity = ContextUtil.getActivity(view)
        val intent = Intent(activity, EditNickActivity::class.java)
        // Uses request code 1. The extra carries the current nick, or null if setUser has not been
        // called.
        activity.startActivityForResult(intent.putExtra("nick_name", user.value?.nick),
                1)
    }

    /**
     * Always returns true, whatever the state of the user.
     */
    fun onClickCopyId(view: View): Boolean {
        val uid = user.value?.login
        val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With no user set, uid is null and the template copies the literal text "null".
        clipboard.setPrimaryClip(ClipData.newPlainText("id", "$uid"))
        ToastUtil.showToast(view.context, R.string.profile_id_copied)
        return true
    }

    fun onClickChangeProfessionInterest(view: View, portrait: ProfileInfoPortrait?) {
        ums?.doUmsAction("click_prof_hobby")
        // Runs only when the dialog confirms. It wraps the v1 call into a v2 Single, shows a modal
        // while the request is in flight and toasts on failure.
        val submitHandler: (PortraitConfig.Profession, List<PortraitConfig.Interest>) -> Unit = { profession, interests ->
            RxJavaInterop.toV2Single(DWApi.getOLService(ProfileService::class.java)
                    .updateProfileInfoPortrait(ProfileInfoPortraitPayload(profession.id, interests.map { it.id }))
                    .subscribeOn(Schedulers2.io())
                    .observeOn(Schedulers2.main()))
                    .withModal()
                    .onErrorToast()
                    .subscribeOnSuccess {
                        // this.portrait is the LiveData property, not the parameter of the same
                        // name. Home is refreshed only after the server accepts the change.
                        this.portrait.value = ProfileInfoPortrait(profession, interests)
                        ServiceLocator.getService(HomeApi::class.java).refreshHome()
                    }
                    .addToCompositeDisposable(this)
        }
        // The reassigned LiveData is read just below, so the dialog shows on this click only if
        // the new fetch already holds a value.
        if (portraitConfig.value == null) {
            portraitConfig = repository.fetchPortraitConfig(this)
        }
        // Preselect only when a profession has actually been chosen
        val oldPortrait = if (portrait == null || portrait.profession == PortraitConfig.Profession.empty) {
            null
        } else {
            ProfileInfoPortrait(portrait.profession, portrait.interest)
        }
        // No dialog is shown while the config is still null.
        portraitConfig.value?.let {
            PortraitDialog.create(view.context, ums, it, oldPortrait)
                    .apply { onConfirm = submitHandler }
                    .show()
        }
    }

    fun onSelectBirthdayYear(year: Int) {
        // Only the year is picked, so month and day are fixed. For example, 1990 becomes
        // "1990-01-01".
        val birthdateString = "$year-01-01"
        DWApi.getOLService(ProfileService::class.java)
                .updateBirthday(Birthday(birthdateString))
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.main())
                .onErrorToast()
                .subscribeOnSuccess {
                    birthdayDate.value = Birthday(birthdateString)
                }
                .addTo(this)
    }

    fun setUser(user: LoginUser) {
        this.user.value = user
    }

    companion object {
        const val TAG: String = "ProfileInfoViewModel"

        @JvmStatic
        fun getPortraitCareer(portrait: ProfileInfoPortrait?) = portrait?.profession?.name

        @JvmStatic
        fun getPortraitInterest(portrait: ProfileInfoPortrait?) = portrait?.interest?.joinToString("、") { it.name }

        @JvmStatic
        fun getBirthdayYear(birthday: Birthday?): String {
            // Parses the first four characters of birthDate as the year, and a missing birthday
            // yields 0. A string shorter than four characters, or one that isn't numeric, throws
            // instead.
            val birthYear = birthday?.birthDate?.substring(0, 4)?.let { Integer.parseInt(it) } ?: 0
            return if (birthYear == 0) {
                AppContext.getString(R.string.profile_info_dialog_birthday_select)
            } else {
                (Calendar.getInstance().get(Calendar.YEAR) - birthYear).toString()
            }
        }
    }
}
