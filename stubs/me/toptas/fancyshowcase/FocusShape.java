// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): the shapes that outline a focused view.
package me.toptas.fancyshowcase;

public enum FocusShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
