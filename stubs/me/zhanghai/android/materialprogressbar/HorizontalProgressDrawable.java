package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Stand-in for the progress bar library that material-dialogs needs and no registry serves: a plain
 * solid drawable, tinted through Drawable.setTint as material-dialogs does.
 */
public class HorizontalProgressDrawable extends ColorDrawable {
    public HorizontalProgressDrawable(Context context) {
        super(Color.GRAY);
    }
}
