/*
 * Shows a non-cancelable agreement prompt whose message turns every occurrence of two link texts
 * into clickable spans that open a web page. The caller fills the fields through setAgreement and
 * setAgreementCallback before the view exists, and initView then reads them once to set the title,
 * the buttons and the spanned message. Agreeing records a preference flag, notifies the callback
 * and dismisses the dialog. Declining finishes the host activity and ends the process.
 */
package com.zennolio.gamesdk.dialog;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 作用：展示协议的dialog
 */
public class AgreementDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView mTextViewTitle;
    private TextView mTextViewMessage;
    private TextView mTextViewNotAgree;
    private TextView mTextViewAgree;

    /**
     * When true, only the agree button is shown, so the refusal branch in onClick cannot be
     * reached.
     */
    private boolean isOneButton;
    private String mTitle;
    private String mMessage;
    private String mAgreement;
    private String mUrl;
    private String gamepriv;//游戏协议链接
    private String gametextpriv;//游戏协议文本

    private AgreementCheckCallBack checkCallBack;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_agreement";
    }

    @Override
    public void initView(View view) {
        // Back presses and outside taps cannot close it, so the dialog ends only through one of
        // its buttons.
        setCancelable(false);
        mTextViewTitle = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_title"));
        mTextViewMessage = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_message"));
        mTextViewNotAgree = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_not_agree"));
        mTextViewNotAgree.setOnClickListener(this);
        mTextViewAgree = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_agreement_tv_agree"));
        mTextViewAgree.setOnClickListener(this);
        if (isOneButton) {
            mTextViewNotAgree.setVisibility(View.GONE);
            mTextViewAgree.setText("我知道了");
        }
        mTextViewTitle.setText(mTitle);


        mTextViewMessage.setText(getSpannableString(mMessage, mAgreement, mUrl, gametextpriv, gamepriv));
        // Without LinkMovementMethod the ClickableSpans still render, but taps on them do nothing.
        mTextViewMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the spans by splitting message on each link text and using the parts between matches
     * to find offsets. For message "Read A and A." with agreement "A", split yields ["Read ", "
     * and ", "."], and the loop spans 5..6 and 11..12. Any exception in either pass is caught and
     * printed, so the text is still shown, only without those links.
     */
    private SpannableString getSpannableString(String message, String agreement, final String url, String gametextpriv, final String gamepriv) {
        SpannableString spannableString = new SpannableString(message);
        try {
            // agreement is quoted, so split matches exactly its own text and the offsets hold.
            String[] allStr;
            // limit -1 keeps a trailing empty part, so a match at the end of the text still gets a span
            allStr = message.split(Pattern.quote(agreement), -1);
            Log.e("xinxin", Arrays.toString(allStr));
            if (allStr.length > 1) {
                // startIndex is the end of the i-th match: the previous end, plus the part before
                // this match, plus the match length.
                for (int i = 0, startIndex = 0; i < allStr.length - 1; i++) {
                    startIndex = startIndex + allStr[i].length() + agreement.length();
                    //用户协议设置点击事件
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", url));
                        }
                    }, startIndex - agreement.length(), startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //游戏协议
        if (!TextUtils.isEmpty(gametextpriv)) {
            try {
                String[] allStr;
                allStr = message.split(Pattern.quote(gametextpriv), -1);
                Log.e("xinxin", Arrays.toString(allStr));
                if (allStr.length > 1) {
                    for (int i = 0, startIndex = 0; i < allStr.length - 1; i++) {
                        startIndex = startIndex + allStr[i].length() + gametextpriv.length();
                        //游戏协议设置点击事件
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                getActivity().startActivity(new Intent(getActivity(), XxCommonWebActivity.class).putExtra("url", gamepriv));
                            }
                        }, startIndex - gametextpriv.length(), startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableString;
    }

    @Override
    public void onClick(View v) {
        if (v == mTextViewAgree) {
            // Stores the "INSTALL_TREATY" key as "install" through SPUtils, then notifies the
            // optional callback before dismissing. Dismissing with state loss allowed lets this
            // work even after the host has saved its state.
            SPUtils.put(mContext, "INSTALL_TREATY", "install");
            if (checkCallBack != null) {
                checkCallBack.agreeClick();
            }
            dismissAllowingStateLoss();
        } else if (v == mTextViewNotAgree) {
            // Refusing finishes the host and then calls System.exit(0), which ends the whole
            // process, so nothing after this branch runs.
            mContext.finish();
            System.exit(0);
        }
    }


    /**
     * Call this before the view is created, because initView reads these fields only once.
     * agreement becomes the link text for url.
     */
    public void setAgreement(boolean isOneButton, String title, String message, String agreement, String url, String gamepriv, String gametextpriv) {
        this.isOneButton = isOneButton;
        this.mTitle = title;
        this.mMessage = message;
        this.mAgreement = agreement;
        this.mUrl = url;
        this.gamepriv = gamepriv;
        this.gametextpriv = gametextpriv;
    }

    /**
     * The callback may be left null; onClick then skips the notification.
     */
    public void setAgreementCallback(AgreementCheckCallBack checkCallBack) {
        this.checkCallBack = checkCallBack;
    }
}
