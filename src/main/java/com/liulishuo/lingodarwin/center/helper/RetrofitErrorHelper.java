/*
 * Turns failures from Retrofit calls into HTTP codes, error models and user-facing messages. For
 * HTTP errors the error body is parsed as JSON into RestErrorModel with Gson; timeouts, unknown
 * hosts, refused connections and TLS failures map to fixed string resources. showErrorToast, which
 * handleError calls, toasts the message from getErrorMessage only when it is non-empty, so cases
 * that yield no message stay silent.
 */
package com.liulishuo.lingodarwin.center.helper;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.ResourceIds;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.network.UploadRequestRecord;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitErrorHelper {

    /**
     * Returns the status code of an HttpException's response, or -1 for any other throwable or a
     * null response.
     */
    public static int getHttpCode(Throwable throwable) {
        int ret = -1;
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            Response response = httpException.response();
            if (response != null) {
                ret = response.code();
            }
        }
        return ret;
    }

    public static boolean isHttpErrorCode(Throwable e) {
        // True only for an HttpException whose code UploadRequestRecord classifies as an error.
        return e instanceof HttpException && UploadRequestRecord.Companion.isErrorCode(((HttpException) e).code());
    }

    /**
     * Whether the user need not hear of this failure: the request was cancelled by its caller
     * (OkHttp's "Canceled") or its thread interrupted, not timed out.
     */
    public static boolean shouldIgnore(Throwable throwable) {
        // SocketTimeoutException extends InterruptedIOException, so it must be excluded first or
        // every timeout would be ignored.
        if (throwable instanceof SocketTimeoutException) {
            return false;
        }
        return throwable instanceof InterruptedIOException
                || (throwable instanceof IOException && "Canceled".equals(throwable.getMessage()));
    }

    /** As {@link #toRestErrorModel}. */
    public static RestErrorModel parse(Throwable throwable) {
        return toRestErrorModel(throwable);
    }

    public static RestErrorModel toRestErrorModel(Throwable throwable) {
        AppLogger.logError("RetrofitErrorHelper", throwable, "retrofitError");
        // Starts from errorCode -1 and an empty error; the branches below fill in the message.
        RestErrorModel error = new RestErrorModel();

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            try {
                ResponseBody body = httpException.response().errorBody();
                // A null body keeps the default model; otherwise the parsed model replaces it,
                // taking its code from the JSON's errorCode, error_code or code field.
                error = null != body ? (RestErrorModel) GsonConverterFactory.create().responseBodyConverter(RestErrorModel.class, new Annotation[0], null).convert(body) : error;
            } catch (Exception e) {
                // Reached when the body does not parse or the response is null; errorCode stays -1
                // and only the generic message is set.
                error.error = AppContext.getString(ResourceIds.StringIds.rest_error_default_msg);
            }
        } else if (throwable instanceof SocketTimeoutException) {
            error.error = AppContext.getString(ResourceIds.StringIds.rest_error_socket_msg);
        } else if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException) {
            error.error = AppContext.getString(ResourceIds.StringIds.rest_error_net_msg);
        } else if (throwable instanceof SSLException) {
            error.error = AppContext.getString(ResourceIds.StringIds.rest_error_cert_msg);
        } else {
            error.error = AppContext.getString(ResourceIds.StringIds.rest_error_default_msg);
        }

        return error;
    }

    public static String getErrorMessage(Throwable throwable) {
        // Unlike toRestErrorModel, this logs nothing and returns an empty string for unmatched
        // throwables and for HTTP errors whose body is missing or does not parse.
        String msg = "";

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            try {
                ResponseBody body = httpException.response().errorBody();
                if (body != null) {
                    RestErrorModel model = (RestErrorModel) GsonConverterFactory.create().responseBodyConverter(RestErrorModel.class, new Annotation[0], null).convert(body);
                    if (model != null) {
                        // Stays empty when the JSON has no error field, since the model keeps its
                        // field default.
                        msg = model.error;
                    }
                }
            } catch (Exception ignore) {
            }
        } else if (throwable instanceof SocketTimeoutException) {
            msg = AppContext.getString(ResourceIds.StringIds.rest_error_socket_msg);
        } else if (throwable instanceof UnknownHostException
                || throwable instanceof ConnectException) {
            msg = AppContext.getString(ResourceIds.StringIds.rest_error_net_msg);
        } else if (throwable instanceof SSLException) {
            msg = AppContext.getString(ResourceIds.StringIds.rest_error_cert_msg);
        }

        return msg;
    }

    /** A failed request the caller does not handle itself: its message is shown to the user. */
    public static void handleError(Throwable throwable) {
        showErrorToast(throwable);
    }

    public static void showErrorToast(Throwable throwable) {
        String msg = getErrorMessage(throwable);
        // An empty message, as for unmatched throwables, produces no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showText(AppContext.getApp(), msg);
        }
    }

    /**
     * Shape of a JSON error body; -1 and the empty string are the values left for fields the JSON
     * lacks.
     */
    public static class RestErrorModel {
        @SerializedName(value = "errorCode", alternate = {"error_code", "code"})
        public int errorCode = -1;
        public String error = "";

        public int getError_code() {
            return errorCode;
        }

        public String getError() {
            return error;
        }

        @Override
        public String toString() {
            // Renders as code@message, e.g. errorCode 404 with error "not found" gives "404@not
            // found", and a default model gives "-1@".
            return getError_code() + "@" + getError();
        }
    }

}
