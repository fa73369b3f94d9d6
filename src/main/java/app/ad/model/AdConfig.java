package app.ad.model;

/** The ad layer's config: here the pay points (fen) spent this month that it counts. */
public class AdConfig {
    public int usedPoints;

    public int getUsedPoints() {
        return usedPoints;
    }

    public void addUsedPoints(int points) {
        usedPoints += points;
    }
}
