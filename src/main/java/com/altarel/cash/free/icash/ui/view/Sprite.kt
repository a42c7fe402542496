package com.altarel.cash.free.icash.ui.view

import android.graphics.Bitmap

/** One image drawn by BattlegroundView at its position. */
class Sprite {
    var x: Float = 0f
    var y: Float = 0f
    var icon: Bitmap? = null
}
