/*
 * Receives the outcome of an API call: the parsed body on success, or an ApolloError.
 */
package com.welvafen.apollo.api;

public interface IMyCallback<T> {

    void onError(ApolloError error);

    void onSuccess(T t);
}
