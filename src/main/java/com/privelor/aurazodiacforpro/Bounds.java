package com.privelor.aurazodiacforpro;

/**
 * Plain holder for a date's year, month, day, hour, minute and second.
 */
class Bounds {
    public int yearPart;
    public int monthPart;
    public int dayPart;
    public int hourPart;
    public int minutePart;
    public int secondPart;
    final Draw2D owner;

    Bounds(Draw2D owner) {
        this.owner = owner;
    }
}
