/*
 * Reads and changes the WeChat study-reminder state for the settings screen and writes it into
 * SettingsViewModel. loadWeChatState joins the notification-permission check with the fetched
 * binding info to set isWeChatBound and isWeChatRemindOn. switchWeChatRemind either turns the push
 * setting off, or, when enabling, runs the steps the current bind and follow state require. It
 * then calls loadWeChatState so the view model matches the server.
 */
package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import rx.Single
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2

/**
 * Single.zip writes the view model only when both tasks succeed. A failed permission check counts
 * as not authorized. A failed info fetch fails the returned Single and leaves the view model
 * untouched.
 */
@Suppress("MemberNameEqualsClassName")
fun loadWeChatState(context: SettingsActivity, viewModel: SettingsViewModel): Single<Unit> {
    val checkBindTask = CheckWeChatBindTask(context)
    val fetchInfoTask = FetchWeChatInfoTask(context)
    return Single.zip(
                /*
                * 返回结果含义：
                * 第一个参数：是否授权通知
                * 第二个参数：微信绑定信息
                * */
                // 开启通知权限检测时出错就显示为未开启
                checkBindTask.execute(Unit).onErrorReturn(ErrorToFalseMapper),
                fetchInfoTask.execute(Unit).doOnError(NoOpErrorAction),
                Func2<Boolean, SettingService.UserWeChatInfo, Unit> { isAuthorize, weChatInfo ->
                    val providers = weChatInfo.bind
                    // 是否绑定了微信
                    val isBindWeChat =
                        providers?.contains(SettingService.BindProvider.WeChat.providerName) ?: false
                    // 是否关注了微信公众号
                    val isFollowWechat = weChatInfo.follow_official_account
                    // 设置是否绑定微信
                    viewModel.isWeChatBound.set(isBindWeChat)
                    // 设置提醒开关:已绑定且已开启通知和关注公众号
                    viewModel.isWeChatRemindOn.set(isBindWeChat && isFollowWechat && isAuthorize)
                }
    )
}

fun switchWeChatRemind(
    enable: Boolean,
    context: SettingsActivity,
    viewModel: SettingsViewModel
): Single<Unit> {

    val bindTask = WeChatBindTask(
        enable,
        context
    )

    // The switch reads off before the request is sent, and stays off even if the request then
    // fails.
    if (!enable) {
        // 关闭微信学习提醒
        viewModel.isWeChatRemindOn.set(false)
        return bindTask.bindWeChat(Unit)
    }

    val fetchInfoTask = FetchWeChatInfoTask(context)
    val nameTask = WeChatNameTask(context, viewModel)
    val bindWeChatTask = BindWeChatTask(context, viewModel)
    val officialAccountTask = OfficialAccountTask(viewModel)
    return fetchInfoTask.execute(Unit)
                .flatMap { weChatInfo ->
                    val providers = weChatInfo.bind
                    // 是否绑定了微信
                    val isBindWeChat =
                        providers?.contains(SettingService.BindProvider.WeChat.providerName) ?: false
                    // 是否关注了微信公众号
                    val isFollowWechat = weChatInfo.follow_official_account

                    // Wraps a recursive call of switchWeChatRemind, so a fresh fetch picks the
                    // next step once binding has finished.
                    val applyRemindTask = object : DwTask<Unit, Unit>() {
                        override fun execute(input: Unit): Single<Unit> {
                            return applyRemind(input)
                        }

                        @Suppress("FunctionNaming")
                        /**
                         *  重新执行开启微信提醒
                         */
                        private fun applyRemind(input: Unit): Single<Unit> {
                            // The returned Single is chained in, so this task completes when the
                            // re-run enable flow does.
                            return switchWeChatRemind(
                                enable = enable,
                                context = context,
                                viewModel = viewModel
                            )
                        }
                    }
                    // 根据绑定和关注状态选择要执行的任务
                    return@flatMap when {
                        // Neither bound nor following. After name lookup and binding, the
                        // restarted flow chooses its branch from the newly fetched state.
                        !isBindWeChat && !isFollowWechat -> {
                            // 拼接 - 调用微信绑定
                            // 拼接 - 重新开启提醒
                            ValueTask(weChatInfo)
                                .pipe(nameTask)
                                .andThen(bindWeChatTask)
                                .andThen(applyRemindTask)
                        }
                        // Already following, so once bound only the push setting remains, which
                        // bindTask sends with enable true.
                        !isBindWeChat && isFollowWechat -> {
                            // 拼接 - 调用微信绑定
                            // 拼接 - 已关注公众号，后续同已绑定
                            ValueTask(weChatInfo)
                                .pipe(nameTask)
                                .andThen(bindWeChatTask)
                                .andThen(bindTask)
                        }
                        isBindWeChat && !isFollowWechat -> {
                            // 拼接 - 提醒用户关注公众号
                            officialAccountTask
                        }
                        else -> {
                            // 设置微信提醒
                            bindTask
                        }
                    }.execute(Unit)
                }.flatMap {
                    // Runs after every enable branch, re-reading the server state into the view
                    // model. The path through applyRemindTask also does this inside the restarted
                    // flow, so it loads twice.
                    loadWeChatState(context, viewModel)
                }
}

/**
 * Turns any permission-check error into false, meaning notifications are not authorized.
 */
@Suppress("UtilityClassWithPublicConstructor")
private object ErrorToFalseMapper :
    Func1<Throwable, Boolean> {
    override fun call(throwable: Throwable): Boolean {
        return false
    }
}

/**
 * Does nothing; as a doOnError action it lets the error still reach subscribers.
 */
@Suppress("UtilityClassWithPublicConstructor")
private object NoOpErrorAction :
    Action1<Throwable> {
    override fun call(throwable: Throwable) {
    }
}
