package com.teltarex.www.common.bean;

/**
 * <p>
 * 类描述: 反馈 bean
 */
public class FeedBackBean extends Data {
}
