/*
 * Single-method mapping from one value of type T to a result of type R.
 */
package com.teltarex.www.common.function;

public interface Function<T, R> {
    R apply(T t);
}
