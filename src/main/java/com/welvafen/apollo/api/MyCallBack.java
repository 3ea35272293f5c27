/*
 * Adapts Retrofit's Callback to IMyCallback, turning each response or failure into exactly one
 * onSuccess or onError call. Server codes and HTTP statuses are resolved through
 * ApolloError.valueOf.
 */
package com.welvafen.apollo.api;

import com.welvafen.apollo.api.model.ApolloResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallBack<T> implements Callback<T>, IMyCallback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // Bodies of BaseResponse type are checked for an inner code; other body types, and a
            // null body, go straight to onSuccess.
            if (response.body() instanceof ApolloResponse.BaseResponse) {
                ApolloResponse.BaseResponse baseResponse = (ApolloResponse.BaseResponse) response.body();
                //判断内部code
                if (baseResponse.code == 0) {
                    onSuccess(response.body());
                } else {
                    // Unknown inner codes map to ERROR_COMMON_UNKNOWN_ERROR with the server msg
                    // attached; e.g. code 999 gives ERROR_COMMON_VOILD carrying that msg.
                    ApolloError err = ApolloError.valueOf(baseResponse.code);
                    err.setCustomMsg(baseResponse.msg);
                    onError(err);
                }
            } else {
                onSuccess(response.body());
            }
        } else {
            //需要判断下服务器返回的Code; no server message here, so an earlier one is cleared
            ApolloError err = ApolloError.valueOf(response.code());
            err.setCustomMsg(null);
            onError(err);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Every transport failure, whatever its cause, is reported as the network error with the
        // throwable attached, and the custom message is cleared so getMsg falls back to the
        // resource.
        ApolloError err = ApolloError.ERROR_COMMON_NETWORK_ERROR;
        err.setThrowable(t);
        err.setCustomMsg(null);
        onError(err);
    }
}
