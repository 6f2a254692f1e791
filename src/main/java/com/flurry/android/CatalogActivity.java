/*
 * On creation it takes the content manager from the MainController singleton and stacks a
 * PreviousButton over a CatalogImageView. Both views get this activity as their owner.
 */
package com.flurry.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/** The catalog screen: a "< Previous" bar that closes it, over the catalog's header image. */
public class CatalogActivity extends Activity implements View.OnClickListener {
    ContentManager contentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before the views are built, because CatalogImageView reads
        // owner.contentManager in its constructor.
        this.contentManager = MainController.get().updater;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new PreviousButton(this, this));
        layout.addView(new CatalogImageView(this, this));
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        if (v.getId() == 10001) finish();
    }
}
