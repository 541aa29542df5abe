package com.duowan.framework.repository;

import com.duowan.framework.http.exception.ResponseException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class RepositoryUtils {
    /**
     * Unwraps the data of each response.
     * A null response is turned into a {@link NetworkConnectionException}, a response with a
     * non-zero code into a {@link ResponseException}.
     *
     * @param source wrapped response observable
     * @param <T>    data type of the response
     * @return observable of the response data
     */
    public static <T> Observable<T> unwrapResponse(Observable<? extends BaseNetResponse<T>> source) {
        return source.flatMap(new Function<BaseNetResponse<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(BaseNetResponse<T> response) {
                // A null response fails with NetworkConnectionException instead of passing null
                // downstream.
                if (null == response) {
                    return Observable.error(new NetworkConnectionException());
                } else if (response.getCode() == 0) {
                    // A success without data completes without an item.
                    return response.getData() == null ? Observable.<T>empty() : Observable.just(response.getData());
                } else {
                    return Observable.error(new ResponseException(response));
                }
            }
        });
    }

    /**
     * Marks a missing response, apart from server-reported errors.
     */
    public static class NetworkConnectionException extends Exception {
    }
}
