package com.alvator.opc.xls;

/**
 * A cell position: zero-based column x and row y. Location(0, 0) is A1.
 */
public class Location {
    public Location(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The cell name, such as A1, Z1 or AA10.
     */
    public String getName() {
        final StringBuilder sb = new StringBuilder();
        for (int col = this.x + 1; col > 0; col = (col - 1) / 26)
            sb.insert(0, (char) ('A' + (col - 1) % 26));
        return sb.append(this.y + 1).toString();
    }

    /**
     * The smaller column and the smaller row of the two.
     */
    public static Location min(final Location a, final Location b) {
        return new Location(Math.min(a.x, b.x), Math.min(a.y, b.y));
    }

    /**
     * The larger column and the larger row of the two.
     */
    public static Location max(final Location a, final Location b) {
        return new Location(Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof Location) {
            final Location other = (Location) obj;
            return this.x == other.x && this.y == other.y;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.x * 31 + this.y;
    }

    public final int x;
    public final int y;
}
