/*
 * Stand-in for what the profile spaces fetch: the Jil rules, GET https://config.example/jil.json
 * (BannerSettings.syncConfig, from the profiles screen on each opening and from the Jil screen every
 * 15 min). A plain GET without parameters: the app applies the rules itself (a stored code listed
 * under "test" turns the space on, "hide" removes levels), so the document is served as the data
 * file holds it (stubs/data/config.example/jil.json), on an exact route so that no prefix handler of
 * another service shadows it. The academy screen's list of school years is the academy catalogue
 * (media.example/catalog/education.json, a static file of the catalogues' stand-in, Media.java).
 */
class Profiles {
    static void register() {
        StandIn.ROUTES.put("config.example/jil.json", StandIn::staticFile);
    }
}
