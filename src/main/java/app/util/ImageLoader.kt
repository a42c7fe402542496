package app.util

import android.content.Context
import android.widget.ImageView
import com.altarel.cash.free.icash.Images
import com.altarel.cash.free.icash.R

object ImageLoader {
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Images.with(context)
                .load(url)
                .placeholder(R.drawable.header_image)
                .error(R.drawable.header_image)
                .centerCrop()
                .into(imageView)
    }

    fun loadImageFromUrl(context: Context, url: String?, imageView: ImageView) {
        Images.with(context)
                .load(url)
                .placeholder(R.drawable.header_image)
                .error(R.drawable.header_image)
                .centerCrop()
                .into(imageView)
    }

    fun loadImageResource(context: Context, drawableId: Int, imageView: ImageView) {
        Images.with(context)
                .load(drawableId)
                .placeholder(R.drawable.header_image)
                .error(R.drawable.header_image)
                .centerCrop()
                .into(imageView)
    }
}
