package me.zhanghai.android.materialprogressbar;

import android.content.Context;

/** Stand-in for the progress bar library's drawable of this name: see HorizontalProgressDrawable. */
public class IndeterminateCircularProgressDrawable extends HorizontalProgressDrawable {
    public IndeterminateCircularProgressDrawable(Context context) {
        super(context);
    }
}
