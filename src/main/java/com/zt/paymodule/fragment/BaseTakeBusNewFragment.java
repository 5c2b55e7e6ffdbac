/*
 * Abstract base fragment that keeps one inflated layout and hands view work to a controller made
 * by the subclass. The controller is created in onCreateView and unbound and dropped in
 * onDestroyView. Lazy loading follows the same visibility gate as the older base class, but it
 * calls loadQrCode on the first visible moment. The host sets index and card type, which are
 * reported through the refresh interface.
 */
package com.zt.paymodule.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.paymodule.R;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.viewcontroller.BaseTakeBusViewController;
import com.zt.publicmodule.core.widget.BaseFragment;

public abstract class BaseTakeBusNewFragment<T extends BaseTakeBusViewController> extends BaseFragment implements TakeBusNewActivity.FragmentCanRefreshCard {

    protected boolean viewCreated = false;
    protected boolean dataLoaded = false;
    protected View rootView;
    protected T viewController;
    /**
     * Created in the first onCreateView, so it is bound to that thread's looper; getHandler
     * returns null before then.
     */
    private Handler handler;
    protected abstract T createViewController();
    private int index;
    private String cardType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // As in the older base class, the view and the Handler are created once and reused on
        // later onCreateView calls. The view controller is created again after onDestroyView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_take_bus, null);
            handler = new Handler();
        }
        // Creates a new controller after each onDestroyView, since that method sets it to null.
        if (viewController == null) {
            viewController = createViewController();
        }
        viewCreated = true;
        updateLoadState();
        return rootView;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateLoadState();
        if (viewCreated) {
            refreshQrCode();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
        // The controller is unbound and then dropped here. onCreateView makes a new one when the
        // view is created again.
        viewController.unbind();
        viewController = null;
    }

    /**
     * Visible and not yet loaded: loadQrCode runs once per view creation. Hidden after a load:
     * onFragmentHidden runs.
     */
    private void updateLoadState() {
        if (!viewCreated) {
            return;
        }
        if (getUserVisibleHint()) {
            if (!dataLoaded) {
                loadQrCode();
            }
            dataLoaded = true;
        } else {
            if (dataLoaded) {
                onFragmentHidden();
            }
        }
    }

    protected void onFragmentHidden() {

    }

    public abstract void refreshCard();

    public abstract void loadQrCode();

    /**
     * Dereferences viewController, so it holds only between onCreateView and onDestroyView;
     * setUserVisibleHint calls it only while viewCreated is true.
     */
    @Override
    public void refreshQrCode() {
        if (viewController.getType() == -1 && !viewController.isShowingDetail() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    public void onFragmentVisible() {

    }

    /**
     * Returns 0 until setIndex is called.
     */
    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public String getCardType() {
        return cardType;
    }
}
