// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not served: the key of the series' colours and labels.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
