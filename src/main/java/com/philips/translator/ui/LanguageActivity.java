/*
 * Shows a letter-indexed list of languages and returns the chosen language index to the caller.
 * onCreate binds the views, then initView wires the RecyclerView, sticky headers and SideBar to
 * one adapter. initData reads the from, to, type and requestCode extras, fills mList and hands it
 * to that adapter. mList is shared by the adapter and onItemClick, so a tapped position maps
 * straight back to a ContactsBean whose value is sent back under PARAM_LANU. initView must run
 * before initData, because initData calls methods on the adapter that initView creates.
 */
package com.philips.translator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.adapter.IndexListAdapter;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.domain.ContactsBean;
import com.ye.indexrecyclerview.adapter.expand.StickyRecyclerHeadersDecoration;
import com.ye.indexrecyclerview.widget.DividerDecoration;
import com.ye.indexrecyclerview.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：选择语言的界面
 */
public class LanguageActivity extends BaseActivity implements IndexListAdapter.OnItemClickListener {


    /**
     * 选择语言的类型,1：口语翻译
     */
    private int mType;
    /**
     * Created once in initView and then used by the SideBar listener, initData and the item-click
     * callback.
     */
    private IndexListAdapter mAdapter;
    /**
     * Backing list shared with the adapter; onItemClick indexes it by adapter position, so its
     * order must match what is shown on screen.
     */
    private List<ContactsBean> mList = new ArrayList<>();


    @BindView(R.id.al_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.al_tv_show)
    TextView mTvShow;
    @BindView(R.id.al_sidebar)
    SideBar mSidebar;
    @BindView(R.id.al_iv_back)
    ImageView mIvBack;
    private ArrayList<Integer> mlistFrav = new ArrayList<Integer>();
    /**
     * 语言 From
     */
    private int mFrom;
    /**
     * 语言 To
     */
    private int mTo;
    String TAG = "LanguageActivity";
    /**
     * Caller's request code, read from the extras; together with mType it decides whether only the
     * first two languages are offered.
     */
    private int requestCode;
    /**
     * Extra key under which the chosen language index is returned to the caller.
     */
    public static final String PARAM_LANU = "lang";
    /**
     * Name array chosen in initData; onItemClick indexes it by a bean's value to name the language
     * in its refusal toast.
     */
    private String[] languages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Binding must come before initView, which dereferences the bound views, and initView
        // before initData, which uses the adapter it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置语言转换类型
     */
    private void setType(int type) {
        mType = type;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mSidebar.setTextView(mTvShow);
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the first character of the touched letter to the first list position of
                // that section; -1 means there is no such entry, so the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        // On the first call the adapter is built and attached; on any later call only a refresh is
        // requested.
        if (mAdapter == null) {
            mAdapter = new IndexListAdapter(this, mList);
            // 使用默认的线性布局管理器
            LinearLayoutManager manager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mAdapter);
            // The decoration caches header views, so the observer below clears them whenever the
            // adapter reports a full data change.
            final StickyRecyclerHeadersDecoration headersDecor = new
                    StickyRecyclerHeadersDecoration(mAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
            mRecyclerView.addItemDecoration(new DividerDecoration(this));
            mAdapter.registerAdapterDataObserver(new RecyclerView
                    .AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
            // Taps come back to onItemClick with the adapter position.
            mAdapter.setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to from 0, to 1, type 0 and request code 181.
        mFrom = intent.getIntExtra("from", 0);
        mTo = intent.getIntExtra("to", 1);
        mType = intent.getIntExtra("type", 0);
        requestCode = intent.getIntExtra("requestCode", 181);
        // Passes the current language pair to the adapter before any list is set.
        mAdapter.setLanu(mFrom, mTo);
        Log.e(TAG, "==initData==:" + mFrom + ";" + mTo + " ------- " + requestCode);
        // Example: a caller sending type 1 with request code 1 or 181 gets only the two fixed
        // entries with values 0 and 1, while LiteralActivity, which sends type 3, gets all four
        // fixed entries with values 0 to 3, each with the sort key #.
        if (mType == 1 && (requestCode == 181 || requestCode == 1)) {
            mList.add(new ContactsBean(getResources().getString(R
                    .string.talk_voice_chinese), "#", 0, false));
            mList.add(new ContactsBean(getResources().getString(R
                    .string.talk_voice_english), "#", 1, false));
        } else {
            mList.add(new ContactsBean(getResources().getString(R
                    .string.talk_voice_chinese), "#", 0, false));
            mList.add(new ContactsBean(getResources().getString(R
                    .string.talk_voice_english), "#", 1, false));
            mList.add(new ContactsBean(getResources().getString(R
                    .string.talk_voice_japan), "#", 2, false));
            mList.add(new ContactsBean(getResources().getString(R
                    .string.talk_voice_korean), "#", 3, false));
        }
        // MyApp.isFreeType picks one of two pairs of parallel arrays; a name and its sort key
        // share an index, and that index becomes the bean's value returned to the caller.
        if (MyApp.isFreeType) {
            languages = getResources().getStringArray(R.array.gen_language);
            String[] languageSorts = getResources().getStringArray(R.array.language_sort);
            for (int i = 0; i < languages.length; i++) {
                // Type 2 keeps only indices 0 to 10, and the short type-1 case below keeps only
                // indices 0 and 1.
                if (mType == 2 && i > 10) {
                    continue;
                }
                if (mType == 1 && (requestCode == 181 || requestCode == 1) && i > 1) {
                    continue;
                }
                // These indices are never added in this branch, whatever the type.
                if (i == 15 || i == 42 || i == 27 || i == 16 || i == 17 || i == 29
                        || i == 31 || i == 33 || i == 34 || i == 36 || i == 40 || i == 43 || i == 38 || i == 21 || i == 26 || i == 20) {
                    continue;
                }
                ContactsBean contactsBean;
                // Only when the oral_type resource equals 韩语 is the explicit sort key from
                // languageSorts passed; otherwise the three-argument constructor is used.
                if (MyApp.getInstance().getString(R.string.oral_type).equals("韩语")) {
                    contactsBean = new ContactsBean(languages[i], languageSorts[i], i, false);
                } else {
                    contactsBean = new
                            ContactsBean(languages[i], i, false);
                }
                mList.add(contactsBean);
                // Re-sorts after each add, so once the loop ends the list is in ContactsBean's
                // natural order.
                Collections.sort(mList); // 根据a-z进行排序源数据
            }
            // Hands the same mList instance to the adapter, so both see one list.
            mAdapter.setLists(mList);
        } else {
            languages = getResources().getStringArray(R.array.gen_language2);
            String[] languageSorts = getResources().getStringArray(R.array.language_sort2);
            for (int i = 0; i < languages.length; i++) {
                // In this branch type 2 keeps indices 0 to 9, and no other indices are skipped.
                if (mType == 2 && i > 9) {
                    continue;
                }
                ContactsBean contactsBean;
                if (MyApp.getInstance().getString(R.string.oral_type).equals("韩语")) {
                    contactsBean = new ContactsBean(languages[i], languageSorts[i], i, false);
                } else {
                    contactsBean = new
                            ContactsBean(languages[i], i, false);
                }
                mList.add(contactsBean);
                Collections.sort(mList); // 根据a-z进行排序源数据
            }
            mAdapter.setLists(mList);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used directly on mList, which relies on the adapter showing mList in the
        // same order.
        ContactsBean contactsBean = mList.get(position);
        Log.e("LanguageActivity", "===:" + position + ";" + contactsBean.toString());
        int which = contactsBean.value;

        // For type 1, picking either language already in the pair is refused: the toast names it
        // through languages[value], and the screen stays open.
        if (mType == 1) {
            //口语的 不能 选择一样的语言
            if (which == mFrom || which == mTo) {
                Toast.makeText(this, getResources().getString(R.string.talk_voice_choselng_toast) + " " + languages[contactsBean.value], Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Any other pick returns RESULT_OK with the bean's value under PARAM_LANU and closes the
        // screen; a tapped bean with value 2, for example, sends lang=2.
        Intent data = new Intent();
        data.putExtra(PARAM_LANU, contactsBean.value);
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.al_iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
    }
}
