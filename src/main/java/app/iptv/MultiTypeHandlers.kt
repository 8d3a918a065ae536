/*
 * The click handlers MultiTypeAdapter hands its tiles to: a rubrique tile (type 1) and a surah
 * entry (type 3). HomeActivity passes ItemCallback(this, 0) for the rubrique rows, QuranActivity
 * ReciterSelectListener(this, 1) for the surah grid.
 */
package app.iptv

/** Type 1 (rubrique tiles): a tile was clicked. */
interface RubriqueClickHandler {
    fun onRubriqueClick(rubrique: Rubrique)
}

/** Type 3 (surah grid): the surah with this 1-based chapter number was chosen. */
interface SurahSelector {
    fun onSurahSelected(chapter: Int)
}
