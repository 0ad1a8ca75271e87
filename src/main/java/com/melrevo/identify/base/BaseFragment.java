/*
 * Inflates the layout a subclass gives and runs its lazyLoad() once per created view. It runs only
 * when the view exists and the user-visible hint is true. onViewCreated and setUserVisibleHint
 * both call tryLoad, so whichever of the two arrives second triggers the load. onDestroyView
 * clears the view and the flag, so a recreated view loads again.
 */
package com.melrevo.identify.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment基类：布局由setContentView()给出，lazyLoad()在页面第一次可见且布局已创建后执行一次
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    private boolean isLoaded;

    protected abstract int setContentView();

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryLoad();
    }

    // ViewPager可能在onCreateView之前或之后调用，两种顺序都由tryLoad处理
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 布局重建后需要重新绑定
        rootView = null;
        isLoaded = false;
    }

    private void tryLoad() {
        if (!isLoaded && rootView != null && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    protected <T extends View> T findViewById(int id) {
        // Usable only between onCreateView and onDestroyView; outside that span rootView is null.
        return rootView.findViewById(id);
    }
}
