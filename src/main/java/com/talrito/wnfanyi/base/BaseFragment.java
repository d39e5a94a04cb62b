package com.talrito.wnfanyi.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrito.wnfanyi.camera.LoadingDialog;

/**
 * Base tab: inflates the layout once per instance and runs initView, initData and setListener on
 * it; views are looked up on the kept root.
 */
public abstract class BaseFragment extends Fragment {
    private View root;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(getLayout(), container, false);
            try {
                initView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            initData();
            setListener();
        } else if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected abstract int getLayout();

    protected abstract void initView() throws Exception;

    protected abstract void initData();

    protected abstract void setListener();
}
