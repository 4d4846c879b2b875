// Stand-in for the obfuscated achartengine PointStyle (chart library not served on Maven Central).
package org.achartengine.a;

public enum g {
	CIRCLE
}
