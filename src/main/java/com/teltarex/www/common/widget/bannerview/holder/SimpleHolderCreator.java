/*
 * Factory producing holders; its type parameter reuses the name SimpleHolder.
 */
package com.teltarex.www.common.widget.bannerview.holder;

public interface SimpleHolderCreator<SimpleHolder> {
    //创建view对象者
    SimpleHolder createHolder();
}
