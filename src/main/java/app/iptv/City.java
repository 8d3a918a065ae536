/*
 * Named point with a latitude and a longitude, compared by value.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

public final class City {
    public final double lat;
    public final double lon;
    public final String name;

    public City(String name, double lat, double lon) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof City)) {
            return false;
        }
        City city = (City) obj;
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which matches
        // the bit-based hash below.
        return Intrinsics.areEqual(this.name, city.name) && Double.compare(this.lat, city.lat) == 0 && Double.compare(this.lon, city.lon) == 0;
    }

    public final int hashCode() {
        int nameHash = this.name.hashCode() * 31;
        long latBits = Double.doubleToLongBits(this.lat);
        // Each double folds its 64-bit pattern into an int by XOR-ing the high and low halves, as
        // Double.hashCode does.
        int latHash = (int) (latBits ^ (latBits >>> 32));
        long lonBits = Double.doubleToLongBits(this.lon);
        // The result is (name*31 + lat)*31 + lon.
        return (nameHash + latHash) * 31 + ((int) (lonBits ^ (lonBits >>> 32)));
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("City(name=");
        sb.append(this.name);
        sb.append(", lat=");
        sb.append(this.lat);
        sb.append(", lon=");
        sb.append(this.lon);
        sb.append(')');
        return sb.toString();
    }
}
