package com.liulishuo.lingodarwin.corona.streaming.data;

import com.liulishuo.lingodarwin.corona.streaming.data.remote.LiveRoom;
import com.liulishuo.lingodarwin.loginandregister.account.LoginUser;

import io.reactivex.z;

/**
 * Supplies the signed-in account and room details by room id.
 */
@kotlin.Metadata
public interface StreamingDataSource {
    LoginUser getAccount();

    z<LiveRoom> getLiveRoom(String roomId);
}
