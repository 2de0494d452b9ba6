package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.loginandregister.R

// Default guide texts built from the bundled string resources.
internal val createDefaultGuideText: () ->GuideText = {
    val fs = GuideTextDefaultString
    GuideText(GuideText.Data(
            darwin = GuideText.Data.Darwin(
                    readAfterGuide = GuideText.Data.Darwin.ReadAfterGuide(
                            buttonText = fs(R.string.login_start_pt),
                            guideText = fs(R.string.login_guide_read_after),
                            ptGuideText = fs(R.string.login_lack_permission_pt_welcome),
                            readAfterTip = fs(R.string.login_read_follow_up)
                    ),
                    readAfterScoring = GuideText.Data.Darwin.ReadAfterScoring(
                            buttonText = fs(R.string.login_start_pt),
                            buttonText2 = fs(R.string.login_skip),
                            level1 = GuideText.Data.Darwin.ReadAfterScoring.Level1(
                                    comment = fs(R.string.login_score_level_1_tip),
                                    ptGuideText = fs(R.string.login_score_poor_pt_welcome)
                            ),
                            level2 = GuideText.Data.Darwin.ReadAfterScoring.Level2(
                                    comment = fs(R.string.login_score_level_2_tip),
                                    ptGuideText = fs(R.string.login_score_good_pt_welcome)
                            ),
                            level3 = GuideText.Data.Darwin.ReadAfterScoring.Level3(
                                    comment = fs(R.string.login_score_level_3_tip),
                                    ptGuideText = fs(R.string.login_score_good_pt_welcome)
                            ),
                            level4 = GuideText.Data.Darwin.ReadAfterScoring.Level4(
                                    comment = fs(R.string.login_score_level_4_tip),
                                    ptGuideText = fs(R.string.login_score_good_pt_welcome)
                            )
                    )
            ),
            openning = GuideText.Data.Openning(
                    newUserOpenning = fs(R.string.login_new_user_opening),
                    darwinExpired = fs(R.string.login_darwin_expired_hint_default),
                    darwinNotExpired = fs(R.string.login_darwin_not_expired_hint_default),
                    ptInterrupt = fs(R.string.login_pt_interrupt_text)
            ),
            portraitQuestions = GuideText.Data.PortraitQuestions(
                    profession = fs(R.string.login_portrait_profession_question_default),
                    purpose = fs(R.string.login_portrait_purpose_question_default)
            ),
            recommendCourses = fs(R.string.login_recommend_courses_hint_default)
    ))
}
