/*
 * Maps the pager's visibility hint onto onVisible and onInvisible and keeps isVisible in step with
 * it; onVisible is where loading starts, and onInvisible does nothing unless a subclass overrides
 * it.
 */
package com.soldaria.catering.community.fragment;

import android.support.v4.app.Fragment;

/**
 * Tab page that loads its data only once it is shown: the pager's visibility hint sets
 * isVisible and calls lazyLoad(); subclasses also call lazyLoad() when their view is ready.
 */
public abstract class BaseTabFragment extends Fragment {

    /** True while this page is the one the user sees. */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass rather than using the argument, so isVisible
        // matches what the fragment itself reports.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /** Loads the page's data; called on every show, so it checks itself whether it is due. */
    protected abstract void lazyLoad();
}
