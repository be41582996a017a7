/*
 * Supplies ViewPager pages from a list of OralDetailFragment and their titles from a parallel list
 * of strings, both given through setters.
 */
package com.philips.translator.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.philips.translator.fragment.OralDetailFragment;

import java.util.List;

public class OralDetailAdapter extends FragmentStatePagerAdapter {
    private List<OralDetailFragment> oralDeatilFragment;
    private List<String> oralDetailTitiles;
    private Context context;

    /**
     * Both lists stay null until their setters are called, and getCount reports 0 until then.
     */
    public OralDetailAdapter(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;
    }

    public void setOralDeatilFragment(List<OralDetailFragment> oralDeatilFragment) {
        this.oralDeatilFragment = oralDeatilFragment;
    }

    public void setOralDetailTitiles(List<String> oralDetailTitiles) {
        this.oralDetailTitiles = oralDetailTitiles;
    }

    @Override
    public Fragment getItem(int position) {
        return oralDeatilFragment.get(position);
    }

    @Override
    public int getCount() {
        return oralDeatilFragment != null ? oralDeatilFragment.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list needs an entry for each fragment position, since it is indexed by the
        // same position.
        return oralDetailTitiles.get(position);
    }

}
