/*
 * Immutable pair of a current temperature in whole degrees Celsius and an icon string, with value
 * equality.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

/** Données météo actuelles : température (°C) + icône. */
public final class Weather {
	public final int temperatureC;
	public final String icon;

	public Weather(int temperatureC, String icon) {
		this.temperatureC = temperatureC;
		this.icon = icon;
	}

	public final int hashCode() {
		// icon must be non-null for hashing.
		return 31 * temperatureC + icon.hashCode();
	}

	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Weather)) {
			return false;
		}
		Weather other = (Weather) obj;
		if (temperatureC != other.temperatureC) return false;
		return Intrinsics.areEqual(icon, other.icon);
	}

	public final String toString() {
		return "Now(tempC=" + temperatureC + ", icon=" + icon + ')';
	}
}
