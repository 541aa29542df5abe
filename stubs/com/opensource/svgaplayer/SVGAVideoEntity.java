// Stand-in for the SVGA animation player library (com.opensource.svgaplayer, not served by any
// registry): the parsed movie. Only the movie's view box is kept; the sprites are not rebuilt,
// so the stand-in shows a plain placeholder in place of the animation.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final double videoWidth;
    private final double videoHeight;

    SVGAVideoEntity(double videoWidth, double videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public double getVideoWidth() {
        return videoWidth;
    }

    public double getVideoHeight() {
        return videoHeight;
    }
}
