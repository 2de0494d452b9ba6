package com.liulishuo.overlord.child.config

// 将毫秒数格式化为 mm:ss
fun Int.formatDuration(): String {
    // Example: 60000 gives "01:00" and 605000 gives "10:05"; minutes run past 59.
    val seconds = this / 1000
    return String.format("%02d:%02d", seconds / 60, seconds % 60)
}
