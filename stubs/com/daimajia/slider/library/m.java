// Stand-in for the slider library's page transformers (accepted; slides change without animation).
package com.daimajia.slider.library;

public enum m {
    Stack
}
