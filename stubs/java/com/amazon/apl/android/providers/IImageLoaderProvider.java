// Stand-in for the APL renderer's image loader provider (com.amazon.apl.android.providers): gives the image
// loader of a document and is told when the document finished.
package com.amazon.apl.android.providers;

import android.content.Context;

import com.amazon.apl.android.dependencies.IImageLoader;

public interface IImageLoaderProvider {
    IImageLoader get(Context context);

    default void onDocumentFinish() {
    }
}
