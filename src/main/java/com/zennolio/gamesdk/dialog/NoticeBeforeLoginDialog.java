/*
 * Shows a web page inside a dialog, where the page address arrives as the tag passed to show and
 * is kept in mPath for initView to load. Links that lead anywhere other than that address open in
 * XxCommonWebActivity, while the address itself reloads in place. The theme value in
 * XxBaseInfo.gXinxinLogo decides whether the web view gets a transparent background and the
 * agreement title. For the "mori" theme it also decides whether scripts are injected once each
 * page finishes loading.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 公告弹框
 */
public  class NoticeBeforeLoginDialog extends BaseDialogFragment{
    private WebView xinxin_wv_notice;//H5显示
    private ImageView xinxin_iv_close_dia;//关闭弹框
    /**
     * Set from the tag in show. initView reads it both for the agreement title check and as the
     * page to load.
     */
    private String mPath;//H5地址
    private TextView xinxin_tv_top_title;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_notice_beforelogin";
    }

    @Override
    public void initView(View view) {
        xinxin_wv_notice = (WebView) view.findViewById(XxUtils.addRInfo("id","xinxin_webview_notice"));
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
        xinxin_tv_top_title=view.findViewById(XxUtils.addRInfo("id","xinxin_tv_top_title"));
        // Only the three listed theme values change anything here. Any other value keeps the
        // layout's default title and the web view's default background.
        switch (XxBaseInfo.gXinxinLogo) {
            case "female":
            case "mori":
            case "maoxian":
                //主题样式下使用透明背景
                if(mPath!=null&&mPath.equals(BaseService.USER_AGREEMENTURL)){
                    xinxin_tv_top_title.setText("用户协议");
                }
                // A colour of 0 is ARGB with zero alpha, so the page is drawn over whatever lies
                // behind the web view.
                xinxin_wv_notice.setBackgroundColor(0);
                break;
        }
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        xinxin_wv_notice.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Only the "mori" theme gets the two scripts. The first makes the page body
                    // transparent and the second turns its text white.
                    if ("mori".equals(XxBaseInfo.gXinxinLogo) || "mori".equals(XxBaseInfo.gXinxinLogo)) {
                        //需要在onPageFinished这里注入js，不然无效
                        xinxin_wv_notice.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='transparent'};getSub();");
                        xinxin_wv_notice.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.webkitTextFillColor='white'};getSub();");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//识别网页上跳转的链接
                // Returning true below means the web view never follows a link by itself. A
                // different address, for example a link inside the notice, starts
                // XxCommonWebActivity with it as the "url" extra, and the notice's own address is
                // reloaded here.
                if (!url.equals(mPath)) {

                    getActivity().startActivity(new Intent(getActivity(),XxCommonWebActivity.class).putExtra("url",url));
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
        });
        //设置WebView属性
        if (Build.VERSION.SDK_INT >= 26) {
            // setSafeBrowsingEnabled exists only from API level 26, hence the version guard.
            xinxin_wv_notice.getSettings().setSafeBrowsingEnabled(false);
        }
        xinxin_wv_notice.getSettings().setJavaScriptEnabled(true);
        xinxin_wv_notice.getSettings().setSupportZoom(true);
        xinxin_wv_notice.getSettings().setBuiltInZoomControls(true);
        // Wide viewport together with overview mode scales the page to fit the dialog width. Zoom
        // stays possible by gesture, but the on-screen controls are hidden.
        xinxin_wv_notice.getSettings().setUseWideViewPort(true);
        xinxin_wv_notice.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        xinxin_wv_notice.getSettings().setLoadWithOverviewMode(true);
        xinxin_wv_notice.getSettings().setDisplayZoomControls(false);
        xinxin_wv_notice.loadUrl(mPath);
    }


    /**
     * 重写show方法，拿到外部传来的H5地址
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The tag argument doubles as the page address, so callers must pass the URL as the tag.
        mPath=tag;
    }
}
