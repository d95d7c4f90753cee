package com.belviza.jikexiu.jkx2018.utils;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.belviza.jikexiu.jkx2018.ui.adapter.GeekHorAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.jikexiu.android.engineer.R;

/**
 * The arrow of a tab in the geek tab row: it turns half a circle into its new state, the open
 * (last clicked) tab pointing up, the others down. The item's isAnimation is then cleared.
 */
public class AnimationUtils {

    public static void startTransAnimation(ImageView imageView, GeekSCEntity item, GeekHorAdapter adapter, boolean reverse) {
        int draw;
        if (item.isOnClick) {
            draw = R.drawable.icon_super_ups;
        } else if (item.isCheckData) {
            draw = R.drawable.icon_main_down;
        } else {
            draw = R.drawable.icon_super_up_gr;
        }
        imageView.setBackgroundResource(draw);
        float from = reverse ? 0f : 180f;
        RotateAnimation rotate = new RotateAnimation(from, 180f - from,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        imageView.startAnimation(rotate);
        item.isAnimation = false;
    }
}
