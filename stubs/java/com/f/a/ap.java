// Stand-in for the obfuscated Picasso Transformation: the real com.squareup.picasso.Transformation (2.5.2).
package com.f.a;

import com.squareup.picasso.Transformation;

public interface ap extends Transformation {
}
