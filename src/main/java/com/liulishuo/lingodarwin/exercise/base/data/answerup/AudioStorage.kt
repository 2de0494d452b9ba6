/*
 * Describes where an answer's audio is stored, as a storage kind code plus a URI. The constructor
 * is private, so instances come only from the two companion factories.
 */
package com.liulishuo.lingodarwin.exercise.base.data.answerup

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

class AudioStorage private constructor(val kind: Int, val uri: String) : DWRetrofitable, Serializable {

    override fun toString(): String {
        return "AudioStorage(kind:$kind,uri:$uri)"
    }

    companion object {

        const val KIND_INVALID = 0
        const val KIND_S3 = 1
        const val KIND_QINIU = 2

        /**
         * empty() pairs KIND_INVALID with an empty URI, while create() accepts any kind value
         * unchecked.
         */
        @JvmStatic
        fun empty(): AudioStorage {
            return AudioStorage(KIND_INVALID, "")
        }

        @JvmStatic
        fun create(kind: Int, uri: String): AudioStorage {
            return AudioStorage(kind, uri)
        }
    }
}
