/*
 * Flattens a review preblock into one ordered list of textbook items: Listening, then Dialogue,
 * then Vocabulary. Each section gets a Title only when it has content.
 */
package com.liulishuo.lingodarwin.review.presenter

import com.liulishuo.lingodarwin.review.model.ReviewDetailModel
import com.liulishuo.lingodarwin.review.model.TextBookItem

fun buildTextBookItems(preblock: ReviewDetailModel.Content.Preblock): List<TextBookItem> {
    val items = mutableListOf<TextBookItem>()
    // Uses only the first video of the first video group. Its Video item is followed by one
    // Subtitle per clip.
    preblock.videos?.getOrNull(0)?.videos?.getOrNull(0)?.let { video ->
        items.add(
            TextBookItem.Video(video.url)
        )
        video.clips?.forEach {
            items.add(
                TextBookItem.Subtitle(
                    it.richText,
                    it.zhText
                )
            )
        }
    }
    //prepend a title to the video items
    if (items.isNotEmpty()) {
        // At this point the list holds only listening items, so index 0 puts the title at the top.
        items.add(0, TextBookItem.Title("Listening"))
    }
    preblock.dialoguePlays?.getOrNull(0)?.let { dialogue ->
        val pictures = dialogue.picture
        val dialogueSentences = dialogue.dialogueSentences
        // Only the first dialogue play is used. It gets a title when it has pictures or at least
        // one sentence.
        if (pictures.isNotEmpty() || !dialogueSentences.isNullOrEmpty()) {
            items.add(TextBookItem.Title("Dialogue"))
        }
        pictures.takeIf { it.isNotEmpty() }?.let {
            items.add(TextBookItem.Picture(it))
        }
        dialogueSentences?.let { items.addAll(it) }
    }
    preblock.audios.takeIf { !it.isNullOrEmpty() }?.let {
        items.add(TextBookItem.Title("Vocabulary"))
    }
    // Each audio becomes one Vocabulary item. For example, three pictures give a single url while
    // two give both, and a missing first url becomes an empty string.
    preblock.audios?.forEach {
        // with more than two pictures only the first one is shown
        val urls = if ((it.pictures?.size ?: 0) > 2) {
            listOf(it.pictures?.firstOrNull()?.url ?: "")
        } else {
            it.pictures?.map { it.url } ?: emptyList()
        }
        items.add(
            TextBookItem.Vocabulary(
                urls,
                it.audios?.map { pronunciation ->
                    TextBookItem.Vocabulary.Pronunciation(
                        pronunciation.text,
                        pronunciation.url,
                        pronunciation.zhText
                    )
                } ?: emptyList()
            )
        )
    }
    return items
}
