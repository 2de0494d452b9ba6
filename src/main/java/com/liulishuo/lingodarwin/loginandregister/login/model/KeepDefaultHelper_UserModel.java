/*
 * Repairs a UserModel whose reference fields may be null. It returns the same instance when every
 * tested field is non-null. Otherwise it builds a new UserModel in which each null field that has
 * a fallback takes the value of a default UserModel. The input is only read through its getters.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_UserModel implements DefaultValueKeeper<UserModel> {
    public static final KeepDefaultHelper_UserModel INSTANCE = new KeepDefaultHelper_UserModel();

    private KeepDefaultHelper_UserModel() {
    }

    @Override // com.liulishuo.defaults.DefaultValueKeeper
    public UserModel tryKeepDefault(UserModel inner) {
        // A null input is passed straight back rather than being replaced with a default.
        if (inner == null) {
            return inner;
        }
        // The fast path needs each of these getters, and the ones tested in the nested conditions
        // below, to be non-null; a single null anywhere drops through to the copy.
        if (inner.getId() != null && inner.getToken() != null && inner.getRefreshToken() != null && inner.getNick() != null && inner.getEmail() != null && inner.getMobile() != null) {
            inner.getLogin();
            if (inner.getKey() != null) {
                inner.getCreatedAt();
                if (inner.getAvatar() != null && inner.getBackgroundImage() != null && inner.getTagline() != null) {
                    inner.getDiamonds();
                    inner.getCoins();
                    inner.getStars();
                    if (inner.getGender() != null) {
                        inner.getBirthYear();
                        // getCheckin and getBindDetail are tested here, yet the copy below passes
                        // them through unchanged, so when either is null the new UserModel still
                        // holds null there.
                        if (inner.getBind() != null && inner.getCheckin() != null && inner.getBindDetail() != null) {
                            inner.getLevel();
                            if (inner.getProvider() != null) {
                                inner.getMobileConfirmed();
                                if (inner.getAccessToken() != null) {
                                    inner.isNewRegister();
                                    inner.getLocationCode();
                                    return inner;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A default instance whose values fill the null fields below: every constructor parameter
        // takes its default (the no-argument constructor).
        UserModel def = new UserModel();
        // Arguments follow the constructor's order. For example, an input with a null nick and
        // everything else set yields a copy whose nick is def.getNick() and whose other values
        // equal the input's. Values with no null test, such as getLogin or getLevel, are copied as
        // they are.
        UserModel inner2 = new UserModel(inner.getId() == null ? def.getId() : inner.getId(), inner.getToken() == null ? def.getToken() : inner.getToken(), inner.getRefreshToken() == null ? def.getRefreshToken() : inner.getRefreshToken(), inner.getNick() == null ? def.getNick() : inner.getNick(), inner.getEmail() == null ? def.getEmail() : inner.getEmail(), inner.getMobile() == null ? def.getMobile() : inner.getMobile(), inner.getLogin(), inner.getKey() == null ? def.getKey() : inner.getKey(), inner.getCreatedAt(), inner.getAvatar() == null ? def.getAvatar() : inner.getAvatar(), inner.getBackgroundImage() == null ? def.getBackgroundImage() : inner.getBackgroundImage(), inner.getTagline() == null ? def.getTagline() : inner.getTagline(), inner.getDiamonds(), inner.getCoins(), inner.getStars(), inner.getGender() == null ? def.getGender() : inner.getGender(), inner.getBirthYear(), inner.getBind() == null ? def.getBind() : inner.getBind(), inner.getCheckin(), inner.getBindDetail(), inner.getLevel(), inner.getProvider() == null ? def.getProvider() : inner.getProvider(), inner.getMobileConfirmed(), inner.getAccessToken() == null ? def.getAccessToken() : inner.getAccessToken(), inner.isNewRegister(), inner.getLocationCode());
        return inner2;
    }
}
