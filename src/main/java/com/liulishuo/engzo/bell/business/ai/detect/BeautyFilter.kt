package com.liulishuo.engzo.bell.business.ai.detect

import com.otaliastudios.cameraview.filter.BaseFilter

/**
 * The phoneme practice camera's beauty filter: each pixel is mixed with the mean of its four
 * neighbours (a light smoothing of the skin) and slightly brightened.
 */
class BeautyFilter : BaseFilter() {

    override fun getFragmentShader(): String = """
        #extension GL_OES_EGL_image_external : require
        precision mediump float;
        varying vec2 $DEFAULT_FRAGMENT_TEXTURE_COORDINATE_NAME;
        uniform samplerExternalOES sTexture;
        void main() {
            vec2 uv = $DEFAULT_FRAGMENT_TEXTURE_COORDINATE_NAME;
            vec2 d = vec2(0.002, 0.002);
            vec4 centre = texture2D(sTexture, uv);
            vec4 mean = (texture2D(sTexture, uv + vec2(d.x, 0.0))
                    + texture2D(sTexture, uv - vec2(d.x, 0.0))
                    + texture2D(sTexture, uv + vec2(0.0, d.y))
                    + texture2D(sTexture, uv - vec2(0.0, d.y))) * 0.25;
            vec4 smooth = mix(centre, mean, 0.5);
            gl_FragColor = vec4(min(smooth.rgb * 1.05, vec3(1.0)), centre.a);
        }
    """.trimIndent()
}
