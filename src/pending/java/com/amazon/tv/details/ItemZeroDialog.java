/*
 * A frame layout whose inflated children supply a box-art image, an optional title and description
 * banner, and a content container, each looked up by id on every accessor call. After inflation it
 * attaches a fade-in animation to the background dimmer view.
 */
package com.amazon.tv.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.tv.uilibrary.R;

public class ItemZeroDialog extends FrameLayout {

    public ItemZeroDialog(Context context) {
        super(context);
    }

    public ItemZeroDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemZeroDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageView getBoxArt() {
        return (ImageView) findViewById(R.id.image);
    }
    
    public void setBannerText(String title, String description) {
        View banner = findViewById(R.id.banner_text_box);
        // With both values null the whole banner is hidden; if only the description is given, the
        // title is still set, possibly to null.
        if (title == null && description == null) {
          banner.setVisibility(GONE);
        } else {
          banner.setVisibility(VISIBLE);
          ((TextView)banner.findViewById(R.id.banner_title)).setText(title);
          // A null description hides its text view, so the title shows alone.
          if (description != null) {
            banner.findViewById(R.id.banner_text_view).setVisibility(VISIBLE);
            ((TextView)banner.findViewById(R.id.banner_text_view)).setText(description);
          } else {
            banner.findViewById(R.id.banner_text_view).setVisibility(GONE);
          }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Done here because the child views exist only once inflation has finished; earlier, the
        // dimmer lookup would find nothing.
        Animation anim = AnimationUtils.
                loadAnimation(getContext(), R.anim.settings_bg_fade_in);
        findViewById(R.id.background_dimmer).setAnimation(anim);
    }
    
    public ViewGroup getContainer() {
        return (ViewGroup) findViewById(R.id.mainContent);
    }
}
