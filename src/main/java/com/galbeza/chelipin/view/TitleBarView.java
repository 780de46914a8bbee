/*
 * A title bar built from an inflated layout with a left button, a centre title and a right button,
 * plus setters for their text, icons, visibility and click listeners. initView inflates the
 * layout, looks up the three views and gives the left button a scaled back icon with a transparent
 * background. In the layout editor initView returns early, so the view fields and mContext stay
 * null. Text setters clear a button's background, while icon-only setters put the icon in the
 * background.
 */
package com.galbeza.chelipin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.util.DensityUtil;

public class TitleBarView extends LinearLayout {
    /**
     * These hold the views found in the inflated layout. The setters further down replace only
     * these references, not the views in the layout.
     */
    Button LeftBtn, RightBtn;
    TextView CenterTitle;
    private Context mContext;

    public TitleBarView(Context context) {
        super(context);
        initView(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (isInEditMode()) {
            return;
        }
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_titilebar, this);
        LeftBtn = (Button) findViewById(R.id.tv_title_back);
        // setBtnLeft reads mContext, so it must run after mContext is assigned and after LeftBtn
        // is found.
        setBtnLeft(R.drawable.back_icon, R.string.back);
        LeftBtn.setBackgroundColor(Color.TRANSPARENT);
        RightBtn = (Button) findViewById(R.id.btn_right);
        CenterTitle = (TextView) findViewById(R.id.tv_center);
    }

    /**
     * Arguments are View visibility constants such as VISIBLE, INVISIBLE or GONE, given in left,
     * centre, right order.
     */
    public void setCommonTitle(int LeftVisibility, int centerTextVisibility, int rightVisibility) {
        LeftBtn.setVisibility(LeftVisibility);
        RightBtn.setVisibility(rightVisibility);
        CenterTitle.setVisibility(centerTextVisibility);
    }

    public void setBtnLeft(int icon, int txtRes) {
        // The icon is scaled to a 25 dp height while keeping its aspect ratio. For example, a 40x40
        // icon at 75 px height gives 75 px width. An intrinsic height of 0 divides by zero.
        Drawable img = mContext.getResources().getDrawable(icon);
        int height = DensityUtil.dipToPixels(mContext, 25);
        int width = img.getIntrinsicWidth() * height / img.getIntrinsicHeight();
        img.setBounds(0, 0, width, height);
        LeftBtn.setText(txtRes);
        LeftBtn.setCompoundDrawables(img, null, null, null);
    }

    /**
     * Only the background changes; the compound icon and text set during initView remain.
     */
    public void setBtnLeft(int icon) {
        LeftBtn.setBackgroundResource(icon);
    }

    /**
     * Clearing the background leaves any compound icon from setBtnLeft(int, int) in place.
     */
    public void setBtnLeftText(int res) {
        LeftBtn.setText(res);
        LeftBtn.setBackgroundDrawable(null);
    }

    public void setBtnLeftText(String text) {
        LeftBtn.setText(text);
        LeftBtn.setBackgroundDrawable(null);
    }

    /**
     * Unlike the left button, the right button's icon becomes its background and is not scaled.
     */
    public void setBtnRight(int icon, int txtRes) {
        RightBtn.setBackgroundResource(icon);
        RightBtn.setText(txtRes);
    }

    public void setBtnRight(int icon) {
        RightBtn.setBackgroundResource(icon);
    }

    public void setBtnRightText(int txtRes) {
        RightBtn.setText(txtRes);
        RightBtn.setBackgroundDrawable(null);
    }

    public void setBtnRightText(String txt) {
        RightBtn.setText(txt);
        RightBtn.setBackgroundDrawable(null);
    }

    public void setTitleText(int txtRes) {
        CenterTitle.setText(txtRes);
    }

    public void setTitleText(String title) {
        CenterTitle.setText(title);
    }

    public void setBtnLeftOnclickListener(View.OnClickListener listener) {
        LeftBtn.setOnClickListener(listener);
    }

    public void setBtnRightOnclickListener(View.OnClickListener listener) {
        RightBtn.setOnClickListener(listener);
    }

    public Button getLeftBtn() {
        return LeftBtn;
    }

    /**
     * Later setters act on the new button, while the inflated one stays in the layout unchanged.
     */
    public void setLeftBtn(Button leftBtn) {
        LeftBtn = leftBtn;
    }

    public Button getRightBtn() {
        return RightBtn;
    }

    public void setRightBtn(Button rightBtn) {
        RightBtn = rightBtn;
    }

    public TextView getCenterTitle() {
        return CenterTitle;
    }

    public void setCenterTitle(TextView centerTitle) {
        CenterTitle = centerTitle;
    }

    public void hideRightBtn() {
        // GONE also releases the button's space in the bar, unlike INVISIBLE.
        RightBtn.setVisibility(GONE);
    }
}
