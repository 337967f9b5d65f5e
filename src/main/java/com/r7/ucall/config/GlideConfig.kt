package com.r7.ucall.config

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule
import com.r7.ucall.utils.storage.settings.CacheSettings

@GlideModule
class GlideConfig : AppGlideModule() {

    /**
     * Glide calls this once while it initializes, so a changed cache limit applies only from the
     * next Glide setup.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val bytes = CacheSettings.getCacheLimit(context).bytes

        // If a custom limit is set and it's valid (> 0), use disk caching with limit
        if (bytes != null && bytes > 0) {
            builder.setDiskCache(
                ExternalPreferredCacheDiskCacheFactory(
                    context,
                    bytes
                )
            )
        } else {
            // For unlimited or any other case, use external preferred cache without limit.
            builder.setDiskCache(ExternalPreferredCacheDiskCacheFactory(context))
        }
    }
}
