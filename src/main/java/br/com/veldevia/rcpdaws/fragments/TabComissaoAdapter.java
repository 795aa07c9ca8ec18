/*
 * Feeds a pager from two parallel lists that addFragment fills together, so position n gives the
 * n-th fragment and the n-th title. Keeping both lists the same length is what lets getItem and
 * getPageTitle share an index. A position at or beyond getCount throws from the list.
 */
package br.com.veldevia.rcpdaws.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the commission rule tabs: one page per added fragment, titled as added.
 */
public class TabComissaoAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titulos = new ArrayList<String>();

    public TabComissaoAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String titulo) {
        fragments.add(fragment);
        titulos.add(titulo);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titulos.get(position);
    }
}
