package com.eltavik.tasklist.View;

import android.view.View;

/**
 * Row callbacks. Both methods receive the adapter position of the row.
 */
public interface OnItemClickListener {
    /**
     * item被点击时执行
     * @param view item布局
     * @param position item被点击的位置
     */
    void onItemClick(View view , int position);
    void onDeleteClick(int position);
}
