/*
 * What the home's adapters hand their clicks to, as the Java click listeners see it:
 * ActionClickListener kind 3 (a continue-watching card of ContentAdapter) calls onEntryClick and
 * kind 6 (a rubrique tile of MultiTypeAdapter) onRubriqueClick; LongClickListener kind 2 (a long
 * press on a continue card) calls onItemLongClick. HomeActivity's ItemCallback objects implement
 * both.
 */
package app.iptv

/** A click on a continue-watching card or on a rubrique tile. */
interface ItemClickCallback {
    fun onEntryClick(entry: ListEntry)

    fun onRubriqueClick(rubrique: Rubrique)
}

/** A long press on a continue-watching card (a played item, known by its store key). */
interface ContentItemListener {
    fun onItemLongClick(item: ResumeItem)
}
