{
 "_about": "Stand-in for the local channel list (GET https://tvlist.example/feed/channels.php, read by ChannelListLoader, served as this static file by stubs/Live.java). positions: local category -> the API category (catalog.json live_categories) it is shown before; channels: id, name, logo, cat (blank -> Autres), url (must start with http; the rtmp one is dropped), ua/ref (packed into the URL as #samua=..&samref=..). A local category named like an API one (Infos) is not listed twice. The stream URLs are answered by the stream.example stand-in (stubs/Scores.java) because this file names them.",
 "positions": {
  "Régionales": "Sport",
  "Espace kids": "Jeunesse"
 },
 "channels": [
  {"id": "l1", "name": "Tunis Régions", "logo": "https://tvlist.example/logos/l1.png", "cat": "Régionales", "url": "http://stream.example/live/l1.m3u8", "ua": "TvList/2.0 (Android)", "ref": "https://tvlist.example/player"},
  {"id": "l2", "name": "Sfax TV", "logo": "https://tvlist.example/logos/l2.png", "cat": "Régionales", "url": "http://stream.example/live/l2.m3u8"},
  {"id": "l3", "name": "Mini Toons", "logo": "https://tvlist.example/logos/l3.png", "cat": "Espace kids", "url": "http://stream.example/live/l3.m3u8"},
  {"id": "l4", "name": "Canal Libre", "logo": "", "cat": "", "url": "http://stream.example/live/l4.m3u8"},
  {"id": "l5", "name": "Ancien flux", "logo": "", "cat": "Régionales", "url": "rtmp://stream.example/live/l5"},
  {"id": "l6", "name": "Info Locale", "logo": "", "cat": "Infos", "url": "http://stream.example/live/l6.m3u8"}
 ]
}
