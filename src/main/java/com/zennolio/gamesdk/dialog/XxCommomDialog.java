/*
 * Shows a two-button alert whose title, content text, content alignment and click listeners are
 * first stored by setConfig and then applied to the inflated views in initView. Because initView
 * only reads the fields, setConfig must be called before the views are created for its values to
 * appear. The left button always reads 取消 and the right one 确定. Hiding the left button leaves a
 * one-button alert. Layout and view ids are looked up by name through XxUtils.addRInfo.
 */
package com.zennolio.gamesdk.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * description：常用的alertdialog
 */
public class XxCommomDialog extends BaseDialogFragment {
    private String title;
    private TextView xinxin_tv_dialog_title;
    private String content;
    private TextView xinxin_tv_dialog_content;
    private TextView xinxin_tv_dialog_lift, xinxin_tv_dialog_right;

    private View.OnClickListener liftClickListener, rightClickListener;
    private boolean isShowOneBtn = false;
    /**
     * Defaults to true. The five-argument setConfig never touches it, so with that overload the
     * content stays centered.
     */
    private boolean gravite = true;//是否居中对称

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_commom";
    }

    @Override
    public void initView(View view) {
        // The id is resolved from its name at run time. If this layout has no such view,
        // findViewById returns null and the setText call throws.
        xinxin_tv_dialog_title = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_title"));
        xinxin_tv_dialog_title.setText(title);
        xinxin_tv_dialog_content = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_content"));
        xinxin_tv_dialog_content.setText(content);
        // true centers the content both ways. false left-aligns it and keeps it vertically
        // centered, which suits multi-line text.
        if (gravite) {
            xinxin_tv_dialog_content.setGravity(Gravity.CENTER);
        } else {
            xinxin_tv_dialog_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        xinxin_tv_dialog_lift = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_lift"));
        xinxin_tv_dialog_lift.setText("取消");
        // With a null listener the button gets no click handler here.
        if (liftClickListener != null) {
            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        }


        xinxin_tv_dialog_right = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("确定");
        if (rightClickListener != null) {
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }

        // GONE rather than INVISIBLE, so the hidden left button takes no space and the right
        // button is left alone.
        if (isShowOneBtn) {
            xinxin_tv_dialog_lift.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数据
     */

    public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener, View.OnClickListener rightClickListener, boolean gravite) {

        // Only stores the values. They reach the views when initView runs.
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
        this.gravite = gravite;
    }

    /**
     * 设置数据
     */

    public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener LiftClickListener, View.OnClickListener RightClickListener) {

        // Unlike the six-argument overload, this leaves gravite as it was: true unless an earlier
        // call changed it.
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        liftClickListener = LiftClickListener;
        rightClickListener = RightClickListener;
    }

}
