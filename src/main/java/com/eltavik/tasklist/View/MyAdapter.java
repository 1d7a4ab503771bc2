/*
 * Binds a list of DataBean rows to a RecyclerView, each row showing a name, a done checkbox, a
 * second checkbox used in a selection mode, an edit button and an alarm control. Row actions
 * change the in-memory list and, through LitePal's DataSupport, the database row with the same id,
 * then call notifyDataSetChanged so onBindViewHolder redraws from the list. Alarm editing runs
 * through creattimedialog and timeSetListener, which share the fields jilu, calendar, dialog,
 * tvtime and iv; the row's alarm click sets jilu before the dialog opens, so every later handler
 * acts on that row. Alarms are AlarmManager PendingIntents that open TimeActivty with the row id
 * as request code, and settingtime registers future ones again whenever a row is bound.
 */
package com.eltavik.tasklist.View;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.eltavik.tasklist.ChoiceActivity;
import com.eltavik.tasklist.DataBean;
import com.eltavik.tasklist.R;
import com.eltavik.tasklist.TimeActivty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyAdapter extends RecyclerView.Adapter {
 

    /**
     * Shared with the caller and indexed by adapter position in every handler, so its order must
     * match what is displayed; edits go through the DataBean setters.
     */
    private List<DataBean> data;
    /**
     * Only its tv_biaoti title view is used, rewritten with the item count on each bind.
     */
    private ChoiceActivity choiceActivity;
    /**
     * Only opens a confirmation dialog; the row is deleted only if its positive button is pressed.
     */
    public void removeItem(int position) {
        creatdialog(position);
    }
    //选中编辑
    private int xianshicx = 0;
    /**
     * Mirrors state as of the most recent bind, either 1 or 0.
     */
    public int st;
    //选中状态
    public int state = 0;
    private Context context;
    private LayoutInflater mInflater;
    public MyAdapter(Context context, List<DataBean> data, ChoiceActivity choiceActivity){
        this.context =context;
        mInflater = LayoutInflater.from(context);
        this.data = data;
        this.choiceActivity = choiceActivity;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false applies the RecyclerView's layout params while
        // leaving the attaching to RecyclerView.
        View view = mInflater.inflate(R.layout.recyclerview_item_layout, parent,false);
        BaseViewHolder viewHolder = new BaseViewHolder(view);
        viewHolder.initview(view, R.id.cx, R.id.tv1, R.id.btn_bianji, R.id.item_layout, R.id.cx2, R.id.lin9, R.id.lin11, R.id.btn_naozhong, R.id.lin_naozhong, R.id.tv_clock);
        return viewHolder;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // The holder is kept out of RecyclerView's reuse pool, so it is never rebound to another
        // position.
        viewHolder.setIsRecyclable(false);
        // Runs on every bind, so after a delete and notifyDataSetChanged the title shows the new
        // size, e.g. "(4)" after removing one of five items.
        choiceActivity.tv_biaoti.setText(context.getString(R.string.mylist)+"("+data.size()+")");
        if (state == 1){
            viewHolder.cx.setVisibility(View.GONE);
            viewHolder.cx2.setVisibility(View.VISIBLE);
            viewHolder.naozhong.setVisibility(View.GONE);
            st = 1;
        }else {
            viewHolder.cx.setVisibility(View.VISIBLE);
            viewHolder.cx2.setVisibility(View.GONE);
            viewHolder.naozhong.setVisibility(View.VISIBLE);
            st = 0;
        }
        // A time of 0 means none, and the clock text is left as inflated; otherwise the millis are
        // shown in the device's default time zone.
        if (data.get(position).getTime() != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            viewHolder.tv_clock.setText(sdf.format(data.get(position).getTime()));
        }
        //已经设置过
        if (data.get(position).getAlarmclocktime() != 0){
            // A nonzero alarm time means one was scheduled, so settingtime registers it again if
            // it still lies in the future.
            viewHolder.naozhong.setBackground(context.getResources().getDrawable(R.mipmap.ic_clock_selected));
            settingtime(position);
        }else {
            //没设置过
            viewHolder.naozhong.setBackground(context.getResources().getDrawable(R.mipmap.ic_clock_nor));
        }
        if (data.get(position).getIsshanchu() == 1) {
            viewHolder.cx2.setChecked(true);
        }else {
            viewHolder.cx2.setChecked(false);
        }
        // This block runs after the state block and sets cx2 visibility again, so for cx2 the
        // xianshicx value decides.
        if (xianshicx == 1){
            viewHolder.cx2.setVisibility(View.VISIBLE);
            viewHolder.lin9.setVisibility(View.VISIBLE);
            viewHolder.btn_bianji.setVisibility(View.GONE);
        }else {
            viewHolder.cx2.setVisibility(View.GONE);
            viewHolder.lin9.setVisibility(View.GONE);
            viewHolder.btn_bianji.setVisibility(View.VISIBLE);
        }
        //没选中
        if (data.get(position).getIscheck() == 0){
            viewHolder.cx.setChecked(false);
            viewHolder.tv.setText(data.get(position).getName());
        }else {
            //选中
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data.get(position).getName());
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
             // The span runs from 0 to the full name length, so the whole name is struck through;
             // the grey font_info colour is set only in this branch.
             spannableStringBuilder.setSpan(strikethroughSpan, 0, data.get(position).getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //设置样式
            viewHolder.tv.setText(spannableStringBuilder);
            viewHolder.tv.setTextColor(context.getResources().getColor(R.color.font_info));
            viewHolder.cx.setChecked(true);
        }

//编辑按钮
        viewHolder.btn_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatsavedialog(position);
            }
        });

//点击事件
        viewHolder.cx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so isChecked gives the new
                // state.
                boolean check = ((CheckBox) v).isChecked();
                //选中
                if (check) {
                    //点击时构造一个ContentValues的对象
                    ContentValues values = new ContentValues();
                    //指定列和数据
                    values.put("ischeck", 1);
                    //将选中的值存在集合中
                    data.get(position).setIscheck(1);
                    //更新数据库
                    DataSupport.update(DataBean.class, values, data.get(position).getId());
                    // Rebinding every row applies or removes the strike-through for the new
                    // ischeck value.
                    notifyDataSetChanged();
                } else {
                    ContentValues values = new ContentValues();
                    values.put("ischeck", 0);
                    DataSupport.update(DataBean.class, values, data.get(position).getId());
                    data.get(position).setIscheck(0);
                    notifyDataSetChanged();
                }
            }
        });
        // Only the list is changed here; the isshanchu mark is not written to the database.
        viewHolder.cx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.cx2.isChecked()) {
                    data.get(position).setIsshanchu(1);
                }else {
                    data.get(position).setIsshanchu(0);
                }
            }
        });
        viewHolder.lin_naozhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jilu must be set before creattimedialog, because the dialog reads data.get(jilu)
                // straight away; iv is kept so the cancel and time-set handlers can change this
                // row's icon.
                jilu = position;
                creattimedialog();
                tv = viewHolder.tv_clock;
                iv = viewHolder.naozhong;
            }
        });
        viewHolder.lin9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mark relative to cx2's current checked state, then the rebind sets cx2
                // from the list, so tapping the area toggles the box.
                if (!viewHolder.cx2.isChecked()) {
                    data.get(position).setIsshanchu(1);
                }else {
                    data.get(position).setIsshanchu(0);
                }
                notifyDataSetChanged();
            }
        });
    }
    /**
     * Row views, dialog and text view captured for the alarm dialog and timeSetListener, which run
     * after onBindViewHolder has returned.
     */
    private ImageView iv;
    private TextView tv;
    private Dialog dialog;
    private TextView tvtime;
    //闹钟标识符
    final static String LILY_TEST_INTENT = "example.alarm.testintent";
    final static String ID = "id";
    final static String TIME = "alarm_time";
    /**
     * Created by the btntime1 handler before the picker opens and reused inside onTimeSet.
     */
    private Calendar calendar;
    /**
     * Position of the row whose alarm dialog is open; every alarm handler reads it.
     */
    private int  jilu;
    //    弹出时间对话框
        private void creattimedialog(){
        View view =  LayoutInflater.from(context).inflate(R.layout.timelayout, null);
        TextView btntime1 = (TextView) view.findViewById(R.id.btntime1);
        TextView btntime3 = (TextView) view.findViewById(R.id.btntime3);
        TextView timequeding = (TextView) view.findViewById(R.id.timequeding);
        TextView timequxiao = (TextView) view.findViewById(R.id.timequxiao);
        tvtime = (TextView) view.findViewById(R.id.tvtime);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        //回显闹钟时间
         if (!TextUtils.isEmpty(data.get(jilu).getAlarmclockxiaoshi())) {
             if (!data.get(jilu).getAlarmclockxiaoshi().equals("0"))
             tvtime.setText(data.get(jilu).getAlarmclockxiaoshi());
         }
        btntime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new alarm is refused while one exists; the user must cancel it first with
                // btntime3. The picker opens at the current hour and minute in 24-hour mode.
                if (data.get(jilu).getAlarmclocktime() != 0){
                    Toast.makeText(context,context.getResources().getString(R.string.quxiaonaozhongshezhi),Toast.LENGTH_SHORT).show();
                }else {
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int mMinute = calendar.get(Calendar.MINUTE);
                    new TimePickerDialog(context, timeSetListener, mHour, mMinute, true).show();
                }

            }
        });
        btntime3.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TimeActivty.class);
                // This must match the PendingIntent used for scheduling (same target, request code
                // the row's id), or cancel would not find the pending alarm.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, data.get(jilu).getId(), intent, 0);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);
                // After cancelling, the stored time 0 and text "0" are the values that
                // onBindViewHolder and creattimedialog read as no alarm.
                tvtime.setText(context.getResources().getString(R.string.yiquxiaonaozhong));
                ContentValues values = new ContentValues();
                values.put("alarmclocktime",0);
                DataSupport.update(DataBean.class, values, data.get(jilu).getId());
                ContentValues values2 = new ContentValues();
                values2.put("alarmclockxiaoshi","0");
                DataSupport.update(DataBean.class, values2, data.get(jilu).getId());
                data.get(jilu).setAlarmclocktime(0);
                data.get(jilu).setAlarmclockxiaoshi("0");
                iv.setBackground(context.getResources().getDrawable(R.mipmap.ic_clock_nor));
            }
        });
        timequeding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only close the dialog; alarm changes are already saved when they
                // are pressed.
                dialog.dismiss();
            }
        });
        timequxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return data != null ? data.size() : 0;
    }

    /**
     * position is captured when the dialog opens and used when it is confirmed.
     */
    private void creatdialog(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.shanchuxuanxiang));
        builder.setMessage(context.getResources().getString(R.string.quedingshanchu));
        builder.setNegativeButton(context.getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The database row is matched by id, and the list entry is matched by position.
                DataSupport.deleteAll(DataBean.class, "id=?", String.valueOf(data.get(position).getId()));
                data.remove(position);
                // Every row is rebound, so the positions captured by row listeners match the
                // shortened list.
                notifyDataSetChanged();

            }
        });

        dialog = builder.create();
        dialog.show();
    }

    private void creatsavedialog(final int position){
        final EditText et = new EditText(context);
        et.setText(data.get(position).getName());
        // Puts the cursor after the existing name.
        et.setSelection(et.getText().length());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.xiugaineirong));
        builder.setView(et);
        builder.setNegativeButton(context.getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes only when the text differs from the current name; identical text shows a
                // toast and saves nothing, while empty text still counts as different from a
                // non-empty name.
                if (!et.getText().toString().equals(data.get(position).getName())){
                    ContentValues values = new ContentValues();
                    values.put("name", et.getText().toString());
                    DataSupport.update(DataBean.class, values, data.get(position).getId());
                    data.get(position).setName(et.getText().toString());
                    notifyDataSetChanged();
                }else {
                    Toast.makeText(context,context.getResources().getString(R.string.meiyoujiance),Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog = builder.create();
        dialog.show();
    }
    //编辑
    public void xianshishanchu(int xianshi){
        if (xianshi == 1) {
            xianshicx = 1;
        }else {
            xianshicx = 0;
        }

        notifyDataSetChanged();
    }

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The time is set for today at the picked hour and minute, with seconds and millis
            // zeroed. A time that has already passed today rolls to the next day.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Example: at 14:30, picking 09:00 gives 09:00 tomorrow; picking exactly 14:30 is not
            // later than now, so it also moves to tomorrow.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }


            Intent intent = new Intent(context, TimeActivty.class);

            // Every row builds the same Intent with its own id as request code, so each row has
            // its own PendingIntent. Scheduling here replaces only this row's earlier alarm.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, data.get(jilu).getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock millis and wakes the device when the alarm fires.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
           // With hour 7 and minute 5 the text is the string resource followed by "07:05".
           String alarmText = context.getResources().getString(R.string.shezhinaozhongshijian) + format(hourOfDay) + ":" + format(minute);
            // The list and the database are both updated, with the time and the text as separate
            // updates on the same id.
            data.get(jilu).setAlarmclocktime(calendar.getTimeInMillis());
            data.get(jilu).setAlarmclockxiaoshi(alarmText);
            ContentValues values = new ContentValues();
            values.put("alarmclocktime", calendar.getTimeInMillis());
            DataSupport.update(DataBean.class, values, data.get(jilu).getId());
            ContentValues values2 = new ContentValues();
            values2.put("alarmclockxiaoshi",alarmText);
            DataSupport.update(DataBean.class, values2, data.get(jilu).getId());
            tvtime.setText(alarmText);
            iv.setBackground(context.getResources().getDrawable(R.mipmap.ic_clock_selected));

            // Closes the alarm dialog opened by creattimedialog, not the time picker.
            dialog.dismiss();
        }
    };



    /**
     * Pads to two digits: 7 gives "07", while 12 stays "12".
     */
    private String format(int x) {
        String s = "" + x;
        if (s.length() == 1)
            s = "0" + s;
        return s;
    }

    /**
     * A stored time already in the past is skipped; a future one is set again with the same target
     * and request code, so AlarmManager replaces the row's earlier alarm rather than adding a
     * second one.
     */
    private void settingtime(int position){
        if (data.get(position).getAlarmclocktime() >= System.currentTimeMillis()){
            Intent intent = new Intent(context, TimeActivty.class);

            final PendingIntent pendingIntent = PendingIntent.getActivity(context, data.get(position).getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, data.get(position).getAlarmclocktime(), pendingIntent);
        }


    }

}
