/*
 * Turns a phoneme-pro course activity into a tree of sentence, chunk and sub-chunk nodes, each
 * with an audio path, a scorer URL and a span within the sentence. create calls buildNodeTree,
 * which looks up each node's audio by id and appends sub-chunk IPA spans to a shared list. The
 * root's scorer URL becomes the activity's. Spans come from Data, which converts text through
 * html2span.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import androidx.annotation.VisibleForTesting
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.BellPhonemePro
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.util.HtmlCompatUtils

data class BellPhonemeProData(
    override val activityId: String,
    override val activityType: ActivityType.Enum,
    override val finishActivityEventId: String,
    override val segmentType: SegmentType.Type,
    override val scorerUrl: String,
    val lessonId: String,
    val rootNode: Node,
    val ipas: List<Ipa>
) : ActivityData() {

    companion object {

        /**
         * Mutable and shared: every Data start, end and spokenText uses whatever converter is
         * assigned here.
         */
        var html2span: (String) -> CharSequence = {
            HtmlCompatUtils.fromHtml(it)
        }

        fun create(
            lessonId: String,
            activity: Activity,
            finishActivityEventId: String,
            segmentType: SegmentType.Type
        ): BellPhonemeProData {
            val phonemepro = activity.bell_phoneme_pro
            val audios = activity.asset.audios
            val ipas = arrayListOf<Ipa>()
            // Any failure, such as an audio id missing from the asset, yields a level -1
            // placeholder root with empty text, no children and an empty scorer URL; ipas keeps
            // whatever was added before the failure.
            val rootNode = try {
                buildNodeTree(phonemepro, audios, { AudioPathResolver.instance.resolvePath(it) }, ipas)
            } catch (e: Exception) {
                Node(-1, Data("", "", "", "", "", 0), null, listOf())
            }
            return BellPhonemeProData(
                activity.resource_id, activity.type, finishActivityEventId, segmentType,
                rootNode.data.scorerUrl, lessonId, rootNode, ipas
            )
        }

        /**
         * Builds the sentence (level 0), chunk (level 1) and sub-chunk (level 2) nodes,
         * collecting the IPA span of every sub-chunk into [ipas].
         */
        @VisibleForTesting
        fun buildNodeTree(
            phonemePro: BellPhonemePro,
            audios: List<PBAudio>,
            pathProvider: (filename: String) -> String,
            ipas: ArrayList<Ipa>
        ): Node {

            // The children lists stay mutable, so nodes can be built with their parent before
            // their children exist.
            val sentenceChildren = arrayListOf<Node>()
            val sentenceAudio = audios.findAudio(phonemePro.audio_id)
            val sentenceData = Data(
                pathProvider(sentenceAudio.filename ?: ""),
                sentenceAudio.resource_id,
                sentenceAudio.rich_text,
                sentenceAudio.rich_text,
                sentenceAudio.scorer_url ?: "",
                0
            )
            val sentenceNode = Node(0, sentenceData, null, sentenceChildren)

            // Each chunk searches the sentence from where the previous chunk ended, so repeated
            // text maps to the right occurrence: in "go, go" chunk one is 0..2 and chunk two,
            // searched from 2, is 4..6.
            var sentEndIndex = 0
            phonemePro.chunks.forEach { chunk ->

                val chunkChildren = arrayListOf<Node>()
                val chunkAudio = audios.findAudio(chunk.audio_id)
                val chunkData = Data(
                    pathProvider(chunkAudio.filename ?: ""),
                    chunkAudio.resource_id,
                    sentenceAudio.rich_text,
                    chunkAudio.rich_text,
                    chunkAudio.scorer_url ?: "",
                    sentEndIndex
                )
                val chunkNode = Node(1, chunkData, sentenceNode, chunkChildren)

                // Sub-chunks restart at their chunk's start and chain the same way, so their spans
                // are positions in the whole sentence text.
                var wordEndIndex = chunkData.start
                chunk.sub_chunks.forEach { subChunk ->

                    val subChunkAudio = audios.findAudio(subChunk.audio_id)
                    val subChunkData = Data(
                        pathProvider(subChunkAudio.filename ?: ""),
                        subChunkAudio.resource_id,
                        sentenceAudio.rich_text,
                        subChunkAudio.rich_text,
                        subChunkAudio.scorer_url ?: "",
                        wordEndIndex
                    )
                    val subChunkNode = Node(2, subChunkData, chunkNode, listOf())
                    chunkChildren.add(subChunkNode)
                    // IPA spans are listed in sentence order, one per sub-chunk.
                    ipas.add(Ipa(subChunk.ipa_text, subChunkData.start, subChunkData.end))

                    wordEndIndex = subChunkData.end
                }

                sentenceChildren.add(chunkNode)

                sentEndIndex = chunkData.end
            }

            return sentenceNode
        }

        /**
         * Returns the first audio with a matching resource id and throws IllegalStateException
         * when there is none.
         */
        private fun List<PBAudio>.findAudio(resourceId: String): PBAudio {
            return firstOrNull { it.resource_id == resourceId } ?: throw IllegalStateException("Not found audio($resourceId)")
        }
    }
}
