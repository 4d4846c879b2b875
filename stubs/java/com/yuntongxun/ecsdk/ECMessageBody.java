// Stand-in for the Cloopen (Yuntongxun) IM SDK: base of message bodies.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
