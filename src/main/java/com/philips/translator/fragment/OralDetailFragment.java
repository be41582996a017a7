/*
 * Shows one page of oral detail entries in a list, fed from the hosting OralDetailActivity.
 * onAttach keeps the activity, and onCreateView binds the ListView and attaches a fresh adapter.
 * initData then pulls the page chosen by the activity's current index into that adapter. initData
 * runs on every onResume, and also whenever the fragment becomes visible after the activity
 * reports loading finished, so it relies on initView having created the adapter first.
 */
package com.philips.translator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.philips.translator.R;
import com.philips.translator.adapter.OralDetailFragmentAdapter;
import com.philips.translator.domain.AllOralDetailBean;
import com.philips.translator.ui.OralDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OralDetailFragment extends Fragment {
@BindView(R.id.oral_detail_listView)
    ListView oral_detail_listView;
    private List<AllOralDetailBean.OralDetailBean> detailDatas;
    private OralDetailFragmentAdapter oralDeatilAdapter;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window;
     * setUserVisibleHint checks for that before reading isLoadFinish.
     */
    private OralDetailActivity oralDetailActivity;
    private Unbinder unbinder;
    private static final String TAG = OralDetailFragment.class.getSimpleName();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint");
        if(isVisibleToUser) {
            // Reloads only after the activity's isLoadFinish flag is set; otherwise the adapter
            // keeps whatever rows it already holds.
            if (oralDetailActivity != null && oralDetailActivity.isLoadFinish) {
                initData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // Reset to an empty list first. If the activity's list is null or empty, it stays empty
        // and the adapter is not touched, so the rows shown before remain.
        detailDatas = new ArrayList<>();
        int currPageIndex = ((OralDetailActivity) getActivity()).getCurrPageIndex();
        List<AllOralDetailBean> oralDeatilBeanList = ((OralDetailActivity) getActivity()).getOralDeatilBeanList();
        if (null != oralDeatilBeanList && oralDeatilBeanList.size() > 0) {
            // Picks the activity's page by index: with three loaded beans and currPageIndex 1, the
            // second bean's data becomes the adapter's rows.
            detailDatas = oralDeatilBeanList.get(currPageIndex).getData();
            oralDeatilAdapter.setOralDeatilDatas(detailDatas);
            oralDeatilAdapter.notifyDataSetChanged();
        }
        Log.i("currPagePosition-33---",currPageIndex+"");

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oral_detail_fragment, null);
        // Binding has to happen before initView, which uses the bound ListView; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        oralDetailActivity = (OralDetailActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        oralDetailActivity = null;
    }

    private void initView() {
        oralDeatilAdapter = new OralDetailFragmentAdapter(getActivity());
        oral_detail_listView.setAdapter(oralDeatilAdapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
