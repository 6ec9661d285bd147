/*
 * Supplies a FragmentPagerAdapter with pages taken in order from a caller-provided list of
 * fragments. Page index equals list index, and the page count equals the list size.
 */
package cn.teltaren.xxt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTaskAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    public FragmentTaskAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The caller's list replaces the empty default, so later changes to that list show up
        // here.
        this.fragmentList = fragmentList;
    }

    /*
     * 获取下标位置
     */
    public int getPosition(int index) {
        return index;
    }

    @Override
    public Fragment getItem(int index) {
        return fragmentList.get(index);
    }

    @Override
    public int getCount() {
        if (fragmentList.size() > 0) {
            return fragmentList.size();
        }
        return 0;
    }
}
