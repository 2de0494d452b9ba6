/*
 * Gson-mapped page of wordbook entries. currentPage and total default to 0, and words stays null
 * when the response omits it.
 */
package com.liulishuo.vocabulary.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Page info from server
 *
 */
public class WordbookPageModel implements Serializable {
   @SerializedName("currentPage") public int currentPage = 0;
   @SerializedName("total") public int total = 0;
   @SerializedName("words") public List<WordbookModel> words;
}
