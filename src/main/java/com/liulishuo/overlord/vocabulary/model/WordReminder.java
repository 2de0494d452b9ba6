package com.liulishuo.overlord.vocabulary.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Word reminder from server
 *
 */
public class WordReminder implements Serializable {
  /**
   * The days after user register began to show reminder
   */
  @SerializedName("registerDay")
  public int registerDay = 0;
  /**
   * Gson leaves these defaults when the server omits a key, so missing fields read as zero, an
   * empty string or a null list.
   */
  @SerializedName("remindOffsetSec")
  public int remindOffsetSec = 0;
  @SerializedName("reminds") public List<RemindItem> reminds = null;

  public static class RemindItem {
    @SerializedName("title")
    public String title = "";
    @SerializedName("content")
    public String content = "";
  }
}
