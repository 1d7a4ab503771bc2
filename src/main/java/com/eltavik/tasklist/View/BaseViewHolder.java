/*
 * Holds the child views of one row for MyAdapter and MyAdaptertwo. initview fills the fields from
 * a fixed order of ids, and DeleteRecyclerView reads item_layout and lin11 from these fields to
 * slide a row open.
 */
package com.eltavik.tasklist.View;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of MyAdapter and MyAdaptertwo. DeleteRecyclerView slides item_layout to show the
 * delete button lin11.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public CheckBox cx, cx2;
    public TextView tv, tv_clock;
    public View btn_bianji, item_layout, lin9, lin11, lin_naozhong;
    public ImageView naozhong;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Takes the ids in the order both adapters pass them: cx, tv1, btn_bianji, item_layout, cx2,
     * lin9, lin11, btn_naozhong, lin_naozhong, tv_clock.
     */
    public void initview(View view, int... ids) {
        cx = (CheckBox) view.findViewById(ids[0]);
        tv = (TextView) view.findViewById(ids[1]);
        btn_bianji = view.findViewById(ids[2]);
        item_layout = view.findViewById(ids[3]);
        cx2 = (CheckBox) view.findViewById(ids[4]);
        lin9 = view.findViewById(ids[5]);
        lin11 = view.findViewById(ids[6]);
        naozhong = (ImageView) view.findViewById(ids[7]);
        lin_naozhong = view.findViewById(ids[8]);
        tv_clock = (TextView) view.findViewById(ids[9]);
    }
}
