/*
 * Shows a list of drawable resource ids as pages of a card slider. Each page inflates the
 * slider_image layout, and bindVH puts the id for that position into the layout's image view.
 */
package guru.screentime.android.ui.onboarding.usagedata

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import com.github.islamkhsh.CardSliderAdapter

import guru.screentime.android.R

class ImageAdapter(private val images: List<Int>) :
    CardSliderAdapter<ImageAdapter.ImageViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ImageViewHolder(
            inflater.inflate(
                R.layout.slider_image,
                parent, false
            )
        )
    }

    override fun bindVH(holder: ImageViewHolder, position: Int) {
        // Position stays below getItemCount, so it indexes images directly; an empty list gives no
        // pages.
        val item = images[position]

        holder.itemView.findViewById<ImageView>(R.id.image).setImageResource(item)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
