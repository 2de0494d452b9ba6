/*
 * Shows the signed-in user's profile and lets the user change the avatar, profession and birth
 * year. onCreate seeds the view model with the cached user and mirrors its user, portrait and
 * birthdayDate LiveData into the data binding. It then fetches a fresh profile, whose result is
 * written back into viewModel.user. For the avatar, a chosen or cropped image goes to
 * CropImageActivity. The crop result comes back through CropIwaResultReceiver, is uploaded, set as
 * the avatar, and followed by another profile fetch. The birth year picker passes the chosen year
 * to the view model.
 */
package com.liulishuo.lingodarwin.profile.profile.info

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.center.base.BaseCameraCropActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.mvvm.attachTo
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.binding2.ProfileInfoBinding
import com.liulishuo.lingodarwin.profile.profile.crop.CropImageActivity
import com.liulishuo.lingodarwin.profile.profile.model.Birthday
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.plugin.PluginManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver
import hu.akarnokd.rxjava.interop.RxJavaInterop
import java.util.Calendar

/**
 * Implements CropIwaResultReceiver.Listener, so crop success and failure arrive through
 * onCropSuccess and onCropFailed.
 */
class ProfileInfoActivity : BaseCameraCropActivity(), CropIwaResultReceiver.Listener {

    /**
     * attachTo ties the view model to this activity; being lazy, it is created on first
     * access inside onCreate.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(ProfileInfoViewModel::class.java).attachTo(this)
    }

    private val binding by lazy {
        // The content view is set only when binding is first read. Observers registered in
        // onCreate get no values until the activity is started, so in onCreate the first real read
        // is the viewModel assignment.
        DataBindingUtil.setContentView<ProfileInfoBinding>(this, R.layout.activity_profile_info)
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so crop results are received only
     * while this activity exists.
     */
    private val cropResultReceiver by lazy { CropIwaResultReceiver() }

    /**
     * Held in a field so the Save and Cancel buttons in the custom layout can reach the picker
     * built around them. It is replaced on every call to showBirthdayPicker.
     */
    private var birthdayPicker: com.bigkoo.pickerview.view.OptionsPickerView<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is set before registering, so no crop result can arrive without a listener.
        cropResultReceiver.setListener(this)
        cropResultReceiver.register(this)
        viewModel.onRequestChooseImage = {
            showPickerDialog(R.string.profile_avatar_setting)
        }
        // Shows the cached user at once; fetchUserProfile at the end of onCreate replaces it with
        // server data.
        viewModel.setUser(PluginManager.safeGet(LoginAndRegisterApi::class.java).user)
        viewModel.user.observe(this, Observer { binding.user = it })
        viewModel.portrait.observe(this, Observer { binding.portrait = it })
        viewModel.birthdayDate.observe(this, Observer { binding.birthday = it })
        binding.viewModel = viewModel
        // Reads the key that Launcher.start writes; falls back to 0 when the extra is absent.
        binding.coinCount = intent.getIntExtra("extra.coin", 0)
        binding.fvProfession.safeClickWithCallback {
            viewModel.onClickChangeProfessionInterest(this, viewModel.portrait.value)
        }
        binding.fvBirthdayYear.safeClickWithCallback {
            showBirthdayPicker(viewModel.birthdayDate.value)
        }
        fetchUserProfile()
        initUmsContext("darwin", "personal_info")
    }

    /**
     * Builds a new picker on each call, offering years from the current year down to 1950, and
     * preselects the stored birth year when one exists.
     */
    private fun showBirthdayPicker(birthday: Birthday?) {
        val yearsOption = ArrayList<Int>()
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Newest year first, down to 1950
        for (year in currentYear downTo 1950) {
            yearsOption.add(year)
        }
        birthdayPicker = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, object : com.bigkoo.pickerview.listener.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // options1 indexes yearsOption, so index 0 is the current year.
                val year = yearsOption[options1]
                doUmsAction("modify_age", "birth_date" to year)
                viewModel.onSelectBirthdayYear(year)
            }
        }).setLayoutRes(R.layout.profile_dialog_years, object : com.bigkoo.pickerview.listener.CustomListener {
            override fun customLayout(v: View) {
                v.findViewById<View>(R.id.tvSave).setOnClickListener {
                    // returnData triggers onOptionsSelect with the wheel's current choice; only
                    // then is the dialog dismissed, so Save both records and closes.
                    birthdayPicker?.returnData()
                    birthdayPicker?.dismiss()
                    BehaviorTracker.trackClick(it)
                }
                v.findViewById<View>(R.id.tvCancel).setOnClickListener {
                    // Cancel closes without calling returnData, so no year is sent to the view
                    // model.
                    birthdayPicker?.dismiss()
                    BehaviorTracker.trackClick(it)
                }
            }
        }).setContentTextSize(24).build()
        birthdayPicker?.setPicker(yearsOption)
        // Takes the first four characters of birthDate as the year. A stored year of 0 leaves the
        // default selection. For example, with current year Y and birth year Y-10, the index is
        // 10, which is yearsOption[10] = Y-10.
        birthday?.birthDate?.let { birthDate ->
            val birthYear = birthDate.substring(0, 4).toInt()
            if (birthYear != 0) {
                // Options are listed from the current year downwards
                birthdayPicker?.setSelectOptions(currentYear - birthYear)
            }
        }
        birthdayPicker?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        cropResultReceiver.unregister(this)
    }

    /**
     * An image that was selected and an image that was cropped both open CropImageActivity on the
     * given uri.
     */
    override fun onImageSelected(uri: Uri) {
        CropImageActivity.launch(this, uri)
    }

    override fun onImageCropped(uri: Uri) {
        CropImageActivity.launch(this, uri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ProfileLog.d("ProfileInfoActivity", "onActivityResult: $requestCode, $resultCode, $data")
        // Request code 1 with RESULT_OK is the only result that triggers a profile refresh;
        // cancelled or other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showUGCVerifyAlert {
                fetchUserProfile()
            }
        }
    }

    override fun onCropFailed(e: Throwable) {
        ProfileLog.e("ProfileInfoActivity", e, "onCropImgFailed")
        ToastUtil.show(this, R.string.profile_update_avatar_failed)
    }

    /**
     * Uploads the cropped file as jpg, then flatMaps the returned url into the login API's
     * updateAvatar, converted to an RxJava 1 Single. The work runs on io and results arrive on
     * main. On success the profile is fetched again through showUGCVerifyAlert's callback.
     */
    override fun onCropSuccess(croppedUri: Uri) {
        ProfileLog.d("ProfileInfoActivity", "onCropImgSuccess: $croppedUri")
        val subscription = SimpleQiniuUploadHelper.uploadFile(this, croppedUri, "jpg")
            .toSingle()
            .flatMap { url ->
                RxJavaInterop.toV1Single(
                    PluginManager.safeGet(LoginAndRegisterApi::class.java).updateAvatar(this, url)
                )
            }
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .subscribe(object : ModalSubscriber<Boolean>(this, false, false) {
                override fun onNext(t: Boolean) {
                    this@ProfileInfoActivity.showUGCVerifyAlert {
                        fetchUserProfile()
                    }
                }

                // When the login API can parse an error message, it is wrapped in a RestErrorModel
                // with errorCode -1. Otherwise the default handling of ModalSubscriber applies.
                override fun interceptError(e: Throwable?): RetrofitErrorHelper.RestErrorModel {
                    val message = PluginManager.safeGet(LoginAndRegisterApi::class.java).parseErrorMessage(e)
                    if (message != null) {
                        val model = RetrofitErrorHelper.RestErrorModel()
                        model.errorCode = -1
                        model.error = message
                        return model
                    }
                    return super.interceptError(e)
                }
            })
        // Handed to the activity's addSubscription together with its other subscriptions.
        addSubscription(subscription)
    }

    /**
     * On success, writes the profile into viewModel.user, whose observer updates binding.user. On
     * failure it only logs, so the previously shown user stays on screen. The disposable is added
     * to this activity's composite.
     */
    private fun fetchUserProfile() {
        PluginManager.safeGet(LoginAndRegisterApi::class.java)
            .getUserProfile(this)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.main())
            .subscribe({
                viewModel.user.value = it
            }, {
                AppLog.e("ProfileInfoActivity", "get userProfile failed", it)
            })
            .addToCompositeDisposable(this)
    }

    companion object Launcher {
        /**
         * Puts coinCount under "extra.coin", the same key onCreate reads into binding.coinCount.
         */
        fun start(context: Context, coinCount: Int) {
            val intent = Intent(context, ProfileInfoActivity::class.java)
            intent.putExtra("extra.coin", coinCount)
            context.startActivity(intent)
        }
    }
}
