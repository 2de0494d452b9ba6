/*
 * Keeps a business-English review phrase as it is but swaps a null en or zh for the value of a
 * freshly constructed Phrase. Callers reach it through INSTANCE.
 */
package com.liulishuo.lingodarwin.review.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_ReviewBusinessEngDetailModel_Content_Phrase
  implements DefaultValueKeeper<ReviewBusinessEngDetailModel.Content.Phrase>
{
  public static final KeepDefaultHelper_ReviewBusinessEngDetailModel_Content_Phrase INSTANCE = new KeepDefaultHelper_ReviewBusinessEngDetailModel_Content_Phrase();
  
  private KeepDefaultHelper_ReviewBusinessEngDetailModel_Content_Phrase() {}
  
  @Override
  public ReviewBusinessEngDetailModel.Content.Phrase tryKeepDefault(ReviewBusinessEngDetailModel.Content.Phrase phrase)
  {
    // Null stays null, and no default Phrase is made.
    if (phrase == null) {
      return phrase;
    }
    // If both fields are set, the same object is returned. If both are null, the result is a new
    // Phrase whose content equals the defaults.
    if ((phrase.getEn() != null) && (phrase.getZh() != null)) {
      return phrase;
    }
    // instance holding the declared default values
    ReviewBusinessEngDetailModel.Content.Phrase defaults = new ReviewBusinessEngDetailModel.Content.Phrase();
    // The input value wins wherever it is non-null.
    return new ReviewBusinessEngDetailModel.Content.Phrase(phrase.getEn() == null ? defaults.getEn() : phrase.getEn(),
        phrase.getZh() == null ? defaults.getZh() : phrase.getZh());
  }
}
