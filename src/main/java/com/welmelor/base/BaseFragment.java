package com.welmelor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welmelor.ui.dialog.LoadingDialog;
import com.welmelor.utils.ToastUtil;

/**
 * 钱包Fragment基类
 * <p>
 * Inflates getLayoutId, then runs initView and loadData each time the view is created (again after
 * a ViewPager rebuilds it).
 */
public abstract class BaseFragment extends Fragment {

    private LoadingDialog waitingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void loadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot false, because the fragment manager adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    public <T extends View> T findViewById(int id) {
        // getView() is null before onCreateView returns and after onDestroyView, so call this only
        // in between.
        return getView().findViewById(id);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    public void showWaitingDialog(String msg) {
        if (waitingDialog == null) {
            // Created on first use and tied to the hosting activity's window.
            waitingDialog = new LoadingDialog(getActivity());
            waitingDialog.setCancelable(true);
            waitingDialog.setCanceledOnTouchOutside(false);
        }
        waitingDialog.setMessage(msg);
        waitingDialog.show();
    }

    public void hideWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed with the view, since the dialog belongs to the activity window and would
        // otherwise stay on screen.
        hideWaitingDialog();
        super.onDestroyView();
    }
}
