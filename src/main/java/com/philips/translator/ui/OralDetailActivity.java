/*
 * Shows one tab per item of a list fetched from the URL in the "oral_detail_url" extra, under the
 * title from the "name" extra. When the device is online, the HTTP callback parses the JSON,
 * gathers each item's name and posts a message to the handler. The handler builds one
 * OralDetailFragment per name and gives the fragments and titles to the adapter. Errors show a
 * failure text in the wait dialog and close it two seconds later.
 */
package com.philips.translator.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.R;
import com.philips.translator.adapter.OralDetailAdapter;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.domain.AllOralDetailBean;
import com.philips.translator.fragment.OralDetailFragment;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.util.JsonParser;
import com.philips.translator.util.NetUtil;
import com.philips.translator.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class OralDetailActivity extends BaseActivity {
    @BindView(R.id.oral_detail_tabLayout)
    TabLayout oral_detail_tabLayout;
    @BindView(R.id.oral_detail_viewpager)
    ViewPager oral_detail_viewpager;
    @BindView(R.id.oral_detail_title)
    TextView orla_detail_title;
    private OralDetailAdapter oralDetailAdapter;
    private static final String TAG = OralDetailActivity.class.getSimpleName();
    private List<String> oralDetailTitiles;
    private List<OralDetailFragment> oralDetailFragments;
    private WaitDialog waitDialog;
    /**
     * Static, so it outlives this instance. It is updated on both scroll and select, and reset to
     * 0 when the screen is left by either back.
     */
    public static int currPagePosition;
    private static final int LOAD_FINISH = 1;
    private static final int LOAD_ERROR = 2;
    private static final int LOAD_ERROR_OVER = 3;
    /**
     * Starts as an empty list and is replaced by the parsed list on each successful response,
     * which getOralDeatilBeanList then returns; that list can be null when the parsed bean carries
     * no data.
     */
    public List<AllOralDetailBean> oralDeatilBeanList=new ArrayList<>();
    public AllOralDetailBean allOralDetailBean;
    /**
     * Set true once the fragments are installed. Static, and reset to false when the screen is left
     * by either back.
     */
    public static boolean isLoadFinish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oral_detail);
        ButterKnife.bind(this);
        waitDialog=new WaitDialog(this);
        initView();
        // When offline, only a toast is shown and no request is made, so the pager stays without
        // pages.
        if (!NetUtil.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.no_notwork, Toast.LENGTH_SHORT).show();
        }else{
            waitDialog.showDialog("正在加载数据");
            initData();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only a non-empty parsed list posts LOAD_FINISH, and the titles are collected in list order.
     * An empty or missing list, or a parse or read exception, posts LOAD_ERROR instead.
     */
    private void initData() {
        // A fresh title list is made per call; the callback appends to it and the handler reads it
        // only after LOAD_FINISH is posted.
        oralDetailTitiles = new ArrayList<>();
        String url = getIntent().getStringExtra("oral_detail_url");
        Log.i(TAG, "===url:" + url);
        OkHttpManager.getInstance().getUrl(url, new OkHttpManager.HttpCallBack() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String json = response.body().string();
                    Log.i(TAG, "===onSuccess" + json);
                    allOralDetailBean = JsonParser.parseOralData(json);
                     oralDeatilBeanList = allOralDetailBean.getAlldata();
                    // For example, three parsed items named A, B and C give the titles [A, B, C],
                    // and the handler later makes three fragments in that order.
                    if (oralDeatilBeanList!=null && oralDeatilBeanList.size()>0){
                        for (AllOralDetailBean data:oralDeatilBeanList) {
                            String name = data.getName();
                            oralDetailTitiles.add(name);
                        }
                        handle.sendEmptyMessage(LOAD_FINISH);
                    }else if (handle!=null){
                        handle.sendEmptyMessage(LOAD_ERROR);
                    }


                } catch (Exception e) {
                    Log.i(TAG, "===Excectopm:" + e.getMessage());
                    e.printStackTrace();
                    if (handle!=null){
                        handle.sendEmptyMessage(LOAD_ERROR);
                    }

                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "===Excectopm:" + e.getMessage());
                e.printStackTrace();
                if (handle!=null){
                    handle.sendEmptyMessage(LOAD_ERROR);
                }
            }
        });
    }

    private void initView() {
        String name = getIntent().getStringExtra("name");
        orla_detail_title.setText(name);
        // The adapter is attached before any data arrives; the handler gives it fragments and
        // titles later and then calls notifyDataSetChanged.
        oralDetailAdapter = new OralDetailAdapter(getSupportFragmentManager(),this);
        oral_detail_viewpager.setAdapter(oralDetailAdapter);
        oral_detail_tabLayout.setupWithViewPager(oral_detail_viewpager);
        oral_detail_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this is the leftmost page shown, so while swiping from page 2
                // toward page 1 it already reads 1, and onPageSelected then sets the settled page.
                currPagePosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                currPagePosition = position;
                Log.i("currPagePosition-----", "" + currPagePosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * 获取当前的列表的数据
     */
    public List<AllOralDetailBean> getOralDeatilBeanList() {
        return oralDeatilBeanList;
    }
    /**
     * Reads the pager itself, so unlike currPagePosition it never reports a page that is only
     * partly scrolled into view.
     */
    public int getCurrPageIndex(){
        return oral_detail_viewpager.getCurrentItem();
    }

    /**
     * Created on the main thread while the activity is built, so messages posted from the HTTP
     * callback are handled on the main thread, where the views and the adapter may be touched.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==LOAD_FINISH) {
                oralDetailFragments = new ArrayList<>();
                // One fragment per title, in title order, so tab i and fragment i belong to the
                // same item.
                for (int i = 0;i<oralDetailTitiles.size();i++){
                    OralDetailFragment oralDetailFragment=new OralDetailFragment();
                    oralDetailFragments.add(oralDetailFragment);
                }
                oralDetailAdapter.setOralDeatilFragment(oralDetailFragments);
                oralDetailAdapter.setOralDetailTitiles(oralDetailTitiles);
                oralDetailAdapter.notifyDataSetChanged();
                oral_detail_viewpager.setOffscreenPageLimit(1);
                waitDialog.dismiss();
                isLoadFinish=true;
            }else if (msg.what==LOAD_ERROR){
                waitDialog.showDialog(getResources().getString(R.string.device_loading_data_fail));
                // The closing message is delayed 2000 ms so the failure text stays visible;
                // onDestroy drops it if the screen goes first.
                handle.sendEmptyMessageDelayed(LOAD_ERROR_OVER,2000);

            }else if (msg.what==LOAD_ERROR_OVER){
                waitDialog.dismiss();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages, including a delayed LOAD_ERROR_OVER, are removed, and nulling the
        // field makes the callbacks' null checks skip posting.
        if (handle!=null){
            handle.removeCallbacksAndMessages(null);
            handle=null;
        }
        waitDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        currPagePosition=0;
        isLoadFinish=false;
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        // This button finishes directly instead of going through onBackPressed, so it repeats the
        // reset of the static state.
        currPagePosition=0;
        isLoadFinish=false;
        finish();
    }
}
