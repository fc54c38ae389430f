/*
 * A stand-in for VectorChildFinder (com.devs:vectorchildfinder, not served here), for running under
 * Robolectric: it loads a vector drawable resource into an ImageView through VectorDrawableCompat
 * (this package's own renderer) and finds one of its paths by android:name, so that the path can be
 * recoloured in place.
 */
package com.devs.vectorchildfinder;

import android.content.Context;
import android.widget.ImageView;

public class VectorChildFinder {

    private final VectorDrawableCompat vectorDrawable;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        vectorDrawable = VectorDrawableCompat.create(context.getResources(), vectorRes, context.getTheme());
        imageView.setImageDrawable(vectorDrawable);
    }

    /** The path whose android:name is pathName, or null when the drawable has none. */
    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return vectorDrawable == null ? null : vectorDrawable.findPath(pathName);
    }
}
