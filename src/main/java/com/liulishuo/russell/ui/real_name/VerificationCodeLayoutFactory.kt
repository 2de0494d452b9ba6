/*
 * Builds the views of a VerificationCodeFragment: the shared title-bar scaffold with no title and
 * a back arrow, the verification-code layout inflated into its content area, and the prompt, input
 * and next-button views looked up and bundled into a ViewsImpl.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.liulishuo.russell.ui.R

internal object VerificationCodeLayoutFactory : (VerificationCodeFragment, LayoutInflater, ViewGroup?, Bundle?) -> VerificationCodeFragment.Views {
    override fun invoke(fragment: VerificationCodeFragment, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): VerificationCodeFragment.Views {
        // Back calls onCodeCancelled only when the hosting activity implements
        // VerificationCodeFragment.Callback; otherwise the tap is just tracked.
        val view = bootstrapWithBackButtonRes(inflater, null, R.drawable.rs_real_name_arrow_back, backButton = {
            (fragment.activity as? VerificationCodeFragment.Callback)?.onCodeCancelled(fragment)
        }) {
            inflater.inflate(R.layout.fragment_real_name_verification_code, this)
        }
        val tvPrompt = (view.findViewById<TextView>(R.id.rs_real_name_verification_code_prompt))
        val inputView = (view.findViewById<EditText>(R.id.rs_real_name_verification_code_input))
        val button = (view.findViewById<TextView>(R.id.rs_real_name_verification_code_next))
        return VerificationCodeFragment.Views.ViewsImpl(root = view,
                tvPrompt = tvPrompt, et = inputView, button = button)
    }
}
