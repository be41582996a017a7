/*
 * Lists oral topics: the app's cached list is shown at once, and when online MyService fetches a
 * fresh list that the handler swaps into the adapter. Each resume counts the saved LitePal rows
 * whose type matches the stored oral setting and shows that count. The my-oral row opens
 * CollectionActivity only when the count is above zero. A list event of type 1, received through
 * EventBus between onCreate and onDestroy, opens OralDetailActivity for the item at the event's
 * position.
 */
package com.philips.translator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.adapter.OralLanagerAdapter;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.db.OralLanagerInfo;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.domain.OralLanagerBean;
import com.philips.translator.manager.OralListener;
import com.philips.translator.service.MyService;
import com.philips.translator.util.NetUtil;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.view.MyToastView;
import com.philips.translator.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class OralLanguageActivity extends BaseActivity {
    @BindView(R.id.oral_list)
    ListView oral_lanager_list;
    @BindView(R.id.btn_back)
    ImageView back;
    @BindView(R.id.my_oral_lanager)
    TextView my_oral_lanager;
    @BindView(R.id.oral_num)
    TextView oral_num;
    private List<OralLanagerBean.DataBean> data = new ArrayList<>();
    private OralLanagerAdapter oralAdapter;
    private WaitDialog waitDialog;
    private static final int REQUEST_SUUECC=0;
    private static final int REQUEST_FAILED=1;
    @BindView(R.id.myOral)
    LinearLayout myOral;
    private List<OralLanagerBean> alldata;

    private String TAG=OralLanguageActivity.class.getSimpleName();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oral_lanager);
        ButterKnife.bind(this);
        // Registered before the list is shown so clickDetail can receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initDialog();
        initView();
        initData();
    }

    private void initView() {
        oralAdapter=new OralLanagerAdapter(this);
        // The adapter first gets the empty field list; initData replaces it with the cached list
        // right after.
        oralAdapter.setPracticalList(this.data);
        oral_lanager_list.setAdapter(oralAdapter);
    }

    private void initData() {
        // The field takes the app's cached list before any request, and the adapter shows it, so
        // it is listed and clickDetail indexes it even when offline.
        data = MyApp.getInstance().getOraLauguages();
        oralAdapter.setPracticalList(data);
        if (!NetUtil.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.no_notwork, Toast.LENGTH_SHORT).show();
        }else {
            waitDialog.showDialog(getResources().getString(R.string.device_loading_data));
            // Both callbacks only post to the handler; the list is stored in the field first so
            // clickDetail indexes the same list the adapter gets on REQUEST_SUUECC.
            MyService.getInstance().getOraLaunageInfo(new OralListener() {
                @Override
                public void backListInfo(List<OralLanagerBean.DataBean> lists) {
                    data = lists;
                    handler.sendEmptyMessage(REQUEST_SUUECC);
                }

                @Override
                public void backFailed(String err) {
                    Message msg = new Message();
                    msg.what = REQUEST_FAILED;
                    // The error text travels in msg.obj and is read back as a String in the
                    // handler.
                    msg.obj = err;
                    handler.sendMessage(msg);

                }
            });
        }

    }

    private void initDialog() {
        waitDialog=new WaitDialog(this);
    }

    /**
     * Built on the main thread with the activity, so the dialog and the adapter are updated on the
     * main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A request still pending at onDestroy answers here later; the screen is gone by then.
            if (isDestroyed()) return;
            switch (msg.what) {
                case REQUEST_SUUECC:
                    waitDialog.dismiss();
                    oralAdapter.setPracticalList(data);
                    oralAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_FAILED:
                    waitDialog.dismiss();
                    String err= (String) msg.obj;
                    MyToastView.getInstance().Toast(OralLanguageActivity.this, "加载错误:" + err);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        setOralNum();
    }
    /**
     * Holds the count from the last onResume; the click handler tests this cached value, not the
     * database.
     */
    int sqlSize=0;
    public void setOralNum(){
        int oralData = SharedPerManager.getOralData();
        // The type is passed as a string argument, so a stored setting of 2 selects rows whose
        // type is "2".
        List<OralLanagerInfo> all = DataSupport.where("type=?", String.valueOf(oralData)).find(OralLanagerInfo.class);
        sqlSize = all.size();
        // The count is made a string because setText with an int would take it as a resource id.
        oral_num.setText(""+sqlSize+"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        waitDialog.dismiss();
    }

    @OnClick({R.id.btn_back, R.id.myOral})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            OralLanguageActivity.this.finish();
        } else if (id == R.id.myOral) {
            Log.i(TAG, "===查询的数据库的数据个数===" + sqlSize);
            // When nothing is saved, a toast is shown and CollectionActivity is not started.
            if (sqlSize==0){
                MyToastView.getInstance().Toast(OralLanguageActivity.this, "您还没有收藏数据哦");
                return;
            }
            Intent intent = new Intent(OralLanguageActivity.this, CollectionActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickDetail(MyEvents.OralStateEvent oralStateEvent) {

        // Only type 1 opens the detail screen; other types are ignored here. The event's position
        // must be a valid index into data.
        if (oralStateEvent.getType() == 1) {
            Intent intent = new Intent(this, OralDetailActivity.class);
            intent.putExtra("name", data.get(oralStateEvent.getPosition()).getName());
            intent.putExtra("oral_detail_url", data.get(oralStateEvent.getPosition()).getUrl());
            startActivity(intent);
        }
    }

}
