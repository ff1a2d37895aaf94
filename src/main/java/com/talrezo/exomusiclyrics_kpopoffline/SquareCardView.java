/*
 * Card view whose measured size is forced exactly: the width offered by the parent and a height of
 * 0.3 times that width.
 */
package com.talrezo.exomusiclyrics_kpopoffline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

public class SquareCardView extends CardView {
    public SquareCardView(Context context) {
        super(context);
    }

    public SquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeW = View.MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates: 400 px wide gives 120 px high, while 333 px gives 99.9, so 99.
        double sizeH = sizeW * 0.3;
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(sizeW, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) sizeH, View.MeasureSpec.EXACTLY));
    }
}
