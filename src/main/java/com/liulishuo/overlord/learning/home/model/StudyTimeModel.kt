/*
 * Holds the study-time response for the learning home screen as immutable data classes, each
 * marked DWRetrofitable for the network layer. The top-level type field selects which value is
 * shown, check-in days or speaking force, using the constants at the bottom. Bonus holds three
 * optional reward payloads, and getBonusData picks one of them by bonusType. Constructor defaults
 * are zero, false, an empty string or null.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class StudyTimeModel(
    // 用户是否打过卡
    val hasCheckin: Boolean = false,
    // 打卡天数
    val checkinNum: Int = 0,
    // 最长连续打卡天数
    val checkinNumLongest: Int = 0,
    // 显示 字段
    val showTitle: String = "",
    // 口语力
    val speakingForce: Int = 0,
    // 当前显示的类型
    val type: Int = SHOWINFO_TYPE_UNKNOWN,
    // 目标学习时间
    val requireStudyTime: Int = 0,
    // 学习时间
    val studyTime: Int = 0,
    // 分享证书
    val shareCert: ShareCert? = null,
    // 目标进度信息
    val progress: List<Progress>? = null,
    // (bonusType=1 TYPE_DARWIN_CORE DarwinCore)
    // (bonusType=2 TYPE_DARWIN_TE T.E)
    // (bonusType=3 TYPE_DARWIN_FREETALK DarwinFreetalk)
    val bonus: Bonus? = null,
    // 打了卡页面所展示的鼓励内容
    val encourageContent: Bonus.BonusContent? = null,
    // 学习总时间
    val totalStudyTime: Int = 0,
    val banner: Banner? = null
) : DWRetrofitable {
  data class Progress(
      val content: String?,
      val hasBonus: Boolean,
      val reached: Boolean
  ) : DWRetrofitable

  data class Bonus(
      val bonusType: Int,
      val darwinCoreInfo: DarwinCoreInfo?,
      val darwinFreetalk: DarwinFreetalk?,
      val darwinTeInfo: DarwinTeInfo?
  ) : DWRetrofitable {

    /**
     * These values are the only ones getBonusData maps to a payload. TYPE_UNKNOWN and any number
     * outside 1 to 3 fall to its else branch.
     */
    companion object {
      // 未知类型
      const val TYPE_UNKNOWN = 0
      // DarwinCore奖励
      const val TYPE_DARWIN_CORE = 1
      // T.E奖励
      const val TYPE_DARWIN_TE = 2
      // 3: Darwin自由讨论
      const val TYPE_DARWIN_FREETALK = 3
    }

    data class BonusContent(
        // 恭喜标题
        val congratulationsTitle: String,
        // 恭喜内容文案
        val congratulationsContent: String,
        // 解锁标题
        val unlockedTitle: String,
        // 奖励文案
        val rewardContent: String,
        // 奖励图片
        val rewardImage: List<String>?,
        // 参与学习人数
        val studyNumberOfPeople: String
    ) : DWRetrofitable

    data class DarwinTeInfo(
        val content: BonusContent,
        val img: String,
        val packId: String
    ) : DWRetrofitable

    data class DarwinCoreInfo(
        val content: BonusContent,
        val img: String
    ) : DWRetrofitable

    data class DarwinFreetalk(
        val content: BonusContent,
        val img: String,
        val url: String
    ) : DWRetrofitable

    /**
     * Returns Any?, so callers must cast the result. For example, bonusType 2 returns darwinTeInfo
     * even when the other two fields are filled. It returns null for type 0 or 4, and also when
     * the matching field itself is null.
     */
    fun getBonusData(): Any? {
      return when (bonusType) {
        TYPE_DARWIN_CORE -> darwinCoreInfo
        TYPE_DARWIN_TE -> darwinTeInfo
        TYPE_DARWIN_FREETALK -> darwinFreetalk
        else -> null
      }
    }
  }

  data class ShareCert(
      val finishedAt: Long,
      val studyNum: Int,
      val qrCode: String?
  ) : DWRetrofitable

  data class Banner(
      val url: String,
      val background: String
  ) : DWRetrofitable

  /**
   * A type of 0, the default, means neither check-in days nor speaking force is chosen.
   */
  companion object {
    // 未知类型
    const val SHOWINFO_TYPE_UNKNOWN = 0
    // 打卡天数
    const val SHOWINFO_TYPE_CHECKIN_NUM = 1
    // 口语力
    const val SHOWINFO_TYPE_SPEAKING_FORCE = 2
  }
}
