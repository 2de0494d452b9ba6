// Stand-in for PercentSmoothHandler (cn.dreamtobe.percentsmoothhandler), not served: a view whose percent a SmoothHandler moves.
package cn.dreamtobe.percentsmoothhandler;

public interface ISmoothTarget {
    float getPercent();

    void setPercent(float percent);
}
