/*
 * Singleton that fills a null profession or a null interest list in a ProfileInfoPortrait from a
 * freshly constructed default instance. A null input, or one with both values set, is returned as
 * the same object. Otherwise a new portrait is built, so callers must use the return value rather
 * than the object they passed in.
 */
package com.liulishuo.lingodarwin.profile.profile.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_ProfileInfoPortrait
  implements DefaultValueKeeper<ProfileInfoPortrait>
{
  public static final KeepDefaultHelper_ProfileInfoPortrait INSTANCE = new KeepDefaultHelper_ProfileInfoPortrait();
  
  private KeepDefaultHelper_ProfileInfoPortrait() {}
  
  @Override
  public ProfileInfoPortrait tryKeepDefault(ProfileInfoPortrait origin)
  {
    if (origin == null) {
      return origin;
    }
    if ((origin.getProfession() != null) && (origin.getInterest() != null)) {
      return origin;
    }
    // Missing fields are taken from a default instance.
    ProfileInfoPortrait def = new ProfileInfoPortrait();
    PortraitConfig.Profession profession = origin.getProfession() == null ? def.getProfession() : origin.getProfession();
    java.util.List<PortraitConfig.Interest> interest = origin.getInterest() == null ? def.getInterest() : origin.getInterest();
    return new ProfileInfoPortrait(profession, interest);
  }
}
