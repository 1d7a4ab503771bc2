/*
 * Stores one item of a list as a LitePal row: the setters only copy values, and save(), inherited
 * from DataSupport, writes them to the table. DetailsActivity and ItemsTest read the rows back by
 * name, by id or by the databean_id link.
 */
package com.eltavik.tasklist;

import org.litepal.crud.DataSupport;

/**
 * LitePal model for one item of a list. Its row is linked to the list through the databean_id
 * column, which DataBean's datas field fills in when the list is saved.
 */
public class DataBeanTwo extends DataSupport {
    /**
     * Has no setter; ItemsTest reads it after save() to find the same row again with
     * DataSupport.find.
     */
    private int id;
    private String name;
    /**
     * ItemsTest expects 1 after the row's cx box is ticked and 0 after it is unticked.
     */
    private int ischeck;
    /**
     * ItemsTest expects rows with 1 to be left off the screen, and the batch delete to set 1 while
     * keeping the row stored.
     */
    private int iscunzai;
    private int isshanchu;
    /**
     * Milliseconds from System.currentTimeMillis when the item was added; DetailsActivity orders
     * by it.
     */
    private long time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public int getIscunzai() {
        return iscunzai;
    }

    public void setIscunzai(int iscunzai) {
        this.iscunzai = iscunzai;
    }

    public int getIsshanchu() {
        return isshanchu;
    }

    public void setIsshanchu(int isshanchu) {
        this.isshanchu = isshanchu;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
