package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.loginandregister.R

// Default guide texts built from the bundled string resources.
internal val GuideTextDefault: () ->GuideText = {
    val fs = GuideTextDefaultString
    GuideText(GuideText.Data(
            darwin = GuideText.Data.Darwin(
                    readAfterGuide = GuideText.Data.Darwin.ReadAfterGuide(
                            startPtText = fs(R.string.login_start_pt),
                            guideText = fs(R.string.login_guide_read_after),
                            guideWelcomeText = fs(R.string.login_lack_permission_pt_welcome),
                            readAfterTitle = fs(R.string.login_read_follow_up)
                    ),
                    readAfterScoring = GuideText.Data.Darwin.ReadAfterScoring(
                            startPtText = fs(R.string.login_start_pt),
                            skipText = fs(R.string.login_skip),
                            level1 = GuideText.Data.Darwin.ReadAfterScoring.Level1(
                                    tip = fs(R.string.login_score_level_1_tip),
                                    welcome = fs(R.string.login_score_poor_pt_welcome)
                            ),
                            level2 = GuideText.Data.Darwin.ReadAfterScoring.Level2(
                                    tip = fs(R.string.login_score_level_2_tip),
                                    welcome = fs(R.string.login_score_good_pt_welcome)
                            ),
                            level3 = GuideText.Data.Darwin.ReadAfterScoring.Level3(
                                    tip = fs(R.string.login_score_level_3_tip),
                                    welcome = fs(R.string.login_score_good_pt_welcome)
                            ),
                            level4 = GuideText.Data.Darwin.ReadAfterScoring.Level4(
                                    tip = fs(R.string.login_score_level_4_tip),
                                    welcome = fs(R.string.login_score_good_pt_welcome)
                            )
                    )
            ),
            openning = GuideText.Data.Openning(
                    loginTitle = fs(R.string.login_new_user_opening),
                    guideText = fs(R.string.login_darwin_expired_hint_default),
                    guideTextNotExpire = fs(R.string.login_darwin_not_expired_hint_default),
                    readBeforeTitle = fs(R.string.login_pt_interrupt_text)
            ),
            portraitQuestions = GuideText.Data.PortraitQuestions(
                    questionObjective = fs(R.string.login_portrait_profession_question_default),
                    questionPurpose = fs(R.string.login_portrait_purpose_question_default)
            ),
            recommendCoursesTitle = fs(R.string.login_recommend_courses_hint_default)
    ))
}
