/*
 * Hosts a one-page ViewPager whose only page is a ViewPagerNowPlayingTab built from the schedule
 * and upcoming lists given to newInstance. The activity's setTimer, updatePlayList and
 * volumeChange calls are forwarded to that tab once the pager has instantiated it. Before that,
 * those calls are dropped, not queued.
 */
package com.app.radiokandela.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.radiokandela.R;
import com.app.radiokandela.model.RadioScheduleModel;
import com.app.radiokandela.model.RadioUpcomingModel;

import java.util.List;

/**
 * The home screen's pager; its page is the now-playing tab, to which the activity's calls are
 * handed on.
 */
public class HomeFragment extends Fragment {

    private List<RadioScheduleModel> mRadioScheduleModelList;
    private List<RadioUpcomingModel> mRadioUpcomingModelList;
    private ViewPager mViewPager;
    private ViewPagerNowPlayingTab mNowPlayingTab;

    /**
     * The lists are held in plain fields rather than fragment arguments. They are handed to the
     * tab when its page is first created.
     */
    public static HomeFragment newInstance(List<RadioScheduleModel> radioScheduleModelList, List<RadioUpcomingModel> radioUpcomingModelList) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.mRadioScheduleModelList = radioScheduleModelList;
        homeFragment.mRadioUpcomingModelList = radioUpcomingModelList;
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mViewPager = view.findViewById(R.id.pager);
        // With this behavior only the current page reaches the resumed state; with a single page,
        // that page is the tab.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the child FragmentManager has no fragment for the page yet.
                return ViewPagerNowPlayingTab.newInstance(mRadioScheduleModelList, mRadioUpcomingModelList);
            }

            // A restored page comes back from the child FragmentManager without getItem, so the
            // tab is taken from here.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                mNowPlayingTab = (ViewPagerNowPlayingTab) super.instantiateItem(container, position);
                return mNowPlayingTab;
            }

            @Override
            public int getCount() {
                // There is a single page at position 0, so ViewPager clamps any other position
                // passed to setSelection to 0.
                return 1;
            }
        });
        return view;
    }

    public void setSelection(int position) {
        mViewPager.setCurrentItem(position);
    }

    public void setTimer() {
        // mNowPlayingTab is null until the pager has instantiated its page, for example before
        // onCreateView or before the first layout pass.
        if (mNowPlayingTab != null) {
            mNowPlayingTab.setTimer();
        }
    }

    public void updatePlayList(List<RadioUpcomingModel> radioUpcomingModelList) {
        if (mNowPlayingTab != null) {
            mNowPlayingTab.updatePlayList(radioUpcomingModelList);
        }
    }

    public void volumeChange() {
        if (mNowPlayingTab != null) {
            mNowPlayingTab.volumeChange();
        }
    }
}
