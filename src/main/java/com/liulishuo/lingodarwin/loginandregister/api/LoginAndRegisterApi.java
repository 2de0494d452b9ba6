package com.liulishuo.lingodarwin.loginandregister.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The login and register plugin as the app and the modules call it (also known to them as
 * LoginRegisterApi): the signed-in user, the sign-in screens and the sign-out.
 */
public interface LoginAndRegisterApi {
    /** The signed-in user; the empty user (no token) when signed out. */
    LoginUser getUser();

    /** Whether a user is signed in (the user has a token). */
    boolean isLoggedIn();

    /** The same as {@link #isLoggedIn()}, under the name some screens use. */
    boolean isLogin();

    /** Whether the signed-in account was created in this sign-in. */
    boolean isNewRegister();

    /** Gets the sign-in flow ready; called before the preloads and {@link #startLogin}. */
    void prepare();

    /** Loads what the sign-in screen shows; completes when loaded. */
    Completable preloadLoginRegister();

    /** Loads the choice of sign-in types; completes when loaded. */
    Completable preloadChangeLoginType();

    /** Loads the content of the account cut-over page; completes when loaded. */
    Completable preloadCutoverContent();

    /** Opens the sign-in screen; [extras] are handed on to it (may be null). */
    void startLogin(Context context, @Nullable Bundle extras);

    /** Opens the sign-in by e-mail. */
    void startEmailLogin(Context context);

    /** Checks that the signed-in session is still valid; signs out when it is not. */
    void checkLogin();

    /** Reloads the signed-in user from the server. */
    void refreshUser();

    /** Signs the user out. */
    void logout();

    /** The empty user, each time the user is signed out (and at once when no one is signed in). */
    Observable<LoginUser> getLoggedOut();

    /** Signs the user out from [activity]; [showLogin] opens the sign-in screen after. */
    void logout(Activity activity, boolean showLogin);

    /** Forgets the stored user (before another one is stored). */
    void clearUser();

    /** Runs what follows a sign-out (the user is already cleared). */
    void onLogout();

    /**
     * Stores the register state of this device's user; the app's handler of 401 answers sets it
     * to true when the server no longer accepts the session.
     */
    void saveRegisterState(Context context, boolean state);

    /** Opens the courses recommended to the new user. */
    void showRecommendCourses(Activity activity);

    /**
     * The message to show for an error of the account server (e.g. a rejected nick), or null when
     * [error] is no such error.
     */
    @Nullable
    String resolveErrorMsg(@Nullable Throwable error);

    /** The same as {@link #resolveErrorMsg}, under the name the profile screens use. */
    @Nullable
    String parseErrorMessage(@Nullable Throwable error);

    /**
     * Sets the signed-in user's nick on the account server (RealNameAuth's nick update); true when
     * the server took it.
     */
    Single<Boolean> updateUserNick(Context context, String nickName);

    /** Sets the signed-in user's avatar to [avatarUrl] on the account server; true when taken. */
    Single<Boolean> updateAvatar(Context context, String avatarUrl);

    /**
     * The signed-in user as the account server has it now (its nick and avatar are stored too);
     * fails when the server can't be reached.
     */
    Single<LoginUser> getUserProfileSingle(Context context);

    /** The same as {@link #getUserProfileSingle}, under the name the profile's info screen uses. */
    Single<LoginUser> getUserProfile(Context context);

    /** The checks of the signed-in account run from [activity] (it may open their screens). */
    AccountCheck forActivity(AppCompatActivity activity);

    /** An account check bound to an activity. */
    interface AccountCheck {
        /**
         * The real-name check of the signed-in user: completes when there is nothing to do or
         * the user has been through it.
         */
        Completable asSingle();
    }

    /** Starts the mobile binding when the signed-in account has no mobile; false if it could not be resolved. */
    Single<Boolean> ensureMobileBound(AppCompatActivity activity);

    /** Whether the signed-in account has a bound mobile, starting the binding from [activity] when not. */
    Single<Boolean> checkBind(AppCompatActivity activity);

    /** The signed-in account's mobile and WeChat bindings, fetched from the account server. */
    Single<BindingInfo> fetchBindingInfo(Context context);

    /** Binds a mobile to the signed-in account from [activity]; the bound (masked) mobile. */
    Single<String> bindMobile(AppCompatActivity activity);

    /** Replaces the signed-in account's bound mobile from [activity]; the new (masked) mobile. */
    Single<String> rebindMobile(AppCompatActivity activity);
}
