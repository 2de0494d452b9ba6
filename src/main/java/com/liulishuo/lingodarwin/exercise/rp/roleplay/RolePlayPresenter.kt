/*
 * Shows the full dialogue as a list when a timeout is signalled. The list is hidden at
 * construction. When observeTimeout is subscribed, the other views are hidden and the RecyclerView
 * gets an adapter that puts user-role sentences in the left layout with the left avatar and all
 * other sentences in the right layout.
 */
package com.liulishuo.lingodarwin.exercise.rp.roleplay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.rp.RolePlayData
import com.liulishuo.lingodarwin.exercise.rp.RolePlaySingleSentence
import rx.Completable
import rx.Observable

class RolePlayPresenter(private val data: RolePlayData, private val recyclerView: RecyclerView, vararg otherViews: View) : TimeoutSignal {

    init {
        recyclerView.visibility = View.GONE
    }

    /**
     * A vararg parameter arrives as an array that methods cannot reach, so it is kept as a
     * property for observeTimeout.
     */
    private val otherViews = otherViews

    /**
     * The setup runs on each subscription and builds a fresh adapter every time. Because the
     * Completable is converted with toObservable, subscribers receive completion and never a
     * Boolean.
     */
    override fun observeTimeout(): Observable<Boolean> {
        return Completable.fromAction {
            for (view in this.otherViews)
                view.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager =
                    LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = RolePlayAdapter(recyclerView.context, data)
        }
            .toObservable()
    }

    /**
     * View type 0 inflates the left item layout and any other type inflates the right one.
     */
    private class RolePlayAdapter internal constructor(private val context: Context, private val data: RolePlayData) : RecyclerView.Adapter<RolePlayAdapter.SentenceViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SentenceViewHolder {

            val inflater = LayoutInflater.from(context)
            return if (viewType == 0) {
                SentenceViewHolder(
                        inflater
                            .inflate(
                                R.layout.view_role_play_item_left, parent,
                                false
                            )
                )
            } else {
                SentenceViewHolder(
                        inflater
                            .inflate(
                                R.layout.view_role_play_item_right, parent,
                                false
                            )
                )
            }
        }

        override fun onBindViewHolder(holder: SentenceViewHolder, position: Int) {
            // Each element is cast to RolePlaySingleSentence; an element of another type throws
            // ClassCastException here and in getItemViewType.
            holder.bindSentence(data.sentences[position] as RolePlaySingleSentence)
        }

        override fun getItemViewType(position: Int): Int {
            // Returns 0 for user-role sentences and 1 otherwise, matching the layout choice in
            // onCreateViewHolder.
            return if ((data.sentences[position] as RolePlaySingleSentence).isUserRole) 0 else 1
        }

        override fun getItemCount(): Int {
            return data.sentences.size
        }

        /**
         * It is an inner class so bindSentence can read the adapter's data for the avatar paths.
         */
        internal inner class SentenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val avatarView: ImageView = itemView.findViewById(R.id.role_play_avatar)
            private val contentView: TextView = itemView.findViewById(R.id.role_play_content)

            /**
             * The avatar follows the same isUserRole test as the view type, so the left avatar
             * always appears in the left layout and the right avatar in the right layout.
             */
            internal fun bindSentence(sentence: RolePlaySingleSentence) {
                val avatarPath: String = if (sentence.isUserRole) {
                    data.rolePlayLeftAvatarPath
                } else {
                    data.rolePlayRightAvatarPath
                }
                avatarView.loadImgFromLocal(avatarPath)
                contentView.text = sentence.scorerSentence.text
            }
        }
    }
}
