// Stand-in for the slider library's caption animation (accepted; captions are shown as they are).
package com.daimajia.slider.library.a;

public class b {
}
