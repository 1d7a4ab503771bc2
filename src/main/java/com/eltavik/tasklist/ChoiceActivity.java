/*
 * Shows the stored list entries whose iscunzai is 0, newest time first, in a DeleteRecyclerView
 * backed by MyAdapter, and lets the user add, open, select and delete them. onCreate loads the
 * rows through LitePal's DataSupport. initview then binds the views and the adapter, and
 * initOnclick routes taps to onClick. The shared data list is what the adapter is built from and
 * what the add and delete paths change. Adding and onRestart reload it from the database and build
 * a new adapter, while delete filters it in place. Deleting never removes a row: it sets iscunzai
 * to 1 so later queries skip it.
 */
package com.eltavik.tasklist;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lafonapps.common.base.BaseActivity;
import com.eltavik.tasklist.View.DeleteRecyclerView;
import com.eltavik.tasklist.View.MyAdapter;
import com.eltavik.tasklist.View.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ChoiceActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin10, lin20, lin21;
    private TextView bianji, tv_quanxuan, tv_shanchu;
    private LinearLayout lin_dibu, lin5, lin6;
    private TextView tv_qingdan;
    private EditText etv_new;
    private Button btn_yuyin;
    private ImageView tv_setting, iv_return;
    private DeleteRecyclerView relistview;
    private MyAdapter adapter;
    private boolean iswancheng;
    /**
     * Request code that lingsheng passes to startActivityForResult when it opens the alarm
     * ringtone picker.
     */
    public static final int alarmCode = 1;
    /**
     * Folder that bFolder checks, or creates, before the ringtone picker is opened.
     */
    private String strAlarmFolder = "/sdcard/alarms";
    /**
     * Static, so the URI set in onActivityResult stays readable from other classes after this
     * activity is gone.
     */
    public static Uri pickedUri;
    private AlertDialog dialog;
    /**
     * Rows on screen. onCreate, the tv_qingdan add path and onRestart replace it with fresh query
     * results, while the delete dialog edits it in place.
     */
    private List<DataBean> data = new ArrayList<>();
    private int editMode = 0;
    public TextView tv_biaoti;
    private ImageView btn_add;

    /**
     * setStatusBarColor needs API 21, so onCreate is marked as requiring Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The translucent-status flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added so
        // that the color set on the next lines is actually painted behind the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.orange));
        setContentView(R.layout.choiceactivityitem);
        // Rows must be loaded before initview, because initview puts data.size() into the title
        // and hands data to MyAdapter. For example, three rows with iscunzai 0 and one with
        // iscunzai 1 give a title count of 3.
        data = DataSupport.where("iscunzai=?", "0").order("time desc").find(DataBean.class);
        initview();
        initOnclick();
    }

    private void initview() {
        tv_setting = (ImageView) findViewById(R.id.tv_setting);
        btn_add = (ImageView) findViewById(R.id.btn_add);
        bianji = (TextView) findViewById(R.id.tv_bianji);
        lin_dibu = (LinearLayout) findViewById(R.id.lin_dibu);
        tv_quanxuan = (TextView) findViewById(R.id.tv_quanxuan);
        tv_shanchu = (TextView) findViewById(R.id.tv_shanchu);
        lin5 = (LinearLayout) findViewById(R.id.lin5);
        lin6 = (LinearLayout) findViewById(R.id.lin6);
        etv_new = (EditText) findViewById(R.id.etv_new);
        btn_yuyin = (Button) findViewById(R.id.btn_yuyin);
        btn_yuyin.setVisibility(View.GONE);
        tv_qingdan = (TextView) findViewById(R.id.tv_qingdan);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        lin10 = (LinearLayout) findViewById(R.id.lin10);
        lin21 = (LinearLayout) findViewById(R.id.lin21);
        tv_biaoti = (TextView) findViewById(R.id.tv_biaoti);
        // The count is the size of data at this moment, in the form "title(n)".
        tv_biaoti.setText(getString(R.string.mylist) + "(" + data.size() + ")");
        relistview = (DeleteRecyclerView) findViewById(R.id.relistview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        relistview.setLayoutManager(layoutManager);
        adapter = new MyAdapter(this, data, this);
        relistview.setAdapter(adapter);
        relistview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter.st != 1) {
                    // The tapped entry reaches DetailsActivity as a fastjson string under the
                    // bundle key "data".
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String dataJson;
                    boolean chakan = false;
                    DataBean dataBean = new DataBean();
                    // This reads the stored rows again, without the time ordering, and looks for
                    // the one whose id equals the tapped entry's. If none match, the in-memory
                    // entry is sent instead.
                    List<DataBean> newdata = DataSupport.where("iscunzai=?", "0").find(DataBean.class);
                    // The loop does not stop at the first match, so if two rows shared an id, the
                    // later one would be sent.
                    for (int i = 0; i < newdata.size(); i++) {
                        if (newdata.get(i).getId() == data.get(position).getId()) {
                            dataBean = newdata.get(i);
                            chakan = true;
                        }
                    }
                    // The re-read row is preferred, so the detail screen gets the entry as it is
                    // now stored rather than the copy loaded into data.
                    if (chakan) {
                        dataJson = JSON.toJSONString(dataBean);
                    } else {
                        dataJson = JSON.toJSONString(data.get(position));
                    }
                    bundle.putString("data", dataJson);
                    intent.putExtras(bundle);
                    intent.setClass(ChoiceActivity.this, DetailsActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Removal here goes through the adapter alone; no database call is made in this
                // handler.
                adapter.removeItem(position);
            }
        });
        etv_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // tv_qingdan turns orange while the input holds any text and black when it is
                // empty, showing whether tapping it will add an entry.
                if (s.toString().length() > 0) {
                    tv_qingdan.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    tv_qingdan.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
    }

    private void initOnclick() {
        bianji.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_quanxuan.setOnClickListener(this);
        tv_shanchu.setOnClickListener(this);
        tv_qingdan.setOnClickListener(this);
        lin6.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        lin10.setOnClickListener(this);
        lin21.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // lin10 and tv_setting both open SettingActivity.
            case R.id.lin10:
                Intent intent1 = new Intent();
                intent1.setClass(this, SettingActivity.class);
                startActivity(intent1);

                break;
            case R.id.tv_setting:
                Intent intent = new Intent();
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_bianji:
                // iswancheng toggles edit mode. editMode mirrors it (1 in edit mode, 0 otherwise),
                // and the lin6 click uses editMode to decide whether lin5 or lin6 is shown.
                if (!iswancheng) {
                    bianji.setText(getResources().getString(R.string.wancheng));
                    iswancheng = true;
                    initdonghua();
                    adapter.xianshishanchu(1);
                    adapter.state = 1;
                    editMode = 1;
                } else {
                    bianji.setText(getResources().getString(R.string.bianji));
                    iswancheng = false;
                    lin_dibu.setVisibility(View.GONE);
                    adapter.xianshishanchu(0);
                    adapter.state = 0;
                    editMode = 0;
                }
                break;
            case R.id.lin6:
                // In edit mode this hides lin5 and shows lin6; otherwise it does the reverse.
                if (editMode == 1) {
                    lin5.setVisibility(View.GONE);
                    lin6.setVisibility(View.VISIBLE);
                } else {
                    lin5.setVisibility(View.VISIBLE);
                    lin6.setVisibility(View.GONE);
                }


                break;
            case R.id.tv_qingdan:

                // Blank input shows a toast and adds nothing.
                if (!TextUtils.isEmpty(etv_new.getText().toString())) {
                    DataBean entry = new DataBean();
                    entry.setIscheck(0);
                    entry.setIscunzai(0);
                    entry.setTime(System.currentTimeMillis());
                    // Single quotes are stripped from the name, so "Tom's list" is stored as "Toms
                    // list".
                    entry.setName(etv_new.getText().toString().replace("\'", ""));
                    // Appending first lets the loop below find the new entry by its id of 0 and
                    // its name. Rows loaded from the database carry their assigned ids, so in the
                    // usual case exactly one copy is saved.
                    data.add(entry);
                    // For the new, unsaved entry (id 0) with the stored name, a fresh DataBean is
                    // saved. The copy carries the name, flags and time, but not the id or datas.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getId() == 0 && data.get(i).getName().equals(entry.getName())) {
                            DataBean copy = new DataBean();
                            copy.setName(data.get(i).getName().replace("\'", ""));
                            copy.setIscunzai(data.get(i).getIscunzai());
                            copy.setIscheck(data.get(i).getIscheck());
                            copy.setIsshanchu(data.get(i).getIsshanchu());
                            copy.setTime(data.get(i).getTime());
                            copy.save();
                        }
                    }
                    // The input is cleared and the list is reloaded, so the saved row shows with
                    // its assigned id in time order. The adapter field is replaced, so later
                    // edit-mode and delete actions act on the new adapter.
                    etv_new.setText("");
                    data.clear();
                    data = DataSupport.where("iscunzai=?", "0").order("time desc").find(DataBean.class);
                    adapter = new MyAdapter(this, data, this);
                    relistview.setAdapter(adapter);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.shurukong), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lin21:
                // lin21 and iv_return both hide lin5 and show lin6, the same as tapping lin6 in
                // edit mode.
                lin5.setVisibility(View.GONE);
                lin6.setVisibility(View.VISIBLE);

                break;
            case R.id.iv_return:
                lin5.setVisibility(View.GONE);
                lin6.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_quanxuan:
                // Marks every loaded entry with isshanchu 1 in memory only. Nothing is written
                // until the delete dialog is confirmed.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setIsshanchu(1);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_shanchu:
                creatdeletedialog();
                break;
        }
    }

    /**
     * Adds an entry typed into a dialog. Unlike the tv_qingdan path, the entry gets no time, keeps
     * its quotes, and the list is notified rather than reloaded.
     */
    private void creatsavedialog() {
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
                    DataBean entry = new DataBean();
                    entry.setIscheck(0);
                    entry.setIscunzai(0);
                    entry.setName(et.getText().toString());
                    data.add(entry);
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getName().equals(et.getText().toString())) {
                            DataBean copy = new DataBean();
                            copy.setName(data.get(i).getName());
                            copy.setIscunzai(data.get(i).getIscunzai());
                            copy.setIscheck(data.get(i).getIscheck());
                            copy.setIsshanchu(data.get(i).getIsshanchu());
                            copy.save();
                        }
                    }
                } else {
                    Toast.makeText(ChoiceActivity.this, "您的输入不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void initdonghua() {
        lin_dibu.setVisibility(View.VISIBLE);
        // lin_dibu is made visible, then given a 300 ms animation that moves it from its place
        // down by the full display height.
        TranslateAnimation outAnima = new TranslateAnimation(0.0f, 0.0f, 0.0f, getWindowManager().getDefaultDisplay().getHeight());
        outAnima.setDuration(300);
        lin_dibu.setAnimation(outAnima);
    }

    //声音
    public void lingsheng() {
        if (bFolder(strAlarmFolder)) {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
            //打开系统设置列表的标题
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(R.string.shezhinaozhongling));
            startActivityForResult(intent, alarmCode);
        }
    }

    /**
     * Returns true if the folder already exists or mkdirs creates it, and false only when it is
     * missing and creation fails.
     */
    private boolean bFolder(String strFolder) {
        boolean btmp = false;
        File f = new File(strFolder);
        if (!f.exists()) {
            if (f.mkdirs()) {
                btmp = true;
            } else {
                btmp = false;
            }
        } else {
            btmp = true;
        }
        return btmp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only on RESULT_OK is the picked URI kept in pickedUri and set as the system default
        // alarm ringtone; a cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Log.e("mylog", "------" + pickedUri);
            RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_ALARM, pickedUri);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading here picks up row changes made while this screen was stopped, and a new
        // adapter is built over the fresh list.
        data = DataSupport.where("iscunzai=?", "0").order("time desc").find(DataBean.class);
        adapter = new MyAdapter(this, data, this);
        relistview.setAdapter(adapter);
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
                // Each entry with isshanchu 1 gets iscunzai 1, both in memory and in its database
                // row, found by id. The row itself stays in the table.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getIsshanchu() == 1) {
                        data.get(i).setIscunzai(1);
                        ContentValues values = new ContentValues();
                        values.put("iscunzai", 1);
                        DataSupport.update(DataBean.class, values, data.get(i).getId());
                    }

                }
                // Rebuilds data in place from the entries still at iscunzai 0. For example, 5
                // entries with 2 marked leave 3 on screen.
                List<DataBean> kept = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getIscunzai() == 0) {
                        kept.add(data.get(j));
                    }
                }
                data.clear();
                for (int p = 0; p < kept.size(); p++) {
                    data.add(kept.get(p));
                }
                adapter.notifyDataSetChanged();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // lin20 is looked up on first call and cached, and BaseActivity receives it as the banner
        // container.
        if (lin20 == null) {
            lin20 = (LinearLayout) findViewById(R.id.lin20);
        }
        return lin20;
    }
}
