/*
 * Callback interface that delivers one result of type T through onResult.
 */
package com.welvafen.apollo.util;

public interface IResult<T>{
	void onResult(T obj);
}
