/*
 * Contract for a pull-to-refresh loading layout: its owner reports pull progress through onPull,
 * switches what the layout shows with setState, reads the current State back, and asks for its
 * content size.
 */
package com.soldaria.catering.ui.list;

public interface ILoadingLayout {
    /**
     * 获取状态
     */
    public State getState();

    /**
     * 获取层大小
     */
    public int getContentSize();

    /**
     * 显示状态
     */
    public void setState(final State state);

    /**
     * 拉。
     */
    public void onPull(float scaleOfLayout);

    enum State {
        /** None */
        NONE,
        /** 重置回到原始初始状态 */
        RESET,
        /** 拉到刷新 */
        PULL_TO_REFRESH,
        /** 释放刷新 */
        RELEASE_TO_REFRESH,
        /** 刷新 */
        REFRESHING,
        /** 已过时，对于预测加载 */
        @Deprecated
        LOADING,
        /** 没有数据要加载 */
        NO_MORE_DATA
    }
}
