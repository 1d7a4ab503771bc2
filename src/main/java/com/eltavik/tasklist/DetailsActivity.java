/*
 * Shows and edits the items of one list, whose id, name and alarm fields arrive as a JSON string
 * in the "data" extra. Undeleted items are loaded from LitePal into the data list that feeds
 * myAdaptertwo, and every later change edits that list and then calls notifyDataSetChanged.
 * Deleting is a soft delete in two steps: tv_quanxuan or the adapter marks items with isshanchu in
 * memory, and confirming in creatdeletedialog writes iscunzai 1 and drops them from the list. One
 * alarm per list is scheduled or cancelled through AlarmManager with a PendingIntent keyed by the
 * list id. Its time and display text are written to the parent DataBean row and mirrored in
 * alarmclocktime and alarmclockxiaoshi, which later checks read.
 */
package com.eltavik.tasklist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lafonapps.common.base.BaseActivity;
import com.eltavik.tasklist.View.DeleteRecyclerView;
import com.eltavik.tasklist.View.MyAdaptertwo;
import com.eltavik.tasklist.View.OnItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The activity is also the click listener for the views registered at the end of onCreate, and
 * onClick tells them apart by view id.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView tv_return;
    private ImageView btn_add;
    private DeleteRecyclerView dlistview;
    private LinearLayout lin5;
    private LinearLayout lin6;
    private EditText etv_new;
    private Button btn_yuyin;
    private TextView tv_qingdan;
    private TextView tv_xianshiwenben;
    private ImageView tv_bianji;
    /**
     * Given to myAdaptertwo when it is created; the code changes this list and then calls
     * notifyDataSetChanged so the RecyclerView shows the change.
     */
    private List<DataBeanTwo> data = new ArrayList<>();
    private MyAdaptertwo myAdaptertwo;
    /**
     * Starts at 0, so before delete mode is first opened a lin6 tap swaps to lin5.
     */
    private int editMode = 0;
    private LinearLayout lin_dibu;
    private TextView tv_shanchu;
    private TextView tv_quanxuan;
    /**
     * False by default, so the first lin25 tap opens delete mode.
     */
    private boolean iswancheng;
    private ImageView iv_return;
    private LinearLayout lin11;
    private ImageView iv_naozhong;
    /**
     * Created only in the btntime1 click, just before the time picker opens, and then filled in by
     * timeSetListener.
     */
    private Calendar calendar;
    /**
     * Holds whichever dialog was created last, because creattimedialog and creatdeletedialog both
     * overwrite it; onTimeSet dismisses what it holds at that moment, which is the alarm dialog
     * the picker was opened from.
     */
    private AlertDialog dialog;
    /**
     * Re-pointed at the text view of each newly inflated alarm dialog, so onTimeSet and btntime3
     * write to the dialog that is currently open.
     */
    private TextView tvtime;
    private String name;
    /**
     * The parent list's primary key as text. It is parsed with Integer.valueOf for every parent
     * lookup, row update and PendingIntent request code, so it must hold an integer when those
     * paths run.
     */
    private String id;
    /**
     * alarmclocktime holds the trigger time in epoch milliseconds as text, or "0" after a cancel;
     * alarmclockxiaoshi holds the text shown for that alarm, or "0".
     */
    private String alarmclockxiaoshi, alarmclocktime;
    private int ischeck, iscunzai;
    private LinearLayout lin21;
    private LinearLayout lin20;
    private LinearLayout lin25;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.orange));
        setContentView(R.layout.detailsactivity);
        // Expects the extras bundle to carry the list as a JSON string under the key "data".
        String dataJson = getIntent().getExtras().getString("data");

        // Keys are read in order, so if one key is missing the fields read before it keep their
        // values and the rest stay null or 0. For example, a missing "name" leaves name,
        // alarmclockxiaoshi and alarmclocktime null, and a null alarmclocktime means the alarm
        // dialog treats the list as having no alarm.
        try {
            JSONObject json = new JSONObject(dataJson);
            id = json.getString("id");
            ischeck = json.getInt("ischeck");
            iscunzai = json.getInt("iscunzai");
            name = json.getString("name");
            alarmclockxiaoshi = json.getString("alarmclockxiaoshi");
            alarmclocktime = json.getString("alarmclocktime");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no id, nothing is queried and the screen starts with an empty list.
        if (!TextUtils.isEmpty(id)) {
            // Items come newest first, which is why new items are inserted at index 0 below.
            List<DataBeanTwo> stored = DataSupport.where("databean_id=?", id).order("time desc").find(DataBeanTwo.class);
            // Deleted items are never removed from the table, because creatdeletedialog only sets
            // iscunzai to 1. They still come back from the query and have to be skipped here.
            for (int i = 0; i < stored.size(); i++) {
                if (stored.get(i).getIscunzai() == 0) {//只显示状态为0（未删除）的数据
                    data.add(stored.get(i));
                }
            }
        }

        tv_return = (ImageView) findViewById(R.id.tv_return);
        btn_add = (ImageView) findViewById(R.id.btn_add);
        dlistview = (DeleteRecyclerView) findViewById(R.id.dlistview);
        lin5 = (LinearLayout) findViewById(R.id.lin5);
        lin6 = (LinearLayout) findViewById(R.id.lin6);
        etv_new = (EditText) findViewById(R.id.etv_new);
        btn_yuyin = (Button) findViewById(R.id.btn_yuyin);
        btn_yuyin.setVisibility(View.GONE);
        tv_qingdan = (TextView) findViewById(R.id.tv_qingdan);
        tv_xianshiwenben = (TextView) findViewById(R.id.tv_xianshiwenben);
        tv_bianji = (ImageView) findViewById(R.id.tv_bianji);
        lin_dibu = (LinearLayout) findViewById(R.id.lin_dibu);
        tv_shanchu = (TextView) findViewById(R.id.tv_shanchu);
        tv_quanxuan = (TextView) findViewById(R.id.tv_quanxuan);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        lin11 = (LinearLayout) findViewById(R.id.lin11);
        iv_naozhong = (ImageView) findViewById(R.id.iv_naozhong);
        lin21 = (LinearLayout) findViewById(R.id.lin21);
        lin25 = (LinearLayout) findViewById(R.id.lin25);

        // If the JSON had no "name", name is null and TextView.setText shows empty text.
        tv_xianshiwenben.setText(name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dlistview.setLayoutManager(layoutManager);
        myAdaptertwo = new MyAdaptertwo(this, data);
        dlistview.setAdapter(myAdaptertwo);

        // onItemClick does nothing. Only the delete callback acts, and it hands the removal to
        // myAdaptertwo.removeItem without touching data or the database here.
        dlistview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onDeleteClick(int position) {
                //删除条目时的点击事件
                myAdaptertwo.removeItem(position);
            }
        });

        etv_new.addTextChangedListener(new TextWatcher() {//设置文本框的监听事件
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts, spaces included, which matches the TextUtils.isEmpty
                // check that tv_qingdan's click uses before adding.
                if (s.toString().length() > 0) {
                    tv_qingdan.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    tv_qingdan.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        // Toggles batch-delete mode. editMode mirrors iswancheng as 1 (open) or 0 (closed), and
        // the lin6 click reads it.
        lin25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!iswancheng) {//true表示打开的 false表示隐藏的
                    //执行显示的效果
                    iswancheng = true;
                    // Opening shows and animates the bottom bar through initdonghua and then
                    // switches the adapter to its delete display, both through xianshishanchu(1)
                    // and through the public state field.
                    initdonghua();
                    myAdaptertwo.xianshishanchu(1);
                    myAdaptertwo.state = 1;
                    editMode = 1;
                } else {
                    //执行隐藏的效果
                    iswancheng = false;
                    // Closing hides the bottom bar at once, with no animation, and resets both
                    // adapter flags to 0.
                    lin_dibu.setVisibility(View.GONE);
                    myAdaptertwo.state = 0;
                    myAdaptertwo.xianshishanchu(0);
                    editMode = 0;
                }
            }
        });

        // These views share onClick below. lin11 and tv_return lead to the same action, and so do
        // lin21 and iv_return.
        tv_return.setOnClickListener(this);
        tv_qingdan.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);
        tv_quanxuan.setOnClickListener(this);
        lin6.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        lin11.setOnClickListener(this);
        iv_naozhong.setOnClickListener(this);
        lin21.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin6://正常的时候编辑
                // While delete mode is open, a lin6 tap leaves lin6 shown and lin5 hidden;
                // otherwise it hides lin6 and shows lin5. lin21 and iv_return do the reverse.
                if (editMode == 1) {
                    lin5.setVisibility(View.GONE);
                    lin6.setVisibility(View.VISIBLE);
                } else {
                    lin5.setVisibility(View.VISIBLE);
                    lin6.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_qingdan://添加新条目画面的确定
                // Empty text only shows a toast, and nothing is stored.
                if (!TextUtils.isEmpty(etv_new.getText().toString())) {
                    // The parent row is loaded so the new item can be linked to it through
                    // getDatas().
                    DataBean dataBean = DataSupport.find(DataBean.class, Integer.valueOf(id));
                    DataBeanTwo dataBeanTwo = new DataBeanTwo();
                    dataBeanTwo.setName(etv_new.getText().toString());
                    dataBeanTwo.setIscunzai(0);
                    dataBeanTwo.setIscheck(0);
                    dataBeanTwo.setTime(System.currentTimeMillis());
                    // LitePal's saveThrows throws when the insert fails instead of returning
                    // false, so a failed save stops here before the parent or the on-screen list
                    // changes.
                    dataBeanTwo.saveThrows();
                    dataBean.getDatas().add(dataBeanTwo);
                    // Saving the parent after adding the child to getDatas() is how LitePal writes
                    // the databean_id link on the child, the column the load query in onCreate
                    // filters on.
                    dataBean.save();
                    // The stored time is the current moment, so index 0 is also where a reload
                    // ordered by "time desc" would put this item.
                    data.add(0, dataBeanTwo);
                    myAdaptertwo.notifyDataSetChanged();
                    // Clearing the field also turns tv_qingdan back to black through the
                    // TextWatcher.
                    etv_new.setText("");
                } else {
                    Toast.makeText(DetailsActivity.this, getResources().getString(R.string.shurukong), Toast.LENGTH_SHORT).show();
                }
                break;
            // Closes the entry panel by hiding lin5 and showing lin6. iv_return below does exactly
            // the same.
            case R.id.lin21:
                lin5.setVisibility(View.GONE);
                lin6.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_return:
                lin5.setVisibility(View.GONE);
                lin6.setVisibility(View.VISIBLE);
                break;
            // Select all only marks items in memory; nothing is stored until deletion is confirmed
            // in creatdeletedialog.
            case R.id.tv_quanxuan:
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setIsshanchu(1);
                }
                myAdaptertwo.notifyDataSetChanged();
                break;
            // Only the marked items are deleted, and only after the confirmation dialog is
            // accepted.
            case R.id.tv_shanchu:
                creatdeletedialog();
                break;
            // Leaving needs no save step, because added items, deletions and alarm changes are
            // already written when they happen.
            case R.id.lin11:
                finish();
                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.iv_naozhong:
                creattimedialog();
                break;
        }
    }

    private void creatsavedialog() {//添加清单项目的对话框
        final EditText et = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("清单内容");
        builder.setView(et);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(et.getText().toString())) {
                    DataBean dataBean = DataSupport.find(DataBean.class, Integer.valueOf(id));
                    DataBeanTwo dataBeanTwo = new DataBeanTwo();
                    dataBeanTwo.setName(et.getText().toString().replace("'", ""));
                    dataBeanTwo.setIscunzai(0);
                    dataBeanTwo.setIscheck(0);
                    dataBeanTwo.saveThrows();
                    dataBean.getDatas().add(dataBeanTwo);
                    dataBean.save();
                    data.add(dataBeanTwo);
                    myAdaptertwo.notifyDataSetChanged();

                } else {
                    Toast.makeText(DetailsActivity.this, "您的输入不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the bottom bar and attaches a 300 ms translate whose Y offset runs from 0 down to the
     * display height. On a 1920 px tall display the bar moves from 0 to 1920 px below its place.
     * No fillAfter is set, so when the animation ends the bar is drawn at its laid-out position
     * again.
     */
    private void initdonghua() {
        lin_dibu.setVisibility(View.VISIBLE);
        Animation outAnima = new TranslateAnimation(//设置位移动画效果
                0.0F, 0.0F,
                0.0F, getWindowManager().getDefaultDisplay().getHeight());
        outAnima.setDuration(300);//设置位移动画时间
        lin_dibu.setAnimation(outAnima);
    }

    /**
     * Receives the time picked after btntime1. It schedules the alarm, stores it on the parent
     * row, updates the dialog text and closes the dialog.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Today's date at the chosen hour and minute, with seconds and milliseconds zeroed. If
            // that moment has already passed today, the alarm is set for the next day.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The <= also moves a time equal to the current minute to the next day. At 14:30:20,
            // picking 14:30 gives 14:30:00 today, which is not later than now, so the alarm
            // becomes 14:30 tomorrow; picking 09:15 likewise gives 09:15 tomorrow.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // When the alarm fires, it opens TimeActivty.
            final Intent intent = new Intent(DetailsActivity.this, TimeActivty.class);
            // The list's id is the request code, so each list has its own PendingIntent (the same
            // one that the lists screen uses for it). A new alarm replaces only this list's, and
            // the cancel in btntime3 removes only this list's.
            PendingIntent pendingIntent = PendingIntent.getActivity(DetailsActivity.this, Integer.valueOf(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP takes a wall-clock time in epoch milliseconds and can wake the device;
            // from API 19 on, set may deliver the alarm somewhat later than asked.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            // format pads the hour and the minute to two digits, so hour 9 and minute 5 show as
            // 09:05.
            String alarmText = getResources().getString(R.string.shezhinaozhongshijian) + format(hourOfDay) + ":" + format(minute);

            // The time and the display text are written to the parent row as two separate updates,
            // one per column, keyed by the list id.
            ContentValues values = new ContentValues();
            values.put("alarmclocktime", calendar.getTimeInMillis());
            DataSupport.update(DataBean.class, values, Integer.valueOf(id));

            ContentValues values1 = new ContentValues();
            values1.put("alarmclockxiaoshi", alarmText);
            DataSupport.update(DataBean.class, values1, Integer.valueOf(id));
            tvtime.setText(alarmText);
            // alarmclocktime and alarmclockxiaoshi are kept in step with the stored columns, so the
            // guard in btntime1 sees the new alarm without a reload.
            alarmclocktime = calendar.getTimeInMillis() + "";
            alarmclockxiaoshi = alarmText;
            // Closes the alarm dialog that opened the picker, so picking a time also finishes the
            // dialog.
            dialog.dismiss();
        }
    };

    private void creattimedialog() {//闹钟
        // The dialog is inflated fresh on each call, so tvtime and dialog are re-pointed to this
        // instance below.
        final View view = LayoutInflater.from(this).inflate(R.layout.timelayout, null);
        TextView btntime1 = (TextView) view.findViewById(R.id.btntime1);
        TextView btntime3 = (TextView) view.findViewById(R.id.btntime3);
        TextView timequeding = (TextView) view.findViewById(R.id.timequeding);
        TextView timequxiao = (TextView) view.findViewById(R.id.timequxiao);
        tvtime = (TextView) view.findViewById(R.id.tvtime);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();

        // Stored text is shown only when a time is recorded. A null or empty alarmclocktime, as
        // after missing JSON, and "0" after a cancel both leave tvtime with its layout text.
        if (!TextUtils.isEmpty(alarmclocktime)) {
            if (!alarmclocktime.equals("0")) {//设置了新的闹钟 立刻显示出来
                tvtime.setText(alarmclockxiaoshi);
            }
        }

        btntime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one alarm at a time: a new one can be picked only after the current one is
                // cancelled. alarmclocktime must hold digits here, or Long.valueOf throws.
                if (alarmclocktime == null || Long.valueOf(alarmclocktime) == 0) {
                    // The picker opens at the current hour and minute in 24-hour form, and its
                    // result goes to timeSetListener, which fills in the calendar created here.
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int mMinute = calendar.get(Calendar.MINUTE);
                    new TimePickerDialog(DetailsActivity.this, timeSetListener, mHour, mMinute, true).show();
                } else {
                    Toast.makeText(DetailsActivity.this, getResources().getString(R.string.quxiaonaozhongshezhi), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btntime3.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The Intent must target the same activity class as in timeSetListener for the
                // PendingIntent to match.
                Intent intent = new Intent(DetailsActivity.this, TimeActivty.class);
                // Matches the PendingIntent created in timeSetListener by target and request code
                // (the list's id), so it cancels that alarm.
                PendingIntent pendingIntent = PendingIntent.getActivity(DetailsActivity.this, Integer.valueOf(id), intent, 0);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.cancel(pendingIntent);
                // The tvtime text changes even when no alarm was set, because cancelling a
                // PendingIntent that holds no alarm has no effect on AlarmManager.
                tvtime.setText(getResources().getString(R.string.yiquxiaonaozhong));

                // A 0 in alarmclocktime and "0" in alarmclockxiaoshi mark "no alarm" for both the
                // btntime1 guard and the display check above.
                ContentValues values = new ContentValues();
                values.put("alarmclocktime", 0);
                DataSupport.update(DataBean.class, values, Integer.valueOf(id));

                ContentValues values1 = new ContentValues();
                values1.put("alarmclockxiaoshi", "0");
                DataSupport.update(DataBean.class, values1, Integer.valueOf(id));
                // The fields are reset along with the row, so btntime1 allows a new alarm right
                // away without a reload.
                alarmclockxiaoshi = "0";
                alarmclocktime = "0";
            }
        });

        // Both buttons only close the dialog. Setting and cancelling take effect immediately, so
        // neither button confirms or undoes anything.
        timequeding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Left-pads single-digit numbers with one zero: 7 gives "07", while 12 stays "12".
     */
    private String format(int x) {
        String s = "" + x;
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    private void creatdeletedialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.shanchuxuanxiang));
        builder.setMessage(getResources().getString(R.string.quedingshanchu));
        builder.setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // First pass: each marked item gets iscunzai 1, both on the object and in its own
                // row, found by the item's id.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getIsshanchu() == 1) {
                        data.get(i).setIscunzai(1);

                        ContentValues values = new ContentValues();
                        values.put("iscunzai", 1);
                        DataSupport.update(DataBeanTwo.class, values, data.get(i).getId());
                    }
                }

                // Second pass keeps the items still at 0 and refills data in place rather than
                // assigning a new list, because data is the list handed to myAdaptertwo. For
                // example, five items with two marked leave three.
                List<DataBeanTwo> kept = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getIscunzai() == 0) {
                        kept.add(data.get(i));
                    }
                }
                data.clear();
                for (int i = 0; i < kept.size(); i++) {
                    data.add(kept.get(i));
                }
                myAdaptertwo.notifyDataSetChanged();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Gives BaseActivity its banner container. lin20 is looked up on the first call and cached for
     * later calls.
     */
    @Override
    protected ViewGroup getBannerViewContainer() {
        if (lin20 == null) {
            lin20 = (LinearLayout) findViewById(R.id.lin20);
        }
        return lin20;
    }
}
