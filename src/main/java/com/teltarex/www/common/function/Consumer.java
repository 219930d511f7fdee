/*
 * Single-argument callback that takes a non-null value, returning nothing.
 */
package com.teltarex.www.common.function;

import android.support.annotation.NonNull;

public interface Consumer<T> {
    void accept(@NonNull T t);
}
