package com.privelor.aurazodiacforpro;

import java.nio.ByteBuffer;

/**
 * Holds one ephemeris page's bytes with its first and end year; the buffer is stored by reference.
 */
public class ImageBuffer{

final Draw2D owner;

int firstYear,endYear;
ByteBuffer buffer;

public ImageBuffer(Draw2D owner, int firstYear, int endYear, ByteBuffer buffer){
   this.owner=owner;
   this.firstYear=firstYear;
   this.endYear=endYear;
   this.buffer=buffer;
 }

}
