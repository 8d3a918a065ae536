/*
 * A row of the home's continue-watching list as its click handler receives it
 * (ActionClickListener kind 3 hands it to ItemCallback.onEntryClick). The rows are the played
 * items of WatchHistory (HistoryEntry implements it).
 */
package app.iptv

/** A continue-watching row. */
interface ListEntry
