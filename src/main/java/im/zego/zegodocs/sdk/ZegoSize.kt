/*
 * Immutable width and height pair with a shared, reassignable zero-size default instance.
 */
package im.zego.zegodocs.sdk

class ZegoSize(
    val width: Int,
    val height: Int
){
    companion object {
        var default : ZegoSize = ZegoSize(0,0)
    }

    override fun toString(): String {
        return "ZegoSize(width=$width, height=$height)"
    }
}
