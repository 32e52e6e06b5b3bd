/*
 * Builds the view for a native ad: a vertical panel on an opaque light-orange background that
 * holds the ad's title, its description and a button labelled with its call-to-action text, all
 * made from the context kept at construction. createView also records those three views as the
 * ones that take clicks, and getClickView hands that record back. A caller should ask for the
 * click views only after createView has run for the ad in question. Before any render the list is
 * empty.
 */
package com.calnolio.HappyChick;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.api.NativeAdRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Renders the native ad: its title, its text and a call-to-action button. It is constructed at the
 * activity's field initialisation, before onCreate, so the constructor only keeps the context.
 */
public class NativeDemoRender implements NativeAdRenderer
{
    Context mContext;
    List<View> mClickViews = new ArrayList<>();

    public NativeDemoRender(Context context)
    {
        mContext = context;
    }

    @Override public View createView(NativeAd ad)
    {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFE0B2);

        TextView title = new TextView(mContext);
        title.setText(ad.getTitle());
        title.setTextColor(Color.BLACK);
        TextView text = new TextView(mContext);
        text.setText(ad.getDescriptionText());
        text.setTextColor(Color.DKGRAY);
        Button callToAction = new Button(mContext);
        callToAction.setText(ad.getCallToActionText());

        layout.addView(title);
        layout.addView(text);
        layout.addView(callToAction);
        // A fresh list on each render, so the click views never include views from an earlier ad.
        mClickViews = new ArrayList<>(Arrays.asList(title, text, callToAction));
        return layout;
    }

    /**
     * The views of the ad last rendered that take clicks.
     */
    public List<View> getClickView()
    {
        return mClickViews;
    }
}
