/*
 * Shows a list of DataBeanTwo records as RecyclerView rows and lets the user edit, tick and delete
 * them. Each row shows the item's name, struck through when ischeck is set, and a formatted time
 * when the item has one. Two mode fields, state and xianshicx, are read on every bind to choose
 * which of cx, cx2, naozhong, lin9 and btn_bianji are shown. Ticking cx writes ischeck to the
 * LitePal store. cx2 and lin9 change isshanchu only on the in-memory item. The rename and delete
 * dialogs both write to the store and then redraw the whole list.
 */
package com.eltavik.tasklist.View;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.eltavik.tasklist.DataBeanTwo;
import com.eltavik.tasklist.R;

import java.text.SimpleDateFormat;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyAdaptertwo extends RecyclerView.Adapter{
    private Dialog dialog;    // 对话框

    private Context context;
    private List<DataBeanTwo> data;
    /**
     * Read only in onBindViewHolder. 1 hides cx and naozhong and shows cx2, and any other value
     * does the reverse, so a change shows only after the adapter is notified.
     */
    public int state = 0;
    private LayoutInflater mInflater;
    /**
     * Set only by xianshishanchu, to 0 or 1. It starts at 0, so lin9 and cx2 stay hidden and
     * btn_bianji shows until xianshishanchu(1) is called.
     */
    private int xianshicx;

    public MyAdaptertwo(Context context, List<DataBeanTwo> data) {
        this.context = context;
        // The caller's list is kept by reference, so the deletion in creatdialog also changes the
        // caller's list.
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout params resolve.
        View view = mInflater.inflate(R.layout.recyclerview_item_layout,parent, false);
        //这边增加了一个BaseViewHolder,他继承于RecyclerView.ViewHolder
        BaseViewHolder viewHolder = new BaseViewHolder(view);
        viewHolder.initview(view,R.id.cx,R.id.tv1,R.id.btn_bianji,R.id.item_layout,R.id.cx2,R.id.lin9,R.id.lin11,R.id.btn_naozhong,R.id.lin_naozhong,R.id.tv_clock);
        return viewHolder;
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
            // A holder that is not recyclable is never handed to another position, so state set
            // here is not carried into another item's row. One example is the text colour, which
            // is set only in the checked branch.
            viewHolder.setIsRecyclable(false);
        if(state==1){
            viewHolder.cx.setVisibility(View.GONE);
            viewHolder.cx2.setVisibility(View.VISIBLE);
            viewHolder.naozhong.setVisibility(View.GONE);
        }else{
            viewHolder.cx.setVisibility(View.VISIBLE);
            viewHolder.cx2.setVisibility(View.GONE);
            viewHolder.naozhong.setVisibility(View.VISIBLE);
        }
        // A time of 0 leaves tv_clock untouched. Any other value is formatted as year/month/day
        // hour:minute in the default time zone.
        if(data.get(position).getTime()!=0){
            SimpleDateFormat  sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            viewHolder.tv_clock.setText(sdf.format(data.get(position).getTime()));
        }
        // Hidden on every bind, whether or not the item has a time.
        viewHolder.lin_naozhong.setVisibility(View.GONE);
        viewHolder.tv.setText(data.get(position).getName());
        if(data.get(position).getIsshanchu() == 1){
            viewHolder.cx2.setChecked(true);
        }else{
            viewHolder.cx2.setChecked(false);
        }
        // This runs after the state block, so it decides cx2's final visibility. With state 1 and
        // xianshicx 0, cx2 still ends up hidden.
        if(xianshicx == 1){
            viewHolder.cx2.setVisibility(View.VISIBLE);
            viewHolder.lin9.setVisibility(View.VISIBLE);
            viewHolder.btn_bianji.setVisibility(View.GONE);
        }else{
            viewHolder.cx2.setVisibility(View.GONE);
            viewHolder.lin9.setVisibility(View.GONE);
            viewHolder.btn_bianji.setVisibility(View.VISIBLE);
        }
        if(data.get(position).getIsshanchu() == 1){
            viewHolder.cx2.setChecked(true);
        }else {
            viewHolder.cx2.setChecked(false);
        }
        // Only 0 gives plain text. Any other ischeck value strikes through the name and greys it.
        if(data.get(position).getIscheck()==0){
            viewHolder.cx.setChecked(false);
            viewHolder.tv.setText(data.get(position).getName());
        }else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data.get(position).getName());
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The span runs from 0 to the full name length. EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either end out of the span.
            spannableStringBuilder.setSpan(strikethroughSpan,0, data.get(position).getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tv.setText(spannableStringBuilder);
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.font_info));
            viewHolder.cx.setChecked(true);
        }
         viewHolder.btn_bianji.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Uses the position captured when this row was bound.
                 creatsavedialog(position);
             }
         });
        viewHolder.cx.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox) v).isChecked()){   // 判断是否为选中
                    ContentValues values = new ContentValues();
                    values.put("ischeck",1);
                    data.get(position).setIscheck(1);
                    // Updates only the row with this id. The in-memory item is set too, so the
                    // rebind shows the strike-through without a new query.
                    DataSupport.update(DataBeanTwo.class,values,data.get(position).getId());
                    // Rebinds every row, so the strike-through and the grey colour appear at once.
                    notifyDataSetChanged(); }else{
                    ContentValues values = new ContentValues();
                    values.put("ischeck",0);
                    DataSupport.update(DataBeanTwo.class,values,data.get(position).getId());
                    data.get(position).setIscheck(0);
                    notifyDataSetChanged();
                } }
        }));
        viewHolder.cx2.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox) v).isChecked()){   // 判断是否为选中
                   // This changes only the in-memory item, and nothing is redrawn, because the
                   // checkbox already shows the new state.
                   data.get(position).setIsshanchu(1);
                }else{
                    data.get(position).setIsshanchu(0);
                } }
        }));
        viewHolder.lin9.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the item's mark over from cx2's current checked state, then redraws.
                if(!viewHolder.cx2.isChecked()){
                    data.get(position).setIsshanchu(1);
                }else{
                    data.get(position).setIsshanchu(0);
                }
                // The rebind sets cx2's checked state from the flipped isshanchu value.
                notifyDataSetChanged();
            }
        }));
    }
    /**
     * Nothing is removed here. The item goes only if the user confirms in creatdialog.
     */
    public void removeItem(final int position) {
        creatdialog(position);

    }
    @Override
    public int getItemCount() {

        // Tracks the shared list, so a confirmed deletion lowers the count.
        return data.size();
    }
    private void creatdialog(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.shanchuxuanxiang));
        builder.setMessage(context.getResources().getString(R.string.quedingshanchu));
        builder.setNegativeButton(context.getResources().getString(R.string.quxiao), new AlertDialog.OnClickListener(){
            public void onClick(DialogInterface dialogInterface, int i){
                // Cancelling leaves both the store and the list untouched.
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.queding), new AlertDialog.OnClickListener(){
            public void onClick(DialogInterface dialogInterface, int i){
                // Deletes only the stored row with this item's id.
                DataSupport.deleteAll(DataBeanTwo.class,"id=?",String.valueOf(data.get(position).getId()));
                // The store row is deleted before the list entry. A full refresh then rebinds
                // every row so the remaining rows pick up their shifted positions.
                data.remove(position);
                notifyDataSetChanged();
            }
        });
        // Both dialog methods overwrite this field with the dialog they last built.
        dialog = builder.create();

        dialog.show();

    }
    /**
     * Pre-fills an EditText with the current name and puts the cursor at its end.
     */
    final private void creatsavedialog(final int position){
        final EditText et = new EditText(context);
        et.setText(data.get(position).getName());
        et.setSelection(et.getText().length());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.xiugaineirong));
        builder.setView(et);
        builder.setNegativeButton(context.getResources().getString(R.string.quxiao), new AlertDialog.OnClickListener(){
            public void onClick(DialogInterface dialogInterface, int i){
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.queding), new AlertDialog.OnClickListener(){
            public void onClick(DialogInterface dialogInterface, int i){
                // Unchanged text only shows a toast. Any other text, including an emptied field,
                // is written to the name column and to the in-memory item.
                if(!(et.getText().toString().equals(data.get(position).getName()))){
                    ContentValues values = new ContentValues();
                    values.put("name",et.getText().toString());
                    DataSupport.update(DataBeanTwo.class,values,data.get(position).getId());
                    data.get(position).setName(et.getText().toString());
                    notifyDataSetChanged();
                }else{
                    Toast.makeText(context,context.getResources().getString(R.string.meiyoujiance),Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    /**
     * Any value other than 1 turns the mode off; for example, xianshishanchu(2) stores 0. The call
     * redraws every row straight away.
     */
    public void xianshishanchu(int xianshi){
        if(xianshi==1){
            xianshicx = 1;
        }else{
            xianshicx = 0;
        }
        notifyDataSetChanged();
    }
}
