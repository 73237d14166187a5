package pager

/** Page events of ViewPagerLayoutManager (one page per screen). */
interface PageChangeListener {
    /** A page settled after scrolling; isBottom when it is the last item. */
    fun onPageSelected(position: Int, isBottom: Boolean)

    /** The page at position left the screen; isNext when scrolled towards the next page. */
    fun onPageRelease(isNext: Boolean, position: Int)

    /** The first page is laid out (only one child attached). */
    fun onInitComplete()
}
