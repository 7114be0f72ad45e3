// Stand-in for the slider library's slide click listener.
package com.daimajia.slider.library.b;

public interface f {
    void a(a slide);
}
