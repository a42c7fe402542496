/*
 * Declares the app-wide Glide module, whose generated API class is named Images.
 */
package com.altarel.cash.free.icash

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule(glideName = "Images")
class MyAppGlideModule : AppGlideModule()
