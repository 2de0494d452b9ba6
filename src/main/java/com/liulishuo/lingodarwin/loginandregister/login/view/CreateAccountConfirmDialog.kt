/*
 * Shows a full-screen, non-cancelable prompt asking whether to create a new account, built from a
 * nickname and avatar URL passed in the fragment arguments. newInstance stores both strings in the
 * arguments, and onCreate inflates the layout early. onCreate picks one of two presentations
 * depending on whether both values are non-blank, then wires the two buttons to the callbacks the
 * caller set. onCreateDialog only wraps the view built in onCreate, so it depends on onCreate
 * running first, which the fragment lifecycle guarantees. The chosen login way is also sent along
 * with the tracking context.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class CreateAccountConfirmDialog : BaseDialogFragment() {

    /**
     * Built in onCreate and read by onCreateDialog; as a lateinit it throws if read before
     * onCreate has run.
     */
    private lateinit var root: View
    /**
     * Plain fields, not kept in the arguments, so a recreated instance starts with both callbacks
     * null and its clicks run no caller code until they are set again.
     */
    var confirmAction: (() -> Unit)? = null
    var changeLoginWayAction: (() -> Unit)? = null

    /** Runs [listener] when the user confirms creating the account. */
    fun setOnConfirmListener(listener: () -> Unit) {
        confirmAction = listener
    }

    /** Runs [listener] when the user declines and picks another way to sign in. */
    fun setOnDeclineListener(listener: () -> Unit) {
        changeLoginWayAction = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent because the Dialog created in onCreateDialog becomes its
        // container.
        root = LayoutInflater.from(context).inflate(R.layout.fragment_create_account, null)
        val ivHeadImg = root.findViewById<ImageView>(R.id.avatarImageView)
        val tvName = root.findViewById<TextView>(R.id.nameTextView)
        val ivCard = root.findViewById<ImageView>(R.id.idCardView)
        val btnCreate = root.findViewById<Button>(R.id.createAccountButton)
        val tvChange = root.findViewById<TextView>(R.id.changeLoginWayView)
        val tvConfirm = root.findViewById<TextView>(R.id.createAccountConfirmView)
        val tvTip = root.findViewById<TextView>(R.id.changeLoginTipView)
        val nickname = arguments?.getString(KEY_NICKNAME)
        val avatarUrl = arguments?.getString(KEY_AVATAR_URL)
        // 1: WeChat account, 2: phone number
        val loginWay: Int = if (!nickname.isNullOrBlank() && !avatarUrl.isNullOrBlank()) {
            ivHeadImg.visibility = View.VISIBLE
            ivHeadImg.loadImgFromNetWork(avatarUrl, R.drawable.avatar_default)
            tvName.visibility = View.VISIBLE
            tvName.text = nickname
            ivCard.visibility = View.GONE
            tvConfirm.text = getString(R.string.login_wechat_create_account_confirm)
            tvTip.text = getString(R.string.login_wechat_change_login_way_tip)
            1
        } else {
            ivHeadImg.visibility = View.GONE
            tvName.visibility = View.GONE
            ivCard.visibility = View.VISIBLE
            tvConfirm.text = getString(R.string.login_phone_create_account_confirm)
            tvTip.text = getString(R.string.login_phone_change_login_way_tip)
            2
        }
        // Logs the event before running the caller's action, then records the click; the dialog is
        // not dismissed here.
        btnCreate.setOnClickListener {
            doUmsAction("confirm_create_account")
            confirmAction?.invoke()
            BehaviorTracker.trackClick(it)
        }
        tvChange.setOnClickListener {
            doUmsAction("change_another_login_ways")
            changeLoginWayAction?.invoke()
            BehaviorTracker.trackClick(it)
        }
        // Back press and outside taps are ignored, so the user has to choose one of the two
        // buttons.
        isCancelable = false
        // The login way is sent as the string "1" or "2".
        initUmsContext("darwin", "create_account_confirm", "login_way" to loginWay.toString())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // MATCH_PARENT in both dimensions with a no-action-bar theme makes the prompt cover the
        // whole screen.
        return Dialog(requireContext(), R.style.Theme_Design_NoActionBar).apply {
            setContentView(root)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    companion object {

        private const val KEY_NICKNAME = "arg_nickname"
        private const val KEY_AVATAR_URL = "arg_avatar_url"

        /**
         * Null arguments are stored as null, which later count as blank and select the
         * phone-number presentation.
         */
        fun newInstance(nickname: String?, avatarUrl: String?): CreateAccountConfirmDialog {
            return CreateAccountConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_NICKNAME, nickname)
                    putString(KEY_AVATAR_URL, avatarUrl)
                }
            }
        }
    }

}
