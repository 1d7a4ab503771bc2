/*
 * Holds one list entry as a LitePal model: extending DataSupport lets callers save, query and
 * update it, and queries filter and sort on fields such as iscunzai and time. Each private field
 * has a plain getter and setter. datas starts as an empty list, so a new instance's getDatas
 * returns an empty list rather than null.
 */
package com.eltavik.tasklist;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DataBean extends DataSupport {
    private String name;
    private int ischeck;
    /**
     * ChoiceActivity treats 0 as not yet saved, and uses the id to match re-read rows and to
     * update rows on delete.
     */
    private int id;
    /**
     * Listed entries have 0. Deletion sets it to 1, and the list queries filter on "iscunzai=?"
     * with 0.
     */
    private int iscunzai;
    private List<DataBeanTwo> datas = new ArrayList<>();
    /**
     * Set to 1 to mark the entry as selected for the next confirmed delete.
     */
    private int isshanchu;
    /**
     * Creation time in milliseconds, and the column the list orders by, newest first.
     */
    private long time;
    private long alarmclocktime;
    private String alarmclockxiaoshi;
    public String getAlarmclockxiaoshi() {
        return alarmclockxiaoshi;
    }

    public void setAlarmclockxiaoshi(String alarmclockxiaoshi) {
        this.alarmclockxiaoshi = alarmclockxiaoshi;
    }
    public long getAlarmclocktime() {
        return alarmclocktime;
    }

    public void setAlarmclocktime(long alarmclocktime) {
        this.alarmclocktime = alarmclocktime;
    }
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsshanchu() {
        return isshanchu;
    }

    public void setIsshanchu(int isshanchu) {
        this.isshanchu = isshanchu;
    }

    public List<DataBeanTwo> getDatas() {
        return datas;
    }

    public void setDatas(List<DataBeanTwo> datas) {
        this.datas = datas;
    }

    public int getIscunzai() {
        return iscunzai;
    }

    public void setIscunzai(int iscunzai) {
        this.iscunzai = iscunzai;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
