package com.amazon.tv.ftvambient.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.amazon.tv.ftvambient.mat.MatColor
import com.amazon.tv.ftvambient.mat.MatTexture
import com.amazon.tv.ftvambient.preferences.PreferenceStore

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * Central manager for texture loading and caching.
 * 
 * This class provides efficient loading and caching of mat textures,
 * ensuring that textures are loaded only once and shared throughout
 * the application.
 */
class TextureManager private constructor(
    private val context: Context
) : KoinComponent {

    /**
     * Only read when loadTexture is called without arguments.
     */
    private val preferenceStore: PreferenceStore by inject()
    
    // Cache of loaded texture bitmaps
    private val textureCache = mutableMapOf<String, Bitmap>()
    
    companion object {
        @Volatile
        private var INSTANCE: TextureManager? = null
        
        fun getInstance(context: Context): TextureManager {
            // Double-checked locking, so only one instance is ever created. The application
            // context is stored so the singleton never holds on to an Activity.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TextureManager(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    /**
     * Preload common textures to improve performance.
     */
    fun preloadTextures() {
        // Preload texture types for common colors
        MatTexture.values().forEach { texture ->
            if (texture != MatTexture.NONE) {
                // Preload for white and navy
                loadTexture(texture, MatColor.WHITE)
                // Each non-NONE texture is decoded for two colors, unless both map to the same
                // resource name.
                loadTexture(texture, MatColor.NAVY)
            }
        }
    }

    /**
     * Load a texture bitmap for the given type and color.
     * Uses caching to avoid redundant loads.
     * 
     * @param textureType The texture type to load
     * @param matColor The mat color (used for color-variant textures)
     * @return The loaded bitmap, or null if loading fails
     */
    fun loadTexture(
        textureType: MatTexture = preferenceStore.matTexturePreference.get(),
        matColor: MatColor = preferenceStore.matColor.get()
    ): Bitmap? {
        if (textureType == MatTexture.NONE) {
            return null
        }

        // A null name means this texture and color pair has no asset. The caller then gets null
        // and draws a solid color.
        val resourceName = textureType.getResourceName(matColor) ?: run {
            Timber.w("Texture resource name is null for type: $textureType")
            return null
        }
        
        // Check cache first
        textureCache[resourceName]?.let { return it }
        
        // Load from resources
        return try {
            val resourceId = context.resources.getIdentifier(
                resourceName,
                "drawable",
                context.packageName
            )
            
            // getIdentifier returns 0 when no drawable with that name exists.
            if (resourceId == 0) {
                Timber.e("Texture resource not found: $resourceName")
                return null
            }
            
            val options = BitmapFactory.Options().apply {
                // Without this, decoding would rescale the bitmap by screen density and change its
                // pixel size.
                inScaled = false // Don't scale based on density
                inPreferredConfig = Bitmap.Config.ARGB_8888 // Ensure proper alpha support
            }
            
            // Cached bitmaps are shared by every caller with the same resource name, so callers
            // must not recycle them.
            val bitmap = BitmapFactory.decodeResource(context.resources, resourceId, options)
            
            // Cache the loaded bitmap
            textureCache[resourceName] = bitmap
            
            bitmap
        } catch (e: OutOfMemoryError) {
            // Out-of-memory is caught so a large texture falls back to a plain border instead of
            // crashing.
            Timber.e(e, "OutOfMemoryError loading texture bitmap - border will render without texture")
            // OutOfMemoryError handled - return null for graceful fallback to solid color border
            null
        } catch (e: Exception) {
            Timber.e(e, "Failed to load texture bitmap for ${textureType.getResourceName(matColor)} - border will render without texture")
            // Generic exception handled - return null for graceful fallback to solid color border
            null
        }
    }

    /**
     * Release all cached texture bitmaps.
     */
    fun releaseAllTextures() {
        // Recycled bitmaps become unusable for anyone still holding them. Later loads decode them
        // again.
        textureCache.values.forEach { it.recycle() }
        textureCache.clear()
    }
    
    /**
     * Release all cached texture bitmaps.
     */
    fun releaseTexture() {
        // Same behavior as releaseAllTextures. No single texture is released on its own.
        releaseAllTextures()
    }
}
