/*
 * Holds a tree of display strings (opening lines, read-after guide and scoring texts with four
 * level entries, portrait questions and a course recommendation) and lets the whole tree travel
 * through an Android Parcel. Each class writes its fields in a fixed order in writeToParcel and
 * reads them back in that same order in its Parcel constructor, which its CREATOR calls. Nested
 * objects go through writeParcelable and readParcelable, so parceling a GuideText walks down
 * through Data, Darwin, ReadAfterScoring and the level classes in turn. The outer companion also
 * keeps a lazily built DEFAULT instance.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Wrapper around one Data; its parcel form is Data's class name, as written by writeParcelable,
 * followed by Data's own fields.
 */
data class GuideText(val data: Data) : Parcelable, DWRetrofitable {
    /**
     * readParcelable first reads the stored class name, then uses the supplied class loader to
     * resolve it and call that class's CREATOR, here Data.CREATOR.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<Data>(Data::class.java.classLoader)
    )

    /**
     * Groups the text sections: three nested Parcelables plus recommendCourses, which is a plain
     * string.
     */
    data class Data(
            val darwin: Darwin,
            val openning: Openning,
            val portraitQuestions: PortraitQuestions,
            val recommendCourses: String
    ) : Parcelable, DWRetrofitable {
        // The read order has to mirror writeToParcel exactly: three readParcelable calls, then one
        // readString. A Parcel stores no field names, so reordering either side misaligns every
        // value after the change.
        constructor(source: Parcel) : this(
                source.readParcelable<Darwin>(Darwin::class.java.classLoader),
                source.readParcelable<Openning>(Openning::class.java.classLoader),
                source.readParcelable<PortraitQuestions>(PortraitQuestions::class.java.classLoader),
                source.readString()
        )

        // with(dest) makes the Parcel the receiver so each bare write call goes to dest. The
        // incoming flags are not passed on, and every nested object is written with 0.
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeParcelable(darwin, 0)
            writeParcelable(openning, 0)
            writeParcelable(portraitQuestions, 0)
            writeString(recommendCourses)
        }

        // 0 declares no file descriptors in the contents; every field in this tree is a string or
        // another object of the same kind.
        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(source: Parcel): Data = Data(source)
                // Returns an all-null array of the requested size for the framework to fill; size
                // 3 gives [null, null, null].
                override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
            }
        }

        // Four opening strings, written and read with writeString and readString in declaration
        // order.
        data class Openning(
                val newUserOpenning: String,
                val darwinExpired: String,
                val darwinNotExpired: String,
                val ptInterrupt: String
        ) : Parcelable, DWRetrofitable {
            /**
             * All four reads return strings, so an order mismatch with writeToParcel would not
             * fail loudly. It would silently swap values, for example putting darwinExpired's text
             * into newUserOpenning.
             */
            constructor(source: Parcel) : this(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            )

            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(newUserOpenning)
                writeString(darwinExpired)
                writeString(darwinNotExpired)
                writeString(ptInterrupt)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Openning> = object : Parcelable.Creator<Openning> {
                    override fun createFromParcel(source: Parcel): Openning = Openning(source)
                    override fun newArray(size: Int): Array<Openning?> = arrayOfNulls(size)
                }
            }
        }

        // Pairs the read-after guide texts with the read-after scoring texts.
        data class Darwin(
                val readAfterGuide: ReadAfterGuide,
                val readAfterScoring: ReadAfterScoring
        ) : Parcelable, DWRetrofitable {
            /**
             * Guide first, scoring second, matching the two writeParcelable calls below.
             */
            constructor(source: Parcel) : this(
                    source.readParcelable<ReadAfterGuide>(ReadAfterGuide::class.java.classLoader),
                    source.readParcelable<ReadAfterScoring>(ReadAfterScoring::class.java.classLoader)
            )

            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeParcelable(readAfterGuide, 0)
                writeParcelable(readAfterScoring, 0)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Darwin> = object : Parcelable.Creator<Darwin> {
                    override fun createFromParcel(source: Parcel): Darwin = Darwin(source)
                    override fun newArray(size: Int): Array<Darwin?> = arrayOfNulls(size)
                }
            }

            /**
             * Four guide strings, parceled in declaration order.
             */
            data class ReadAfterGuide(
                    val buttonText: String,
                    val guideText: String,
                    val ptGuideText: String,
                    val readAfterTip: String
            ) : Parcelable, DWRetrofitable {
                /**
                 * Reads buttonText, guideText, ptGuideText and readAfterTip in the order
                 * writeToParcel wrote them.
                 */
                constructor(source: Parcel) : this(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                )

                override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                    writeString(buttonText)
                    writeString(guideText)
                    writeString(ptGuideText)
                    writeString(readAfterTip)
                }

                override fun describeContents() = 0

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<ReadAfterGuide> = object : Parcelable.Creator<ReadAfterGuide> {
                        override fun createFromParcel(source: Parcel): ReadAfterGuide = ReadAfterGuide(source)
                        override fun newArray(size: Int): Array<ReadAfterGuide?> = arrayOfNulls(size)
                    }
                }
            }

            /**
             * buttonText2 is the only nullable field in the whole tree; the four level entries
             * always follow it.
             */
            data class ReadAfterScoring(
                    val buttonText: String,
                    val buttonText2: String?,
                    val level1: Level1,
                    val level2: Level2,
                    val level3: Level3,
                    val level4: Level4
            ) : Parcelable, DWRetrofitable {
                /**
                 * A null buttonText2 round-trips: writeString records a null marker and readString
                 * returns null, which the nullable parameter accepts.
                 */
                constructor(source: Parcel) : this(
                        source.readString(),
                        source.readString(),
                        source.readParcelable<Level1>(Level1::class.java.classLoader),
                        source.readParcelable<Level2>(Level2::class.java.classLoader),
                        source.readParcelable<Level3>(Level3::class.java.classLoader),
                        source.readParcelable<Level4>(Level4::class.java.classLoader)
                )

                /**
                 * Two strings come first, then the levels in order 1 to 4. The constructor above
                 * depends on this exact sequence.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                    writeString(buttonText)
                    writeString(buttonText2)
                    writeParcelable(level1, 0)
                    writeParcelable(level2, 0)
                    writeParcelable(level3, 0)
                    writeParcelable(level4, 0)
                }

                override fun describeContents() = 0

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<ReadAfterScoring> = object : Parcelable.Creator<ReadAfterScoring> {
                        override fun createFromParcel(source: Parcel): ReadAfterScoring = ReadAfterScoring(source)
                        override fun newArray(size: Int): Array<ReadAfterScoring?> = arrayOfNulls(size)
                    }
                }

                /**
                 * Level1 to Level4 share the same two-string shape and parcel layout but are
                 * separate classes. writeParcelable stores each one's own class name, so
                 * readParcelable picks the matching CREATOR.
                 */
                data class Level1(
                        val comment: String,
                        val ptGuideText: String
                ) : Parcelable, DWRetrofitable {
                    /**
                     * comment first, then ptGuideText, matching writeToParcel.
                     */
                    constructor(source: Parcel) : this(
                            source.readString(),
                            source.readString()
                    )

                    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                        writeString(comment)
                        writeString(ptGuideText)
                    }

                    override fun describeContents() = 0

                    companion object {
                        @JvmField
                        val CREATOR: Parcelable.Creator<Level1> = object : Parcelable.Creator<Level1> {
                            override fun createFromParcel(source: Parcel): Level1 = Level1(source)
                            override fun newArray(size: Int): Array<Level1?> = arrayOfNulls(size)
                        }
                    }
                }

                /**
                 * Same layout as Level1: comment, then ptGuideText.
                 */
                data class Level2(
                        val comment: String,
                        val ptGuideText: String
                ) : Parcelable, DWRetrofitable {
                    /**
                     * Reads the two strings in the order writeToParcel wrote them.
                     */
                    constructor(source: Parcel) : this(
                            source.readString(),
                            source.readString()
                    )

                    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                        writeString(comment)
                        writeString(ptGuideText)
                    }

                    override fun describeContents() = 0

                    companion object {
                        @JvmField
                        val CREATOR: Parcelable.Creator<Level2> = object : Parcelable.Creator<Level2> {
                            override fun createFromParcel(source: Parcel): Level2 = Level2(source)
                            override fun newArray(size: Int): Array<Level2?> = arrayOfNulls(size)
                        }
                    }
                }

                /**
                 * Same layout as Level1: comment, then ptGuideText.
                 */
                data class Level3(
                        val comment: String,
                        val ptGuideText: String
                ) : Parcelable, DWRetrofitable {
                    /**
                     * Reads the two strings in the order writeToParcel wrote them.
                     */
                    constructor(source: Parcel) : this(
                            source.readString(),
                            source.readString()
                    )

                    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                        writeString(comment)
                        writeString(ptGuideText)
                    }

                    override fun describeContents() = 0

                    companion object {
                        @JvmField
                        val CREATOR: Parcelable.Creator<Level3> = object : Parcelable.Creator<Level3> {
                            override fun createFromParcel(source: Parcel): Level3 = Level3(source)
                            override fun newArray(size: Int): Array<Level3?> = arrayOfNulls(size)
                        }
                    }
                }

                /**
                 * Same layout as Level1: comment, then ptGuideText.
                 */
                data class Level4(
                        val comment: String,
                        val ptGuideText: String
                ) : Parcelable, DWRetrofitable {
                    /**
                     * Reads the two strings in the order writeToParcel wrote them.
                     */
                    constructor(source: Parcel) : this(
                            source.readString(),
                            source.readString()
                    )

                    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                        writeString(comment)
                        writeString(ptGuideText)
                    }

                    override fun describeContents() = 0

                    companion object {
                        @JvmField
                        val CREATOR: Parcelable.Creator<Level4> = object : Parcelable.Creator<Level4> {
                            override fun createFromParcel(source: Parcel): Level4 = Level4(source)
                            override fun newArray(size: Int): Array<Level4?> = arrayOfNulls(size)
                        }
                    }
                }
            }
        }

        // Two portrait question strings, parceled as profession and then purpose.
        data class PortraitQuestions(
                val profession: String,
                val purpose: String
        ) : Parcelable, DWRetrofitable {
            /**
             * profession is read before purpose, matching writeToParcel.
             */
            constructor(source: Parcel) : this(
                    source.readString(),
                    source.readString()
            )

            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(profession)
                writeString(purpose)
            }

            override fun describeContents() = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<PortraitQuestions> = object : Parcelable.Creator<PortraitQuestions> {
                    override fun createFromParcel(source: Parcel): PortraitQuestions = PortraitQuestions(source)
                    override fun newArray(size: Int): Array<PortraitQuestions?> = arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Writes only Data, with flag 0. The matching read is the Parcel constructor at the top of
     * this class.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(data, 0)
    }

    /**
     * No file descriptors in the contents, same as every nested class.
     */
    override fun describeContents() = 0

    companion object {
        /**
         * Static CREATOR through which the framework rebuilds a GuideText from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GuideText> = object : Parcelable.Creator<GuideText> {
            override fun createFromParcel(source: Parcel): GuideText = GuideText(source)
            override fun newArray(size: Int): Array<GuideText?> = arrayOfNulls(size)
        }

        /**
         * createDefaultGuideText runs only on the first access, and its result is cached for later
         * calls. Kotlin's lazy without a mode argument synchronizes that first build, so
         * concurrent callers get the same instance.
         */
        val DEFAULT: GuideText by lazy { createDefaultGuideText() }
    }
}
