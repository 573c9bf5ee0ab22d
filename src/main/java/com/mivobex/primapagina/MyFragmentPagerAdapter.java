package com.mivobex.primapagina;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockListFragment;


public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Must equal the number of cases in getItem; positions past five make getItem return null.
	 */
	final int PAGE_COUNT = 6 ;

	public MyFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public Fragment getItem(int page) {
		// create a bundle to contain the page no
		SherlockListFragment fragmentPage = null;
		Bundle data = new Bundle();
		// Positions 0 to 5 each get their own fragment type; any other position leaves
		// fragmentPage null.
		switch (page) {
		case 0:
			fragmentPage = new Fragment_Nazionali();
			// Pages are numbered from one for the fragment: position 0 is stored as current_page
			// 1, position 5 as 6.
			data.putInt("current_page", page+1);
			// set args to the fragment
			fragmentPage.setArguments(data);
			break;
		case 1:
			fragmentPage = new Fragment_Sportivi();
			data.putInt("current_page", page+1);
			// set args to the fragment
			fragmentPage.setArguments(data);
			break;
		case 2:
			fragmentPage = new Fragment_Locali();
			data.putInt("current_page", page+1);
			// set args to the fragment
			fragmentPage.setArguments(data);
			break;
		case 3:
			fragmentPage = new Fragment_HD();
			data.putInt("current_page", page+1);
			// set args to the fragment
			fragmentPage.setArguments(data);
			break;
		case 4:
			fragmentPage = new Fragment_Riviste();
			data.putInt("current_page", page+1);
			// set args to the fragment
			fragmentPage.setArguments(data);
			break;
		case 5:
			fragmentPage = new Fragment_Esteri();
			data.putInt("current_page", page+1);
			// set args to the fragment
			fragmentPage.setArguments(data);
			break;
		}
		return fragmentPage;
	}
	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
