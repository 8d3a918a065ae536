/*
 * Names two accent styles, gradient and danger, compared by enum identity.
 */
package app.iptv;

public enum AccentStyle {
   GRADIENT,
   DANGER
}
