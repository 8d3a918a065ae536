/*
 * Stand-in for the Quran reciters (mp3quran.net), the radio list and the podcast search and feeds.
 */
class Audio {
    static void register() {
    }
}
