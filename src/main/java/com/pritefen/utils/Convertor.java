/*
 * Callback that turns one source object into a target, used by ConvertUtil.
 */
package com.pritefen.utils;

public interface Convertor<S, T> {

	T convert(S source);


}
