/*
 * Groups a lesson part's id with its resource pack, cover and video URLs.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class LessonPart(val partId: String, val resourcePackUrl: String, val coverUrl: String,
                 val videoUrl: String) : DWRetrofitable
