/*
 * Builds the phone-auth screen for the activity. It inflates the layout, looks up the back button,
 * phone number, login button, ISP name and EULA views by id, and bundles them into a
 * DefaultPhoneAuthUi.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.phone_auth.ali.PhoneAuthActivity

internal object PhoneAuthViewFactory : (PhoneAuthActivity, PhoneAuthListener) -> PhoneAuthActivity.PhoneAuthUi {
    override fun invoke(activity: PhoneAuthActivity, listener: PhoneAuthListener): PhoneAuthActivity.PhoneAuthUi {
        // With a null parent, the root is inflated detached; the activity attaches it afterwards.
        val root = LayoutInflater.from(activity).inflate(R.layout.activity_phone_auth, null)
        val back = root.findViewById<View>(R.id.back)
        val phone = root.findViewById<TextView>(R.id.phone_number)
        val loginButton = root.findViewById<View>(R.id.login)
        val eulaCheckBox = root.findViewById<TextView>(R.id.eula)
        val ispName = root.findViewById<TextView>(R.id.isp_name)
        // Without this, links in the EULA text would render but not respond to taps.
        eulaCheckBox.movementMethod = LinkMovementMethod.getInstance()
        // The constructor takes ispName before the EULA view.
        return PhoneAuthActivity.PhoneAuthUi.DefaultPhoneAuthUi(root, back, phone, loginButton,ispName,  eulaCheckBox)
    }

}
