// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): the step of an animated page changed.
package im.zego.zegodocs;

public interface IZegoDocsViewCurrentStepChangeListener {
    void onChanged();
}
