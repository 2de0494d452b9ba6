/*
 * One selectable choice: the shown text plus its callback string.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import java.io.Serializable

data class VirtualTeacherChoiceOption(val text: String, val callback: String) : Serializable
