/*
 * For a travel-English review phrase, replaces each null en or zh with the value that a
 * no-argument Phrase holds. The singleton INSTANCE is the only instance.
 */
package com.liulishuo.lingodarwin.review.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_ReviewTravelEngDetailModel_Content_Phrase
  implements DefaultValueKeeper<ReviewTravelEngDetailModel.Content.Phrase>
{
  public static final KeepDefaultHelper_ReviewTravelEngDetailModel_Content_Phrase INSTANCE = new KeepDefaultHelper_ReviewTravelEngDetailModel_Content_Phrase();
  
  /**
   * Being private, this constructor keeps INSTANCE the only object of this class.
   */
  private KeepDefaultHelper_ReviewTravelEngDetailModel_Content_Phrase() {}
  
  @Override
  public ReviewTravelEngDetailModel.Content.Phrase tryKeepDefault(ReviewTravelEngDetailModel.Content.Phrase phrase)
  {
    if (phrase == null) {
      return phrase;
    }
    // Returns the input itself when both fields are set, so callers must not assume they get a
    // copy. Otherwise a new Phrase is built.
    if ((phrase.getEn() != null) && (phrase.getZh() != null)) {
      return phrase;
    }
    // instance holding the declared default values
    ReviewTravelEngDetailModel.Content.Phrase defaults = new ReviewTravelEngDetailModel.Content.Phrase();
    // The input value wins wherever it is non-null.
    return new ReviewTravelEngDetailModel.Content.Phrase(phrase.getEn() == null ? defaults.getEn() : phrase.getEn(),
        phrase.getZh() == null ? defaults.getZh() : phrase.getZh());
  }
}
