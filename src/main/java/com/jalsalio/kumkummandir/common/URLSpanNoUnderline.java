/*
 * Link span that keeps URLSpan's click behaviour and link colour but clears the underline right
 * after the base styling turns it on.
 */
package com.jalsalio.kumkummandir.common;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
