// Stand-in for the Agora RTM SDK's io.agora.rtm.ResultCallback (not served): the outcome of a call.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T response);

    void onFailure(ErrorInfo errorInfo);
}
