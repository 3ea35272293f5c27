package com.welvafen.apollo.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.welvafen.apollo.util.Constant;

/**
 * Base of the app's fragments: activity is the host, set when the fragment is attached.
 */
public class BaseFragment extends Fragment {

    protected Activity activity;

    /**
     * The tab fragment for a tag: HomeFragment for Constant.FRAGMENT_FLAG_HOME, PersonalFragment for
     * Constant.FRAGMENT_FLAG_MY, null for any other tag.
     */
    public static BaseFragment newInstance(Activity activity, String tag) {
        BaseFragment fragment = null;
        if (Constant.FRAGMENT_FLAG_HOME.equals(tag)) {
            fragment = new HomeFragment();
        } else if (Constant.FRAGMENT_FLAG_MY.equals(tag)) {
            fragment = new PersonalFragment();
        }
        if (fragment != null) {
            fragment.activity = activity;
        }
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
