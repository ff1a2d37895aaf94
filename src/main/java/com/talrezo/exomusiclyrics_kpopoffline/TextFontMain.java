/*
 * Text view using the entsani typeface from the app's assets, set only when the view is inflated
 * with XML attributes; the context-only constructor leaves the default font.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextFontMain extends AppCompatTextView {
    public TextFontMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            String fontName = "entsani.ttf";
            // The file name must match an asset exactly, including case and extension, for
            // createFromAsset to find it.
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(myTypeface);
            typedArray.recycle();
        }
    }

    public TextFontMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFontMain(Context context) {
        super(context);
        init(null);
    }
}
