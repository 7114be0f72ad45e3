// Stand-in for the slider library's indicator positions (accepted, not drawn).
package com.daimajia.slider.library;

public enum l {
    Center_Bottom
}
