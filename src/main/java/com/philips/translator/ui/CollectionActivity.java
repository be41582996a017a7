/*
 * Lists stored phrase entries with their translations. initData loads the OralLanagerInfo rows
 * from LitePal whose type matches the value kept by SharedPerManager and turns each row into a
 * question-and-translation bean. initView hands that list to the adapter of the ListView. The back
 * icon only closes the page.
 */
package com.philips.translator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.R;
import com.philips.translator.adapter.OralDetailFragmentAdapter;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.db.OralLanagerInfo;
import com.philips.translator.domain.AllOralDetailBean;
import com.philips.translator.util.SharedPerManager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/***
 * 实用口语界面收藏的回答的内容
 */

public class CollectionActivity extends BaseActivity{
    @BindView(R.id.as_iv_back)
    ImageView                        as_iv_back;
    @BindView(R.id.oral_collection_listView)
    ListView                         oral_collection_listView;
    private OralDetailFragmentAdapter collectionAdapter;
    private List<OralLanagerInfo>      oralLanagerInfos;
    /**
     * Created empty up front so it is never null; when no rows match, the list view is simply
     * empty.
     */
    private List<AllOralDetailBean.OralDetailBean> practicalBeans = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        // Data is loaded before the adapter is built, so the adapter receives the filled list.
        initData();
        initView();
    }

    private void initView(){
        collectionAdapter = new OralDetailFragmentAdapter(this);
        collectionAdapter.setOralDeatilDatas(practicalBeans);
        oral_collection_listView.setAdapter(collectionAdapter);
    }

    private void initData(){
        // getOralData's value is turned into a string for the type=? placeholder, so only rows of
        // that type are loaded.
        oralLanagerInfos = DataSupport.where("type=?",String.valueOf(SharedPerManager.getOralData()))
                .find(OralLanagerInfo.class);
        for(OralLanagerInfo oralLanagerInfo : oralLanagerInfos){
            // Only the question and the translation are carried over into each bean.
            AllOralDetailBean.OralDetailBean bean = new AllOralDetailBean.OralDetailBean(oralLanagerInfo.getQuestion(),
                    oralLanagerInfo.getTranslate());
            practicalBeans.add(bean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.as_iv_back)
    public void clickBack(){
        finish();
    }
}
