/*
 * Binds conversation history entries to list rows showing an avatar, nickname, tags, relative play
 * time with the scenario name, and a follow toggle. Tapping the toggle on a followed peer opens a
 * confirm dialog whose positive button calls unfollow; otherwise follow runs directly. Both
 * requests first log a tracking action through the host activity, then run on SchedulerProvider's
 * schedulers. On success they mark every row sharing that peerId and redraw the whole list. Each
 * subscription is handed to the activity's addDisposable.
 */
package com.liulishuo.lingodarwin.conversation.history

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonElement
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.modal.ProgressObserver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.navigation.ConversationApi
import com.liulishuo.lingodarwin.conversation.model.ConversationHistoryModel
import com.liulishuo.lingodarwin.conversation.widget.ConversationHistoryTagsView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

class ConversationHistoryAdapter(context: Context) :
        ItemListeners<ConversationHistoryModel, ConversationHistoryAdapter.HistoryViewHolder>(context) {
    /**
     * The adapter needs a BaseActivity context, because any other Context makes this cast throw;
     * the nullable type only lets later calls use ?. safely.
     */
    private var activity: BaseActivity? = context as BaseActivity?

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): HistoryViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_convr_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        val item = getItem(i)
        item.avatar?.let {
            holder.ivAvatar.loadImgFromNetWork(it, R.drawable.avatar_default)
        }
        holder.nameView.text = item.nick
        holder.tagsView.tags = item.tags
        setFollowStyle(holder.followView, item.followed)
        // playedAt is treated as seconds and scaled to milliseconds to match currentTimeMillis, so
        // 1600000000 becomes 1600000000000; a missing value gives an empty time text.
        val time = if (item.playedAt != null) {
            DateUtils.getRelativeTimeText(mContext, item.playedAt!! * 1000,
                    System.currentTimeMillis())
        } else {
            ""
        }

        // The time and the scenario template are joined by one space, so with no playedAt the line
        // starts with a space.
        holder.timeView.text = String.format("%s %s", time,
                mContext.getString(R.string.convr_history_message_template, item.scenarioName))
        // The listener reads the followed state from the model captured at bind time. Because
        // follow and unfollow update that same object and then redraw, the next bind sees the new
        // state.
        holder.followView.setOnClickListener {
            // A null followed counts as not followed. A row without a peerId starts no request,
            // but the click is still tracked.
            if (item.followed == true) {
                item.peerId?.let { it1 -> showUnfollowDialog(it1, item, holder.followView) }
            } else {
                item.peerId?.let { it1 -> follow(it1, item, holder.followView) }
            }
            BehaviorTracker.trackClick(it)
        }
    }

    /**
     * Selected state, label and text colour change together; null is drawn the same as not
     * followed.
     */
    private fun setFollowStyle(view: TextView, followed: Boolean?) {
        if (followed == true) {
            view.isSelected = true
            view.text = mContext.getString(R.string.followed)
            view.setTextColor(mContext.getResources().getColor(R.color.lls_fc_sub))
        } else {
            view.isSelected = false
            view.text = mContext.getString(R.string.follow)
            view.setTextColor(mContext.getResources().getColor(R.color.lls_white))
        }
    }

    /**
     * Logs click_follow with the peer id and the tags joined by commas (empty when tags is null)
     * before calling followUser.
     */
    private fun follow(peerId: String, model: ConversationHistoryModel, view: TextView) {
        activity?.doUmsAction("click_follow", Pair<String, String>("category", "conversation"),
                Pair<String, String>("page_name", "history_conversation"),
                Pair<String, String>("peer_id", peerId),
                Pair<String, String>("tags", model.tags?.joinToString(",") ?: ""))
        val disposable = DWApi.getInstance().createService(ConversationApi::class.java).followUser(peerId)
                .compose(SchedulerProvider.applySchedulers())
                .subscribeWith(object : ProgressObserver<JsonElement>(mContext, false) {
                    override fun onSuccess(k: JsonElement) {
                        super.onSuccess(k)
                        // The bound model is set first. updateFollowedState then also updates any
                        // other rows for the same peer, keeping duplicate entries in step.
                        model.followed = true
                        updateFollowedState(peerId,true)
                        ToastUtil.show(AppContext.getContext(),
                                R.string.convr_follow_success)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtil.show(AppContext.getContext(),
                                R.string.convr_follow_fail)
                    }
                })
        activity?.addDisposable(disposable)
    }

    /**
     * Scans all rows and updates each one with a matching peerId, then rebinds the entire list
     * rather than single positions.
     */
    private fun updateFollowedState(peerId: String,followed:Boolean) {
        mLists.forEach {
            if (it.peerId == peerId){
                it.followed = followed
            }
        }
        this.notifyDataSetChanged()
    }

    /**
     * Only the positive button leads to unfollow; the cancel listener adds nothing beyond the
     * dialog's own dismissal.
     */
    private fun showUnfollowDialog(peerId: String, model: ConversationHistoryModel, view: TextView) {
        val dialog = AlertDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.do_not_follow))
                .setNegativeButton(mContext.getString(R.string.cancel), CancelClickListener)
                .setPositiveButton(mContext.getString(R.string.ensure), ConfirmClickListener(peerId,
                        model, view)).create()
        dialog.show()
    }

    /**
     * A stateless no-op listener shared as a single object by every dialog.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {}
    }

    /**
     * An inner class, so it can reach the adapter's unfollow; it holds the row data captured when
     * the dialog was built.
     */
    private inner class ConfirmClickListener(var peerId: String,
                                             var model: ConversationHistoryModel,
                                             var view: TextView) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            unfollow(peerId, model, view)
        }
    }

    /**
     * Mirrors follow, using click_unfollow and unfollowUser; on success it clears followed on the
     * model and on every matching row.
     */
    private fun unfollow(peerId: String, model: ConversationHistoryModel, view: TextView) {
        activity?.doUmsAction("click_unfollow", Pair<String, String>("category", "conversation"),
                Pair<String, String>("page_name", "history_conversation"),
                Pair<String, String>("peer_id", peerId),
                Pair<String, String>("tags", model.tags?.joinToString(",") ?: ""))

        val disposable = DWApi.getInstance().createService(ConversationApi::class.java).unfollowUser(peerId)
                .compose(SchedulerProvider.applySchedulers())
                .subscribeWith(object : ProgressObserver<JsonElement>(mContext, false) {
                    override fun onSuccess(k: JsonElement) {
                        super.onSuccess(k)
                        model.followed = false
                        updateFollowedState(peerId,false)
                        // These toasts use the activity as their context, while follow uses the
                        // application context.
                        ToastUtil.show(activity,
                                R.string.convr_follow_cancel_success)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtil.show(activity,
                                R.string.convr_follow_cancel_fail)
                    }
                })
        activity?.addDisposable(disposable)
    }

    /**
     * Looks up each row view once when the holder is created, so binding reuses the references
     * instead of searching the layout again.
     */
    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: RoundImageView = view.findViewById<View>(R.id.riv_avatar) as RoundImageView
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val followView: TextView = view.findViewById(R.id.tv_follow)
        val tagsView: ConversationHistoryTagsView = view.findViewById(R.id.ll_tags_layout)
        val timeView: TextView = view.findViewById(R.id.tv_time_message)
    }
}
