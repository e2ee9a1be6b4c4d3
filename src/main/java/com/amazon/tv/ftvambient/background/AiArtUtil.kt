/*
 * Decides whether a photo background belongs to an AI art collection by reading the text of its
 * caption view.
 */
package com.amazon.tv.ftvambient.background

import android.widget.TextView
import com.amazon.ftv.ambient.ambientphotos.provider.PhotosMedia
import com.amazon.tv.ftvambient.R
import timber.log.Timber

object AiArtUtil {
  private const val AI_ART_CAPTION_NAME = "AI Art"

  fun isFromCustomAiArtCollection(currentBGContent: PhotosMedia?): Boolean {
    return if (currentBGContent == null) {
      false
    } else if ("AMAZON_PHOTOS" != currentBGContent.providerId) {
      false
    } else {
      val caption = currentBGContent.caption
      val collectionCaption =
        (if (caption != null) caption.findViewById<TextView?>(R.id.collection_caption_text) else null)
          ?.text?.toString()
      Timber.d("collectionCaption: $collectionCaption")
      // Case-insensitive substring match: a caption such as "My ai art picks" gives true; a
      // missing view or text gives false.
      return collectionCaption != null && collectionCaption.contains(AI_ART_CAPTION_NAME, true)
    }
  }
}
