/*
 * Public mutable pair of a percentage, which defaults to 25, and an int color, which defaults to
 * 0.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.model;

public class ProgressItem {
    public float progressItemPercentage = 25;
    public int color;
}
