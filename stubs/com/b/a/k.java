// Stand-in for the image loader's callback (Picasso's Callback): a() success, b() error.
package com.b.a;

public interface k {
    void a();

    void b();
}
