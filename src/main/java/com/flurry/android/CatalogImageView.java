package com.flurry.android;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A view that is used to display the catalog image.
 */
final class CatalogImageView extends LinearLayout {

    /**
     * Constructs an instance.
     * 
     * @param owner
     *            The activity for this view.
     * @param context
     *            The context from which the view was created.
     */
    public CatalogImageView(CatalogActivity owner, Context context) {
        super(context);

        this.setBackgroundColor(Color.WHITE);

        CatalogImage image = owner.contentManager.getHeader();

        // Without an image the layout stays empty and white.
        if (image != null) {

            ImageView display = new ImageView(context);

            display.setId(10000);

            byte[] imageData = image.data;
            // With null bytes the view has no bitmap but is still sized from the image's width and
            // height.
            if (imageData != null) {
                display.setImageBitmap(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
            }

            Util.setSize(context, display, Util.dipToPixels(context, image.width), Util.dipToPixels(context, image.height));

            LinearLayout.LayoutParams displayLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The bottom margin of -3 pulls following content 3 units up over the image.
            displayLayout.setMargins(0, 0, 0, -3);
            this.setGravity(Gravity.LEFT);
            this.addView(display, displayLayout);
        }
    }
}
