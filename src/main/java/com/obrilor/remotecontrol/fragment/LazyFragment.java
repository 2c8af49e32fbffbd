package com.obrilor.remotecontrol.fragment;

import com.obrilor.remotecontrol.base.BaseFragment;

/**
 * A pager page that loads its data only once it is shown: the pager's user-visible hint sets
 * isVisible and calls lazyLoad, and the subclass sets isPrepared once its views exist (lazyLoad
 * checks both).
 */
public abstract class LazyFragment extends BaseFragment {

    protected boolean isVisible;
    protected boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
