package com.liulishuo.russell

/**
 * The name the preludes and the UI give to the flow a processor runs in.
 */
typealias AuthContext = AuthFlow
