package me.zhanghai.android.materialprogressbar;

import android.content.Context;

/** Stand-in for the progress bar library's drawable of this name: see HorizontalProgressDrawable. */
public class IndeterminateHorizontalProgressDrawable extends HorizontalProgressDrawable {
    public IndeterminateHorizontalProgressDrawable(Context context) {
        super(context);
    }
}
