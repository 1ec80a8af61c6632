// Stand-in for the fancyshowcase overlay library (me.toptas, not served here): a showcase's properties. The stand-in
// uses the title, the show-once id, the focused view, its shape and the circle's radius factor;
// the other constructor arguments are styling options it does not draw.
package me.toptas.fancyshowcase.internal;

import me.toptas.fancyshowcase.FocusShape;

public class Properties {
    public String title;
    public String fancyId;
    public double focusCircleRadiusFactor;
    public FocusShape focusShape;
    public FocusedView focusedView;

    public Properties(String title, String showOnceId, double radiusFactor,
             int o1, int o2, int o3, int o4, int o5, int o6, int o7, int o8, int o9,
             boolean f1, boolean f2, boolean f3, Object x1, long l1, boolean f4,
             int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10,
             boolean f5, Object y1, Object y2, Object y3, Object y4, Object y5, Object y6, Object y7,
             int defaults1, int defaults2) {
        this.title = title;
        fancyId = showOnceId;
        focusCircleRadiusFactor = radiusFactor;
    }
}
