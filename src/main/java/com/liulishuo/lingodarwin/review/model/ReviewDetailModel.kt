/*
 * Describes a review item as an immutable tree of Kotlin data classes. The top-level record holds
 * identity, display and flag fields plus one Content, which divides into an optional preblock of
 * media, a list of knowledge points and a list of vocabularies. Every class in the tree, the root
 * included, implements DWRetrofitable. Nullable lists mark sections that may be absent, so readers
 * must treat null separately from an empty list.
 */
package com.liulishuo.lingodarwin.review.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ReviewDetailModel(
    val id: String,
    val module: Long,
    val label: String,
    val icon: String,
    val name: String,
    val unlock: Boolean,
    val content: Content,
    val containZhText: Boolean,
    val reviewValid: Boolean
) : DWRetrofitable {

    /**
     * Any of these three sections may be null, so code walking the content has to check each one
     * before iterating.
     */
    data class Content(
        val preblock: Preblock?,
        val knowledgePoints: List<KnowledgePoint>?,
        val vocabularies: List<Vocabulary>?
    ) : DWRetrofitable {

        /**
         * proficiency defaults to 0f when a Kotlin caller leaves it out, and it is kept apart from
         * the lowMastery flag.
         */
        data class KnowledgePoint(
            val title: String,
            val examples: List<Example>?,
            val lowMastery: Boolean,
            val proficiency: Float = 0f
        ) : DWRetrofitable {

            data class Example(
                val example: String
            ) : DWRetrofitable
        }

        data class Vocabulary(
            val word: String,
            val briefs: List<Brief>?
        ) : DWRetrofitable {

            data class Brief(
                val pos: String,
                val content: String?
            ) : DWRetrofitable
        }

        /**
         * Media is nested two levels deep: each VideoList holds Videos, and each Video holds
         * optional Clips; AudioList pairs audios with pictures.
         */
        data class Preblock(
            val videos: List<VideoList>?,
            val audios: List<AudioList>?,
            val dialoguePlays: List<DialoguePlays>?
        ) : DWRetrofitable {

            data class VideoList(
                val videos: List<Video>?
            ) : DWRetrofitable {

                data class Video(
                    val id: String,
                    val url: String,
                    val clips: List<Clip>?
                ) : DWRetrofitable {

                    /**
                     * zhText defaults to null, as it does in Audio, so a clip without a
                     * translation needs no extra argument.
                     */
                    data class Clip(
                        val richText: String,
                        val zhText: String? = null
                    ) : DWRetrofitable
                }
            }

            data class AudioList(
                val audios: List<Audio>?,
                val pictures: List<Picture>?
            ) : DWRetrofitable {

                data class Audio(
                    val id: String,
                    val url: String,
                    val text: String,
                    val durationMsec: Long,
                    val zhText: String? = null
                ) : DWRetrofitable

                data class Picture(
                    val id: String,
                    val url: String
                ) : DWRetrofitable
            }

            /**
             * Holds the picture as a plain string rather than a Picture object, and reuses the
             * DialogueSentence type nested in TextBookItem.
             */
            data class DialoguePlays(
                val picture: String,
                val dialogueSentences: List<TextBookItem.DialogueSentence>?
            ) : DWRetrofitable
        }
    }
}
