/*
 * Stand-in for the home screen's feeds: messages (api.example), rubriques and groups (content.example), the weather service (api.open-meteo.com).
 */
class Home {
    static void register() {
    }
}
