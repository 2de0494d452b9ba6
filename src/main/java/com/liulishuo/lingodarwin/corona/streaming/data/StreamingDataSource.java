/*
 * Gives the logged-in account and loads a live room by its id as a single asynchronous result.
 */
package com.liulishuo.lingodarwin.corona.streaming.data;

import com.liulishuo.lingodarwin.corona.streaming.data.remote.LiveRoom;
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser;

import io.reactivex.Single;

public interface StreamingDataSource {
    LoginUser getAccount();

    Single<LiveRoom> getLiveRoom(String roomId);
}
