/*
 * The row predicate a SelectableAdapter takes as its first argument: true puts the lock mark in
 * front of the row's name. The kind picks the screen the sidebar belongs to.
 */
package app.iptv

class AdapterCallbacks(private val kind: Int) : (Category) -> Boolean {
    override fun invoke(category: Category): Boolean = when (kind) {
        // 2: the YouTube catalogue sidebar (EmissionsActivity). Its rows are the sections and
        // channels of public catalogues and the all/shuffle/audio actions: none is locked.
        2 -> false
        else -> throw IllegalArgumentException("AdapterCallbacks: unknown kind $kind")
    }
}
