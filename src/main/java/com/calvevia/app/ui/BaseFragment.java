package com.calvevia.app.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: loadData() runs each time the fragment is shown to the user, when it
 * resumes while visible and when a pager makes it the visible page.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            loadData();
        }
    }
}
