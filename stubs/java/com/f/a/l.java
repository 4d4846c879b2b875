// Stand-in for the obfuscated Picasso Callback: the real com.squareup.picasso.Callback (2.5.2).
package com.f.a;

import com.squareup.picasso.Callback;

public interface l extends Callback {
}
