/*
 * Renders clip subtitles as SRT text. Each cue becomes a running index line, a timing line built
 * from the clip's start and end, the rich text, and a blank separator line.
 */
package com.liulishuo.lingodarwin.exercise.present.subtitle

import com.liulishuo.lingodarwin.course.assets.ClipSubtitle

class SubtitleSrt {

    companion object {

        fun toSrt(clipSubtitles: List<ClipSubtitle>): String {
            val result = StringBuilder()
            var index = 0
            clipSubtitles.forEach {
                // Pre-increment makes the first cue number 1.
                result.append(++index).append("\n")
                result.append(formatTimestamp(it.beginAt))
                    .append("-->")
                    .append(formatTimestamp(it.endAt)).append("\n")
                    .append(it.richText).append("\n")
                    .append("\n")
            }
            return result.toString()
        }

        // milliseconds -> hh:mm:ss,mmm
        private fun formatTimestamp(beginAt: Long): String {
            // Worked example: 3723456 ms gives 456 ms, 3 s, 2 min and 1 h, which formats as
            // 01:02:03,456. Hours are not wrapped, so they can exceed 99.
            val millis = beginAt % 1000
            val second = beginAt / 1000 % 60
            val minute = beginAt / 1000 / 60 % 60
            val hour = beginAt / 1000 / 60 / 60
            return String.format("%02d:%02d:%02d,%03d", hour, minute, second, millis)
        }
    }

}
