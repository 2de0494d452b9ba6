/*
 * Gathers resource ids from the module's R class into nested objects by kind: layouts, view ids,
 * colors and drawables. Each val holds the R constant of the same name, so reading
 * LiveResources.IdRes2.tvTitle gives R.id.tvTitle.
 */
package com.liulishuo.overlord.live

/**
 * The live room dialogs' resources, by the names the dialogs use; they point at R.
 */
object LiveResources {

    /**
     * Layouts of the entry list dialog and of one row in it; a Kotlin object sets its vals when it
     * is first touched, so R is read at that moment.
     */
    object LayoutRes {
        val dialog_entry_list = R.layout.dialog_entry_list
        val item_dialog_entry = R.layout.item_dialog_entry
    }

    /**
     * The question dialog's layout and the layout of one of its options.
     */
    object LayoutRes2 {
        val dialog_question_mct = R.layout.dialog_question_mct
        val item_dialog_question_mct_option = R.layout.item_dialog_question_mct_option
    }

    /**
     * View ids found in the layouts above; each name matches its R.id name one to one.
     */
    object IdRes2 {
        val clContainer = R.id.clContainer
        val ivCover = R.id.ivCover
        val ivDialogHide = R.id.ivDialogHide
        val ivDialogQuestionHide = R.id.ivDialogQuestionHide
        val progressBar = R.id.progressBar
        val recyclerViewQuestionOptions = R.id.recyclerViewQuestionOptions
        val rvEntryList = R.id.rvEntryList
        val stvSubmit = R.id.stvSubmit
        val tvBegin = R.id.tvBegin
        val tvDialogQuestionContent = R.id.tvDialogQuestionContent
        val tvDialogTitle = R.id.tvDialogTitle
        val tvEntrySubtitle = R.id.tvEntrySubtitle
        val tvEntryTitle = R.id.tvEntryTitle
        val tvOptionText = R.id.tvOptionText
        val tvProgressValue = R.id.tvProgressValue
        val tvStart = R.id.tvStart
        val tvTitle = R.id.tvTitle
    }

    object ColorRes2 {
        val black = R.color.black
        val white = R.color.white
    }

    object DrawableRes2 {
        val layer_list_live_progressbar_blue = R.drawable.layer_list_live_progressbar_blue
        val layer_list_live_progressbar_green = R.drawable.layer_list_live_progressbar_green
        val layer_list_live_progressbar_red = R.drawable.layer_list_live_progressbar_red
        val layer_list_live_progressbar_white_alpha20 = R.drawable.layer_list_live_progressbar_white_alpha20
        val shape_live_round26_white = R.drawable.shape_live_round26_white
        val shape_live_round26_white_alpha12 = R.drawable.shape_live_round26_white_alpha12
        val shape_live_round26_white_alpha50 = R.drawable.shape_live_round26_white_alpha50
    }
}
