/*
 * Clickable span that draws its text red and, when tapped, opens WebViewActivity with the extra
 * "type" set to 1. The intent is built on the held context's application context and launched
 * through ArmsUtils.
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
public class PrivacyTextClick extends ClickableSpan {
    private Context context;
    public PrivacyTextClick(Context context) {
        this.context = context;
    }
    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.putExtra("type",1);
        intent.setClass(context.getApplicationContext(), WebViewActivity.class);
        ArmsUtils.startActivity(intent);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.RED);
    }
}
