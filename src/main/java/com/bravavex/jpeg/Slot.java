package com.bravavex.jpeg;

/**
 * One slot of a tile set: where its tile starts and which pattern fills it.
 */
class Slot {
    final int index;
    int startX;
    int startY;
    int patternIndex;
    int[] pattern;
    int extraA;
    int extraB;

    Slot(int index, TileSet owner) {
        this.index = index;
    }
}
