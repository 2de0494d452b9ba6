/*
 * Holds the server reply for the next placement-test step and checks it before use. isAvailable
 * runs either a warm-up check or a fuller check of part, ids and preload activities. The converted
 * getters turn raw ActivitiesEntity lists into PbLesson placement activities through
 * PlacementTestParser and cache the results. In warm-up mode both converted lists come from
 * activities; otherwise the current list is the preload list filtered by activityIds. The caches
 * are filled on first access and never cleared, so every setter must run before the converted
 * getters are first called.
 */
package com.liulishuo.overlord.corecourse.model;

import com.liulishuo.overlord.corecourse.util.PlacementTestParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PTNextResponseModel extends BasePTResponseModel {

  private List<ActivitiesEntity> activities;
  private List<ActivitiesEntity> preLoadActivities;
  private List<String> activityIds;
  private CbParamsEntity cbParams;
  private PTNextActionEntityModel nextAction;

  private boolean isFinished;
  // 最终评估结果
  private PTResultEntityModel ptResult;
  private int ptPart;
  private boolean isWarmup;
  private String preloadAssetsZipUrl;

  // 转换后，对应PB定级结构_当前预加载活动
  private transient ArrayList<PbLesson.PBPlacementTestActivity> preloadPbActivities;
  // 转换后，对应PB定级结构_当前活动
  private transient ArrayList<PbLesson.PBPlacementTestActivity> currentPbActivities;

  /**
   * Branches on isWarmup. A warm-up reply needs only the base-class check; any other reply also
   * has to pass isNextAvailable.
   */
  @Override
  public boolean isAvailable() {
    if (isWarmup()) {
      return isWarmUpAvailable();
    } else {
      return isNextAvailable();
    }
  }

  private boolean isWarmUpAvailable() {
    return super.isAvailable();
  }

  /**
   * Runs the extra rules only when the base check passes. On the first broken rule it appends a
   * reason to the status and returns false. A finished reply needs a ptResult. An unfinished reply
   * needs ptPart above 0, a non-empty activityIds, and at least as many preload activities as ids.
   * For example, 3 ids with 2 preload activities fails with "返回activities[2]不正确 < ids[3]". Only
   * the counts are compared here, not whether each id has a matching activity.
   */
  private boolean isNextAvailable() {
    boolean isAvailable = super.isAvailable();
    if (isAvailable) {
      if (isFinished) {
        // 结束就必须要返回结果
        if (ptResult == null) {
          getStatus().appendMessage("返回结果为空");
          return false;
        }
      } else {
        // 部分必须有效
        if (ptPart <= 0) {
          getStatus().appendMessage(String.format("返回part无效: %d", ptPart));
          return false;
        }

        // ids不为空
        if (activityIds == null || activityIds.size() <= 0) {
          getStatus().appendMessage("返回ids数据为空");
          return false;
        }

        // 活动不为空,而且要不小于ids的数量
        if (preLoadActivities == null || preLoadActivities.size() < activityIds.size()) {
          getStatus().appendMessage(
              String.format("返回activities[%d]不正确 < ids[%d]",
                  preLoadActivities == null ? 0 : preLoadActivities.size(),
                  activityIds.size()));
          return false;
        }
      }
    }
    return isAvailable;
  }

  /**
   * 转换Preload=>定级格式
   */
  public ArrayList<PbLesson.PBPlacementTestActivity> getPreloadPbActivities() {
    // In warm-up mode this fills and returns the same cached list as getCurrentPbActivities. That
    // list is built from activities, not from preLoadActivities.
    if (isWarmup()) {
      if (currentPbActivities == null) {
        currentPbActivities = PlacementTestParser.toPlacementTestActivities(getActivities());
      }
      return currentPbActivities;
    } else {
      if (preloadPbActivities == null) {
        preloadPbActivities = PlacementTestParser.toPlacementTestActivities(
            getPreLoadActivities());
      }
      return preloadPbActivities;
    }
  }

  /**
   * 转换当前Ids=>定级格式
   */
  public ArrayList<PbLesson.PBPlacementTestActivity> getCurrentPbActivities() {
    if (isWarmup()) {
      if (currentPbActivities == null) {
        currentPbActivities = PlacementTestParser.toPlacementTestActivities(getActivities());
      }
    } else {
      // Outside warm-up the current list is derived from the preload list. Calling this therefore
      // also builds and caches preloadPbActivities.
      if (currentPbActivities == null) {
        currentPbActivities = filterCurrentActivities();
      }
    }
    return currentPbActivities;
  }

  /**
   * 通过IDs筛选最终的活动内容
   */
  private ArrayList<PbLesson.PBPlacementTestActivity> filterCurrentActivities() {
    // Returns a new empty list when activityIds is null or empty, and the caller then caches that
    // empty list. Kept entries follow the preload order, not the id order: ids [b, a] over preload
    // [a, b, c] give [a, b]. Each preload entry whose resource id appears in activityIds is kept,
    // so duplicates in the preload list survive.
    ArrayList<PbLesson.PBPlacementTestActivity> currentActivities = new ArrayList<>();
    if (activityIds != null && !activityIds.isEmpty()) {
      for (PbLesson.PBPlacementTestActivity activity : getPreloadPbActivities()) {
        if (activityIds.contains(activity.getActivity().getResourceId())) {
          currentActivities.add(activity);
        }
      }
    }
    return currentActivities;
  }

  public void setIsFinished(boolean finished) {
    isFinished = finished;
  }

  public void setPtResult(PTResultEntityModel ptResult) {
    this.ptResult = ptResult;
  }

  public void setPtPart(int ptPart) {
    this.ptPart = ptPart;
  }

  public void setIsWarmup(boolean warmup) {
    isWarmup = warmup;
  }

  public void setPreloadAssetsZipUrl(String preloadAssetsZipUrl) {
    this.preloadAssetsZipUrl = preloadAssetsZipUrl;
  }

  public void setCbParams(CbParamsEntity cbParams) {
    this.cbParams = cbParams;
  }

  public void setActivityIds(List<String> activityIds) {
    this.activityIds = activityIds;
  }

  public void setPreLoadActivities(List<ActivitiesEntity> preLoadActivities) {
    this.preLoadActivities = preLoadActivities;
  }

  public void setActivities(List<ActivitiesEntity> activities) {
    this.activities = activities;
  }

  public boolean isFinished() {
    return isFinished;
  }

  public PTResultEntityModel getPtResult() {
    return ptResult;
  }

  public int getPtPart() {
    return ptPart;
  }

  public boolean isWarmup() {
    return isWarmup;
  }

  public String getPreloadAssetsZipUrl() {
    return preloadAssetsZipUrl;
  }

  public CbParamsEntity getCbParams() {
    return cbParams;
  }

  public List<String> getActivityIds() {
    return activityIds;
  }

  public List<ActivitiesEntity> getPreLoadActivities() {
    return preLoadActivities;
  }

  public List<ActivitiesEntity> getActivities() {
    return activities;
  }

  public PTNextActionEntityModel getNextAction() {
    return nextAction;
  }

  public void setNextAction(PTNextActionEntityModel nextAction) {
    this.nextAction = nextAction;
  }

  @Override
  public String toString() {
    // The cached converted list is printed as it stands, so it shows null before the first getter
    // access.
    return "PTNextResponseModel{" +
        "currentPbActivities=" + currentPbActivities +
        ", isFinished=" + isFinished +
        ", ptResult=" + ptResult +
        ", ptPart=" + ptPart +
        ", isWarmup=" + isWarmup +
        ", cbParams=" + cbParams +
        ", activityIds=" + activityIds +
        ", preLoadActivities=" + preLoadActivities +
        ", activities=" + activities +
        ", nextAction=" + nextAction +
        '}';
  }

  public static class CbParamsEntity implements Serializable {

    private int previousPart;
    private boolean warmed;

    /**
     * A public field with no accessor, unlike previousPart and warmed.
     */
    public int ptSubPart;

    public void setPreviousPart(int previousPart) {
      this.previousPart = previousPart;
    }

    public void setWarmed(boolean warmed) {
      this.warmed = warmed;
    }

    public int getPreviousPart() {
      return previousPart;
    }

    public boolean isWarmed() {
      return warmed;
    }

    @Override
    public String toString() {
      return "CbParamsEntity{" +
          "previousPart=" + previousPart +
          ", warmed=" + warmed +
          ", ptSubPart=" + ptSubPart +
          '}';
    }
  }

  /**
   * One raw activity as sent in the reply, made of a resource id and a content string. Lists of
   * these are what PlacementTestParser.toPlacementTestActivities receives.
   */
  public static class ActivitiesEntity implements Serializable {

    private String resourceId;
    private String pbContent;

    public void setResourceId(String resourceId) {
      this.resourceId = resourceId;
    }

    public void setPbContent(String pbContent) {
      this.pbContent = pbContent;
    }

    public String getResourceId() {
      return resourceId;
    }

    public String getPbContent() {
      return pbContent;
    }

    @Override
    public String toString() {
      return "ActivitiesEntity{" +
          "resourceId='" + resourceId + '\'' +
          ", pbContent='" + pbContent + '\'' +
          '}';
    }
  }
}
