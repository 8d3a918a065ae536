/*
 * Stand-in for the YouTube-style catalogues and feeds (media.example, feeds.example, www.youtube.com).
 */
class Media {
    static void register() {
    }
}
