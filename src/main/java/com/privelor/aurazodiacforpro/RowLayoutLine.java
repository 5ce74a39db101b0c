package com.privelor.aurazodiacforpro;

/**
 * Maintains state for including a view within a line.
 */
final class RowLayoutLine {

    /**
     * Tracks how far the current line has filled and how tall its tallest child is.
     */
    private final int maxWidth;

    private final int widthMode;

    int maxHeight;

    private int position;

    final RowLayout layout;

    public RowLayoutLine(RowLayout layout, int maxWidth, int widthMode) {
        this.layout = layout;
        this.maxWidth = maxWidth;
        this.widthMode = widthMode;
    }

    /**
     * The first child on a line gets no leading spacing. Later ones add the running position plus
     * horizontal spacing.
     */
    private int adjustOffset(int position) {
        if (this.position != 0) {
            position += this.position + layout.horizontalSpacing;
        }
        return position;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Places a child and widens the line height to the tallest child seen so far.
     */
    public void advance(int position, int height) {
        this.position = adjustOffset(position);
        maxHeight = Math.max(maxHeight, height);
    }

    /**
     * With an unspecified (0) width mode the line never wraps, whatever the width.
     */
    public boolean wrapsLine(int position) {
        return (widthMode != 0) && (adjustOffset(position) > maxWidth);
    }

    public int getPosition() {
        return position;
    }
}
