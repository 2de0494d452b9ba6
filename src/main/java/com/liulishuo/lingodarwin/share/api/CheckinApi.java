package com.liulishuo.lingodarwin.share.api;

import com.liulishuo.lingodarwin.share.badge.BadgeSharingData;
import com.liulishuo.lingodarwin.share.template.CheckinTemplate;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The share server's requests: what a badge card, the check-in card and the report cards show,
 * their QR codes, and the share link of a user's work (posted to the share address, DWConfig's
 * getShareUrlV2).
 */
public interface CheckinApi {

    /** The badge with the user's name, avatar and the QR code for its card. */
    @GET("achievements/{id}/sharing")
    rx.Single<BadgeSharingData.SharingModel> fetchSharingModel(@Path("id") int badgeId);

    /** The numbers, background and QR code of the check-in card. */
    @GET("checkin/sharing")
    rx.Single<CheckinTemplate.ShareModel> getCheckinShareModel();

    /** The QR code that a card of [source] (QrCodeSource) carries. */
    @GET("sharing/qrcode")
    rx.Single<QrCodeModel> fetchQrCode(@Query("source") String source);

    /** Asks the share address for the link of a user's work; the answer is read raw. */
    @POST("share")
    io.reactivex.Single<Response<ResponseBody>> post(@Body RequestBody body);
}
