/*
 * Stand-in for the novelties (updates.example/app/nouveautes.json), the update manifest and its APK (downloads.example).
 */
class Updates {
    static void register() {
    }
}
