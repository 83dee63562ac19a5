/*
 * Supplies one GraphCardFragment per week, and setting data refreshes the pager. Existing pages
 * are matched to weeks by equality: a week no longer listed returns POSITION_NONE and its page is
 * removed, while others move to their new index.
 */
package guru.screentime.android.ui.home.graph

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

@Suppress("DEPRECATION")
class GraphPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var data: List<ColumnData.WeeklyGraphData> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemPosition(obj: Any): Int {
        val fragment = obj as GraphCardFragment
        val listedIndex = data.indexOf(fragment.data)
        return when (listedIndex) {
            -1 -> POSITION_NONE
            else -> listedIndex
        }
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): Fragment {
        return GraphCardFragment.provideInstance(data[position])
    }

    /**
     * Ids follow the week's hashCode, so changed week data gets a new fragment.
     */
    override fun getItemId(position: Int) = data[position].hashCode().toLong()
}
