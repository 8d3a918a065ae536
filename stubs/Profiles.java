/*
 * Stand-in for the Jil rules (config.example/jil.json) and what the profile screens fetch.
 */
class Profiles {
    static void register() {
    }
}
