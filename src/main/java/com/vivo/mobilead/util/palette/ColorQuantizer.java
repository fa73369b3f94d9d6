package com.vivo.mobilead.util.palette;

import android.graphics.Color;

import app.text.decode.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public final class ColorQuantizer {

    /**
     * Comparator which sorts {@link ColorBox} instances based on their volume, in descending order
     */
    private static final Comparator<ColorBox> volumeComparator = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            return rhs.getVolume() - lhs.getVolume();
        }
    };

    private final float[] hslBuffer = new float[3];

    public final int[] histogram;
    public final int[] colors;
    public final List<Palette.Swatch> swatches;

    public final Palette.ColorFilter[] filters;

    public ColorQuantizer(int[] pixels, int maxColors, Palette.ColorFilter[] filters) {
        this.filters = filters;

        histogram = new int[1 << (3 * 5)];
        for (int i = 0; i < pixels.length; i++) {
            // Now update the pixel value to the quantized value
            final int quantizedColor = toQuantizedColor(pixels[i]);
            pixels[i] = quantizedColor;
            // And update the histogram
            histogram[quantizedColor]++;
        }

        // Now let's count the number of distinct colors
        int distinctColorCount = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0 && isFilteredColor(color)) {
                // If we should ignore the color, set the population to 0
                histogram[color] = 0;
            }
            if (histogram[color] > 0) {
                // If the color has population, increase the distinct color count
                distinctColorCount++;
            }
        }

        // Now lets go through create an array consisting of only distinct colors
        colors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                colors[distinctColorIndex++] = color;
            }
        }

        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            swatches = new ArrayList<>();
            for (int color : colors) {
                swatches.add(new Palette.Swatch(unpackToRgb(color), histogram[color]));
            }
        } else {
            // We need use quantization to reduce the number of colors
            swatches = quantize(maxColors);
        }
    }

    /**
     * Quantized a RGB888 color to RGB555 representation.
     */
    private static int toQuantizedColor(int color) {
        final int r = convertBitDepth(Color.red(color), 8, 5);
        final int g = convertBitDepth(Color.green(color), 8, 5);
        final int b = convertBitDepth(Color.blue(color), 8, 5);
        return (r << (5 + 5)) | (g << 5) | b;
    }

    private List<Palette.Swatch> quantize(int maxColors) {
        // Create the priority queue which is sorted by volume descending. This means we always
        // split the largest box in the queue
        final PriorityQueue<ColorBox> pq = new PriorityQueue<>(
                maxColors, volumeComparator);

        // To start, offer a box which contains all of the colors
        pq.offer(new ColorBox(0, colors.length - 1));

        // Now go through the boxes, splitting them until we have reached maxColors or there are no
        // more boxes to split
        splitBoxes(pq, maxColors);

        // Finally, return the average colors of the color boxes
        return generateSwatches(pq);
    }

    private boolean isFilteredColor(int color) {
        // First lets un-quntize the RGB value
        final int rgb = unpackToRgb(color);
        // Now let's convert it to a HSL color using ColorUtils
        ColorUtils.colorToHsl(rgb, hslBuffer);
        // Finally lets pass it through all of the filters
        return passesFilters(rgb, hslBuffer);
    }

    public List<Palette.Swatch> getSwatches() {
        return swatches;
    }


    private void splitBoxes(final PriorityQueue<ColorBox> queue, final int maxSize) {
        while (queue.size() < maxSize) {
            final ColorBox colorBox = queue.poll();

            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                queue.offer(colorBox.splitBox());
                // Then offer the box back
                queue.offer(colorBox);
            } else {
                // If we get here then there are no more boxes to split, so return
                return;
            }
        }
    }

    private List<Palette.Swatch> generateSwatches(Collection<ColorBox> colorBoxes) {
        final List<Palette.Swatch> swatches = new ArrayList<>(colorBoxes.size());
        for (ColorBox colorBox : colorBoxes) {
            final Palette.Swatch swatch = colorBox.toSwatch();
            if (!isFilteredSwatch(swatch)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }

    /**
     * Represents a tightly fitting box around a color space.
     */
    public class ColorBox {
        private int lowerIndex;
        private int upperIndex;
        private int population;

        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;

        public ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            updateBounds();
        }

        public final void updateBounds() {
            int minRed, minGreen, minBlue;
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            int maxRed, maxGreen, maxBlue;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            int count = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += histogram[color];

                final int r = quantizedRed(color);
                final int g = quantizedGreen(color);
                final int b = quantizedBlue(color);
                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }

            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        public final int getVolume() {
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) *
                    (maxBlue - minBlue + 1);
        }

        public final boolean canSplit() {
            return getColorCount() > 1;
        }

        public final int getColorCount() {
            return 1 + upperIndex - lowerIndex;
        }

        /**
         * Split this color box at the mid-point along it's longest dimension
         *
         * @return the new ColorBox
         */
        public final ColorBox splitBox() {
            if (!canSplit()) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 101));
            }

            // Find median along the longest dimension
            final int splitPoint = findSplitPoint();

            ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

            // Now change this box's upperIndex and recompute the color boundaries
            upperIndex = splitPoint;
            updateBounds();

            return newBox;
        }

        /**
         * @return the dimension which this box is largest in
         */
        public final int getLongestDimension() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            if (redLength >= greenLength && redLength >= blueLength) {
                return COMPONENT_RED;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return COMPONENT_GREEN;
            } else {
                return COMPONENT_BLUE;
            }
        }

        /**
         * Finds the point within this box's lowerIndex and upperIndex index of where to split.
         * <p>
         * This is calculated by finding the longest color dimension, and then sorting the
         * sub-array based on that dimension value in each color. The colors are then iterated over
         * until the accumulated population reaches half of the box's population.
         *
         * @return the index of the colors array to split from
         */
        public final int findSplitPoint() {
            final int longestDimension = getLongestDimension();
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;

            // We need to sort the colors in this box based on the longest color dimension.
            // As we can't use a Comparator to define the sort logic, we modify each color so that
            // it's most significant is the desired dimension
            modifySignificantOctet(colors, longestDimension, lowerIndex, upperIndex);

            // Now sort... Arrays.sort uses a exclusive toIndex so we need to add 1
            Arrays.sort(colors, lowerIndex, upperIndex + 1);

            // Now revert all of the colors so that they are packed as RGB again
            modifySignificantOctet(colors, longestDimension, lowerIndex, upperIndex);

            final int dimensionMidPoint = population / 2;
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += hist[colors[i]];
                if (count >= dimensionMidPoint) {
                    // we never want to split on the upperIndex, as this will result in the same
                    // box
                    return Math.min(upperIndex - 1, i);
                }
            }

            return lowerIndex;
        }

        /**
         * @return the average color of this box.
         */
        public final Palette.Swatch toSwatch() {
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;

            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorPopulation = hist[color];

                totalPopulation += colorPopulation;
                redSum += colorPopulation * quantizedRed(color);
                greenSum += colorPopulation * quantizedGreen(color);
                blueSum += colorPopulation * quantizedBlue(color);
            }

            final int redMean, greenMean, blueMean;
            if (totalPopulation != 0) {
                redMean = Math.round(redSum / (float) totalPopulation);
                greenMean = Math.round(greenSum / (float) totalPopulation);
                blueMean = Math.round(blueSum / (float) totalPopulation);
            } else {
                redMean = greenMean = blueMean = 0;
            }

            return new Palette.Swatch(expandToRgb(redMean, greenMean, blueMean), totalPopulation);
        }
    }

    public static void modifySignificantOctet(final int[] a, final int dimension,
                                              final int lower, final int upper) {
        switch (dimension) {
            case COMPONENT_RED:
                // Already in RGB, no need to do anything
                break;
            case COMPONENT_GREEN:
                // We need to do a RGB to GRB swap, or vice-versa
                for (int i = lower; i <= upper; i++) {
                    final int color = a[i];
                    a[i] = quantizedGreen(color) << COMPONENT_RED_SHIFT
                            | quantizedRed(color) << COMPONENT_GREEN_SHIFT
                            | quantizedBlue(color) << COMPONENT_BLUE_SHIFT;
                }
                break;
            case COMPONENT_BLUE:
                // We need to do a RGB to BGR swap, or vice-versa
                for (int i = lower; i <= upper; i++) {
                    final int color = a[i];
                    a[i] = quantizedBlue(color) << COMPONENT_RED_SHIFT
                            | quantizedGreen(color) << COMPONENT_GREEN_SHIFT
                            | quantizedRed(color) << COMPONENT_BLUE_SHIFT;
                }
                break;
        }
    }

    private boolean isFilteredSwatch(Palette.Swatch swatch) {
        return passesFilters(swatch.getRgb(), swatch.getHsl());
    }

    private boolean passesFilters(int rgb, float[] hsl) {
        if (filters != null && filters.length > 0) {
            for (Palette.ColorFilter filter : filters) {
                if (!filter.isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Utility methods
    public static int quantizedRed(int color) {
        return (color >> COMPONENT_RED_SHIFT) & QUANTIZE_WORD_MASK;
    }

    public static int quantizedGreen(int color) {
        return (color >> COMPONENT_GREEN_SHIFT) & QUANTIZE_WORD_MASK;
    }

    public static int quantizedBlue(int color) {
        return (color >> COMPONENT_BLUE_SHIFT) & QUANTIZE_WORD_MASK;
    }

    private static int unpackToRgb(int color) {
        return expandToRgb(quantizedRed(color), quantizedGreen(color), quantizedBlue(color));
    }

    public static int expandToRgb(int r, int g, int b) {
        return Color.rgb(convertBitDepth(r, QUANTIZE_WORD_WIDTH, 8),
                convertBitDepth(g, QUANTIZE_WORD_WIDTH, 8),
                convertBitDepth(b, QUANTIZE_WORD_WIDTH, 8));
    }

    public static int convertBitDepth(int color, int fromBits, int toBits) {
        final int converted;
        if (toBits > fromBits) {
            converted = color << (toBits - fromBits);
        } else {
            converted = color >> (fromBits - toBits);
        }
        // Keep only the bits of the target depth
        return converted & ((1 << toBits) - 1);
    }

    private static final int QUANTIZE_WORD_WIDTH = 5;
    private static final int QUANTIZE_WORD_MASK = (1 << QUANTIZE_WORD_WIDTH) - 1;

    // XXX: Order of the R, G and B words can be anything... but we're using R->G->B
    private static final int COMPONENT_RED = -3;
    private static final int COMPONENT_GREEN = -2;
    private static final int COMPONENT_BLUE = -1;

    // We'll permutate the R, G, B word order dynamically
    private static final int COMPONENT_RED_SHIFT = QUANTIZE_WORD_WIDTH * (-COMPONENT_RED - 1);
    private static final int COMPONENT_GREEN_SHIFT = QUANTIZE_WORD_WIDTH * (-COMPONENT_GREEN - 1);
    private static final int COMPONENT_BLUE_SHIFT = QUANTIZE_WORD_WIDTH * (-COMPONENT_BLUE - 1);
}
