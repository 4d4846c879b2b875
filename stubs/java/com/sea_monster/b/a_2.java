// Stand-in for sea_monster (RongCloud's bundled network library): a request error, used only as a type.
package com.sea_monster.b;

public class a_2 extends Exception {
}
