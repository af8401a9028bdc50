// Stand-in for the Sketch library's CircleImageShaper: shows an image as a circle.
package me.panpf.sketch.shaper;

import android.graphics.Bitmap;

import me.panpf.sketch.process.CircleImageProcessor;

public class CircleImageShaper {

    public Bitmap shape(Bitmap source) {
        return CircleImageProcessor.getInstance().process(source);
    }
}
