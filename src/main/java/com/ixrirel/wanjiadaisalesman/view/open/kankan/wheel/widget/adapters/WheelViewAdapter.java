package com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * 获取view
     * @param index
     * @param cachedView
     * @param parent
     * @return
     */
    View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取空的view
     * @param cachedView
     * @param parent
     * @return
     */
    View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册数据观察者
     * @param observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消数据观察者
     * @param observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * 获取item的数量
     * @return
     */
    int getItemsCount();
}
