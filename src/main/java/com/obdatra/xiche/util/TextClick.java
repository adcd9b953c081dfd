/*
 * Clickable span that draws its text red and, on tap, starts WebViewActivity through ArmsUtils
 * with the extra "type" set to 0, building the intent from the held context's application context.
 */
package com.obdatra.xiche.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jess.arms.utils.ArmsUtils;
import com.obdatra.xiche.ui.common.WebViewActivity;

/**
 * Description：设置文字点击事件
 */
public class TextClick extends ClickableSpan {
    private Context context;
    public  TextClick(Context context) {
        this.context = context;
    }
    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        // The "type" extra is the only difference from PrivacyTextClick, which sends 1 instead of 0.
        intent.putExtra("type",0);
        intent.setClass(context.getApplicationContext(), WebViewActivity.class);
        ArmsUtils.startActivity(intent);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the colour is set; because super is not called, ClickableSpan's default underline
        // is not applied.
        ds.setColor(Color.RED);
    }
}
