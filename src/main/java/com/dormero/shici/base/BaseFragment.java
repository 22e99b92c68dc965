package com.dormero.shici.base;

import android.support.v4.app.Fragment;

/**
 * Base of the list fragments; messages, the progress dialog and the login check go through the
 * hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void refreshData();

    public void showMessage(String msg) {
        ((BaseActivity) getActivity()).showMessage(msg);
    }

    public void showProgressBar() {
        ((BaseActivity) getActivity()).showProgressBar();
    }

    public void hideProgressBar() {
        ((BaseActivity) getActivity()).hideProgressBar();
    }

    public boolean isLogin() {
        return ((BaseActivity) getActivity()).isLogin();
    }
}
