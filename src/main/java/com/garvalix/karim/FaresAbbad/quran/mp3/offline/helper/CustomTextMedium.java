package com.garvalix.karim.FaresAbbad.quran.mp3.offline.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for layouts that shows its text in the platform's medium-weight face.
 */
public class CustomTextMedium extends TextView {

    public CustomTextMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
