/*
 * Replaces a null en or zh of a HiFive expression with the value that a no-argument Expression
 * holds and keeps any non-null value. Callers use it through the singleton INSTANCE.
 */
package com.liulishuo.lingodarwin.review.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_HiFiveReviewDetailModel_Content_Expression
  implements DefaultValueKeeper<HiFiveReviewDetailModel.Content.Expression>
{
  public static final KeepDefaultHelper_HiFiveReviewDetailModel_Content_Expression INSTANCE = new KeepDefaultHelper_HiFiveReviewDetailModel_Content_Expression();
  
  private KeepDefaultHelper_HiFiveReviewDetailModel_Content_Expression() {}
  
  @Override
  public HiFiveReviewDetailModel.Content.Expression tryKeepDefault(HiFiveReviewDetailModel.Content.Expression expression)
  {
    // A null input is passed through as null and is not replaced by a default object.
    if (expression == null) {
      return expression;
    }
    // When both fields are set, the same instance comes back uncopied. For example, en set and zh
    // null yields a new Expression with the original en and the default zh.
    if ((expression.getEn() != null) && (expression.getZh() != null)) {
      return expression;
    }
    // instance holding the declared default values
    HiFiveReviewDetailModel.Content.Expression defaults = new HiFiveReviewDetailModel.Content.Expression();
    // Keeps the non-null fields and takes defaults only for the null ones.
    return new HiFiveReviewDetailModel.Content.Expression(expression.getEn() == null ? defaults.getEn() : expression.getEn(),
        expression.getZh() == null ? defaults.getZh() : expression.getZh());
  }
}
