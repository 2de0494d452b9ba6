/*
 * Holds a single QR code string received as a network model.
 */
package com.liulishuo.lingodarwin.share.api

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class QrCodeModel(val qrcode: String) : DWRetrofitable
