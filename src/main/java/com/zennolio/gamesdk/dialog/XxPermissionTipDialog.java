/*
 * Lists the permissions the game requests before play. initView sets the intro text and the OK
 * button and finds the list view. initData then matches the permission entries passed in the
 * "permission" argument against the permissions declared in the app manifest and feeds the matches
 * to a list adapter. Only permissions present in both lists are shown, in manifest order. OK
 * dismisses the dialog. onStart gives the window a square size from the shorter screen side.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.PermissionTipBean;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description：游戏申请的权限 弹层
 */
public class XxPermissionTipDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button xinxin_btn_submit;
    private TextView tv_text;
    private ListView lvPermission;
    private CommonAdapter<PermissionTipBean> commonAdapter;
    private List<LoginType.ListsBean> listsBeans;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_permission_tip";
    }

    private void initData() {
        //清单中声明的权限
        List<String> manifestAllPermissions = PermissionUtil.getManifestPermissions(mContext);
        Bundle arguments = getArguments();
        // Requires the fragment to have arguments. If getArguments() returns null, this line
        // throws. A missing "permission" key only yields a null list.
        listsBeans = (List<LoginType.ListsBean>) arguments.getSerializable("permission");
        List<PermissionTipBean> listPermission = new ArrayList<>();
        // If either list is null or empty, no rows are built and the adapter receives an empty
        // list.
        if (listsBeans != null && listsBeans.size() > 0 && manifestAllPermissions != null && manifestAllPermissions.size() > 0) {
            // The outer loop runs over the manifest, so rows follow manifest order. For example,
            // manifest [CAMERA, RECORD_AUDIO] with entries [RECORD_AUDIO, CAMERA] gives CAMERA
            // first. Two entries with the same permission each add a row.
            for (int i = 0; i < manifestAllPermissions.size(); i++) {
                for (int j = 0; j < listsBeans.size(); j++) {
                    // Calls equals on the entry's value, so every entry needs a non-null
                    // permission.
                    if (listsBeans.get(j).getPermission().equals(manifestAllPermissions.get(i))) {
                        PermissionTipBean permissionTipBean = new PermissionTipBean();
                        permissionTipBean.setPermissionCn(listsBeans.get(j).getTitle());
                        permissionTipBean.setPermissionEn(listsBeans.get(j).getPermission());
                        permissionTipBean.setPermissionDesc(listsBeans.get(j).getDec());
                        listPermission.add(permissionTipBean);
                    }

                }
            }
        }
        // The item layout is resolved by name, like the view ids.
        commonAdapter = new CommonAdapter<PermissionTipBean>(mContext, XxUtils.addRInfo("layout", "xinxin_item_dialog_permission_tip")) {
            @Override
            public void convert(ViewHolder holder, PermissionTipBean data, int position, View convertView) {

            }
        };
        lvPermission.setAdapter(commonAdapter);
        commonAdapter.addDatas(listPermission);
    }

    @Override
    public void initView(View view) {
        // Only outside touches are blocked; the dialog stays cancelable in other ways.
        getDialog().setCanceledOnTouchOutside(false);
        xinxin_btn_submit = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_ok"));
        tv_text = view.findViewById(XxUtils.addRInfo("id", "tv_text"));
        // If the app name lookup or formatting throws, the stack trace is printed and tv_text
        // keeps the text from the layout.
        try {
            tv_text.setText(String.format("为了保证您正常的游戏体验，%s向您申请以下权限，可通过手机系统的隐私设置关闭授权，但会影响部分功能。", CommonFunctionUtils.getAppName(mContext)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        xinxin_btn_submit.setOnClickListener(this);
        lvPermission = view.findViewById(XxUtils.addRInfo("id", "lv_permission"));

        // Must come after lvPermission is assigned, because initData sets the adapter on it.
        initData();
    }

    @Override
    public void onClick(View view) {


        if (view == xinxin_btn_submit) {
            dismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Landscape uses 80% of the height and portrait 85% of the width. For example, a
            // 1080x1920 portrait screen gives a 918x918 window.
            if (metrics.widthPixels > metrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * 0.8), (int) (metrics.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.85), (int) (metrics.widthPixels * 0.85));
            }
        }
    }
}
