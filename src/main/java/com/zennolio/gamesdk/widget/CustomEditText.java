/*
 * An EditText with a clear icon on the right. The icon shows only while the field has focus and
 * holds text, and an ACTION_UP inside the icon's area empties the text. The focus and text
 * listeners both call setClearIconVisible, and they share the hasFocus field so that typing into
 * an unfocused field does not show the icon.
 */
package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zennolio.gamesdk.utils.XxUtils;

public class CustomEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher {

    private Context context;
    private Drawable mClearDrawable;//右侧X图标
    private boolean hasFocus;//是否获取焦点

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //获取EditText的DrawableRight备用
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_del"));
        }
        // setCompoundDrawables needs explicit bounds, and without them the icon would be drawn at
        // zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());//设置Drawable的尺寸
        setClearIconVisible(false); //默认隐藏清空图标
        setOnFocusChangeListener(this);//设置焦点监听
        addTextChangedListener(this);   //设置文字监听
    }

    //设置清空图标显示或隐藏
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        this.setCompoundDrawables(this.getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    @Override
    public boolean getFreezesText() {
        return false;
    }

    //当获取焦点时，内容不为空则显示清空图标，失去焦点时隐藏清空图标
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //当输入框文字发生变化时更新图标显示
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}

    //点击清空图标时清空内容
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //当我们按下的位置 在 我们的X图标上，进行删除
                int eventX = (int) event.getX();
                // The x band runs from where the right compound area starts to the inner padding
                // edge, so it covers the icon and the drawable padding. Example: width 300,
                // paddingRight 10 and totalPaddingRight 60 give 240 < x < 290.
                boolean isInnerWidth = (eventX > (getWidth() - getTotalPaddingRight()) &&
                        (eventX < ((getWidth() - getPaddingRight()))));
                int height = mClearDrawable.getBounds().height();
                int eventY = (int) event.getY();
                // Treats the icon as vertically centred. A height of 100 and an icon height of 40
                // give a distance of 30, so a touch hits when 30 < y < 70.
                int distance = (getHeight() - height) / 2;
                boolean isInnerHeight = (eventY > distance && eventY < (distance + height));
                if (isInnerWidth && isInnerHeight) {
                    this.setText("");//清空编辑框中内容
                }
            }
        }
        // The event still reaches EditText, so cursor and focus handling run after a clear too.
        return super.onTouchEvent(event);
    }

}
