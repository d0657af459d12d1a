/*
 * Popup that shows one image in the ImageView of layout_image_popup and closes when the image is
 * tapped.
 */
package com.melvoria.housekeeper.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.utils.ImageLoader2;

import razerdp.basepopup.BasePopupWindow;

public class ImagePopup extends BasePopupWindow {

    /**
     * Assigned in onCreateContentView(), and null until the content view is built.
     */
    ImageView imageView;
    /**
     * Shows one rounded image from url, with placeholder shown until it loads. Tapping the image
     * calls dismiss().
     */
    public ImagePopup(Context context,String url,int placeholder) {
        super(context);

        // Relies on imageView being assigned by onCreateContentView() before super(context)
        // returns.
        ImageLoader2.loadRoundedImage(context,url,imageView,placeholder);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.layout_image_popup);
        imageView = (ImageView) view.findViewById(R.id.iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
