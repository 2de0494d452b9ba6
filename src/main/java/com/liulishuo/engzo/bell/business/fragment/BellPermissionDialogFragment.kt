/*
 * Shows a full-screen dialog that asks for microphone and camera access, with one checkbox per
 * permission, and closes itself once both are granted. On each resume it reads the grant state
 * from the system and syncs the checkboxes. On the first resume only, it requests every missing
 * permission in one batch. System results come back through onRequestPermissionsResult into
 * EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied. The caller may set
 * anchorView, which stays hidden while the dialog lives, and onDismissCallback, which learns in
 * onDestroy whether every permission ended up granted.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class BellPermissionDialogFragment : BaseDialogFragment(), EasyPermissions.PermissionCallbacks {

    companion object {
        private const val TAG = "BellPermissionDialogFragment"
    }

    private fun allPermissionsGranted(): Boolean {
        // The list is built only in onViewCreated, so onDestroy can reach this before the list
        // exists; that case counts as not granted.
        if (!::permissions.isInitialized) return false
        return permissions.all { it.isGranted }
    }

    /**
     * Hidden in onViewCreated and shown again in onDestroy, so it must be set before the dialog's
     * view is created.
     */
    var anchorView: View? = null
    var onDismissCallback: ((Boolean) -> Unit)? = null

    private lateinit var permissions: MutableList<PermissionItem>

    /**
     * Lets the batch request in onResume run once per fragment instance, not again on every return
     * from the system prompt or the settings page.
     */
    private var requested: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.BellDialogFull)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_bell_permission, container, false)
        // page tracking wraps the root view when enabled for this fragment
        return if (ThanosSwitch.isEnabled(this)) ThanosFragmentDispatcher.notifyViewCreated(
            this,
            ThanosConfig.currentTime(),
            thanos_random_page_id_fragment_sakurajiang,
            view
        ) else view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        anchorView?.visibility = View.INVISIBLE
        view.findViewById<View>(R.id.backButton).setOnClickListener {
            dismiss()
            BehaviorTracker.reportClick(it)
        }

        val record = PermissionItem(
            Manifest.permission.RECORD_AUDIO,
            getString(R.string.bell_permission_rationale_record),
            view.findViewById(R.id.recordPermissionCheckBox)
        )
        val camera = PermissionItem(
            permission = Manifest.permission.CAMERA,
            rationale = getString(R.string.bell_permission_rationale_camera),
            checkBox = view.findViewById(R.id.cameraPermissionCheckBox)
        )
        permissions = mutableListOf(
            record,
            camera
        )
        permissions.forEach { p ->
            p.checkBox.setOnClickListener {
                // A click toggles the checkbox, so the refresh first puts it back to the real
                // grant state before asking. Fragment request codes must fit in 16 bits, hence the
                // mask: a hash of 0x1234ABCD becomes 0xABCD.
                refreshPermissionStates()
                EasyPermissions.requestPermissions(this, p.rationale, p.permission.hashCode() and 0x0000FFFF, p.permission)
                BehaviorTracker.reportClick(it)
            }
        }
    }

    private fun refreshPermissionStates() {
        permissions.forEach { p ->
            p.checkBox.isChecked = p.isGranted
            p.checkBox.isEnabled = !p.isGranted
        }
        // Any path that syncs state closes the dialog once nothing is missing, including the first
        // onResume when everything was already granted.
        if (allPermissionsGranted()) {
            BellLogger.logDebug(TAG, "allPermissionsGranted!")
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        permissions.forEach {
            // Reading from the system each time picks up grants the user made in app settings
            // while the dialog was in the background.
            it.isGranted = EasyPermissions.hasPermissions(requireContext(), it.permission)
        }
        refreshPermissionStates()
        if (!requested) {
            requested = true
            permissions.filter { !it.isGranted }
                .takeIf { it.isNotEmpty() }
                ?.let { list ->
                    EasyPermissions.requestPermissions(
                        this,
                        list.joinToString("\n") { it.rationale },
                        list.joinToString("\n") { it.permission }.hashCode() and 0x0000FFFF,
                        *list.map { it.permission }.toTypedArray()
                    )
                }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        BellLogger.logDebug(TAG, "onPermissionsDenied: $perms")
        // A permanently denied permission shows no prompt when requested again, so the user is
        // sent to the app settings page instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        permissions.forEach { p ->
            p.isGranted = p.isGranted || perms.contains(p.permission)
        }
        refreshPermissionStates()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This forwarding is what makes EasyPermissions call onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        anchorView?.visibility = View.VISIBLE
        anchorView = null
        // Reported before the list is cleared, because all() on an empty list would return true.
        onDismissCallback?.invoke(allPermissionsGranted())
        onDismissCallback = null
        if (::permissions.isInitialized) permissions.clear()
        super.onDestroy()
    }
}
